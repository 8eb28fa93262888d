/*
 * Backs an Android list of CodeBean entries, each row showing the entry's name and code, and
 * filters that list by text. getFilter first installs the list to search. The Filter it returns
 * then keeps the entries whose name, code or F005V contains the query and publishes them as the
 * adapter's new list. An empty result also tells the search listener false.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.CodeBean;

import java.util.ArrayList;

public class GpListAdapter extends BaseAdapter {
	private ArrayList<CodeBean> arys;
	private Context context;
	private RvOnSearchListener searchListener;
	private final LayoutInflater layoutInflater;

	public GpListAdapter(Context context, ArrayList<CodeBean> arys) {
		this.context = context;
		this.arys = arys;
		layoutInflater = LayoutInflater.from(context);
	}

	public interface RvOnSearchListener {
		void onSearch(boolean hasResult);
	}
	
	public ArrayList<CodeBean> getList() {
		return this.arys;
	}

	public int getCount() {
		return this.arys.size();
	}

	public Object getItem(int position) {
		return this.arys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = layoutInflater.inflate(R.layout.quote_list_line, null);
		TextView textViewgpmc = rowView.findViewById(R.id.gpmc);
		TextView textViewgpdm = rowView.findViewById(R.id.gpdm);
		textViewgpmc.setText(arys.get(position).getSECNAME());
		textViewgpdm.setText(arys.get(position).getSECCODE());
		return rowView;
	}

	/**
	 * The passed list replaces the current one before filtering, so each search runs against that
	 * source list and not against an earlier result.
	 */
	public Filter getFilter(ArrayList<CodeBean> arys) {
		this.arys = arys;
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				ArrayList<CodeBean> ary = new ArrayList<>();
				// A null query leaves values null and count 0, which publishResults turns into an
				// empty list.
				if (constraint != null) {
					for (int i = 0; i < GpListAdapter.this.arys.size(); i++) {
						CodeBean cb = GpListAdapter.this.arys.get(i);
						String secname = cb.getSECNAME();
						String seccode = cb.getSECCODE();
						String f005v = cb.getF005V();
						// The else-if chain adds each entry at most once, even when several fields
						// match; the match is case-sensitive.
						if (secname.contains(constraint)) {
							ary.add(cb);
						} else if (seccode.contains(constraint)) {
							ary.add(cb);
						} else if (f005v.contains(constraint)) {
							ary.add(cb);
						}
					}
					filterResults.values = ary;
					filterResults.count = ary.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				GpListAdapter.this.arys = (ArrayList<CodeBean>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					// Zero matches, including a null query, reset the list to a new empty one so
					// getCount stays usable, and the listener is told there is no result.
					GpListAdapter.this.arys = new ArrayList<CodeBean>();
					notifyDataSetInvalidated();
					if (searchListener != null)
						searchListener.onSearch(false);
				}
			}
		};
	}

	public void updateList(ArrayList<CodeBean> arys) {
		this.arys = arys;
		notifyDataSetChanged();
	}

	public void setOnRvOnSearchListener(RvOnSearchListener searchListener) {
		this.searchListener = searchListener;
	}
}
