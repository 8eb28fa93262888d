/*
 * Pages through a fixed list of ImageViews in a ViewPager, using each view itself as the page key
 * so isViewFromObject is an identity test. instantiateItem adds the page's view to the container
 * and attaches a tap listener reporting the page position, destroyItem removes it again, and the
 * click listener must be set before a page is tapped.
 */
package com.altetro.todaystock.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.altetro.todaystock.impl.OnItemOneClickListener;

import java.util.List;

public class MyVpAdapter extends PagerAdapter {

    /**
     * Each ImageView is added to the pager while its page exists and removed when it is destroyed,
     * since a view can have only one parent.
     */
    private List<ImageView> imgs;

    public MyVpAdapter(List<ImageView> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = imgs.get(position);
        container.addView(view);

        view.setOnClickListener(v -> {
            clickListener.onItemClick(position);
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    private OnItemOneClickListener clickListener;
    public void setOnItemClickListener(OnItemOneClickListener clickListener){
        this.clickListener = clickListener;
    }
}
