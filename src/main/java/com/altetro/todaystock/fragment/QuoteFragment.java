package com.altetro.todaystock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.altetro.todaystock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情：行情、自选两页
 */
public class QuoteFragment extends Fragment {

    @BindView(R.id.tab_qu)
    XTabLayout tab;
    @BindView(R.id.vp_qu)
    ViewPager vp;
    Unbinder unbinder;

    private final String[] titles = {"行情", "自选"};

    public static QuoteFragment newInstance() {
        return new QuoteFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<Fragment> list = new ArrayList<>();
        list.add(QuoteHqFragment.newInstance());
        list.add(QuoteZxFragment.newInstance());
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager(), list));
        tab.setupWithViewPager(vp);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
