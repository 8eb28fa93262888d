/*
 * Shows JinguZjBean.Data entries in a RecyclerView, one item_jg_zhanji row each with the stock
 * name, code, UpSide and SignalTime. updateList swaps in a new list and redraws all rows. The list
 * passed in must be non-null because getItemCount reads its size.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.JinguZjBean;
import com.altetro.todaystock.impl.OnItemOneClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class JiGuLszjAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<JinguZjBean.Data> list;
	private OnItemOneClickListener itemClickListener;
	private DecimalFormat decimalT;

	public JiGuLszjAdapter(Context context, List<JinguZjBean.Data> list) {
		this.context = context;
		this.list = list;
		// Two fixed decimals, so 3.1 would format as 3.10.
		decimalT = new DecimalFormat("0.00");
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_jg_zhanji, parent, false);
		return new MyViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		JinguZjBean.Data data = list.get(position);
		MyViewHolder mholder = (MyViewHolder) holder;
		// All four values are set as given, without formatting, so UpSide and SignalTime appear
		// exactly as the bean holds them.
		mholder.tv_ijg_name.setText(data.StockName);
		mholder.tv_ijg_code.setText(data.StockCode);
		mholder.tv_ijg_percent.setText(data.UpSide);
		mholder.tv_ijg_date.setText(data.SignalTime);
	}

	public void updateList(List<JinguZjBean.Data> list) {
		// The caller's list is kept by reference, so the adapter shares any later changes made to
		// that list.
		this.list = list;
		notifyDataSetChanged();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv_ijg_name;
		TextView tv_ijg_code;
		TextView tv_ijg_date;
		TextView tv_ijg_percent;

		public MyViewHolder(View itemView) {
			super(itemView);
			tv_ijg_name = itemView.findViewById(R.id.tv_ijg_name);
			tv_ijg_code = itemView.findViewById(R.id.tv_ijg_code);
			tv_ijg_date = itemView.findViewById(R.id.tv_ijg_date);
			tv_ijg_percent = itemView.findViewById(R.id.tv_ijg_percent);
		}
	}

	public void setOnRvItemClickListener(OnItemOneClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

}
