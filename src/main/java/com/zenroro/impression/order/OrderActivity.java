package com.zenroro.impression.order;

import android.graphics.Typeface;
import android.os.Bundle;

import com.selvenor.adapter.DefaultPagerAdapter;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.pager.BasePager;
import com.selvenor.view.LoadingPage;
import com.selvenor.weigit.LazyPagerSlidingTab;
import com.selvenor.weigit.LazyViewPager;
import com.zenroro.impression.library_myoder.R;
import com.zenroro.impression.order.pager.OrderPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Order management screen with four tabs. initData pairs four titles with four OrderPager
 * instances, one per OrderPager.State, and gives them to a DefaultPagerAdapter whose getPageTitle
 * reads the title list. It then binds the tab strip to the pager. When a tab is selected, that
 * pager's root view, a LoadingPage, has show() called on it.
 */
public class OrderActivity extends BaseTitleActivity {
	private LazyPagerSlidingTab tab_pager;
	private LazyViewPager viewpager;
	private List<String> pagerTitles;
	private List<BasePager> pagers;
	private DefaultPagerAdapter<BasePager> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_order);
		tv_title.setText("订单管理");
		initView();
		initData();
		addListener();
	}
	private void initView() {
		tab_pager = (LazyPagerSlidingTab) super.findViewById(R.id.order_tab_pager);
		viewpager = (LazyViewPager) super.findViewById(R.id.order_viewpager);
		tab_pager.setShouldExpand(true);
	}

    private void initData() {
        // Titles and pagers are matched only by index, so both lists must keep the same order and
        // length: position 1 is 待付款 with DAI_FU_KUAN, and position 3 is 已完成 with YI_WAN_CHENG.
        pagerTitles = new ArrayList<String>();
        pagerTitles.add("待发货");
        pagerTitles.add("待付款");
        pagerTitles.add("待收货");
        pagerTitles.add("已完成");
        pagers = new ArrayList<BasePager>();

        pagers.add(new OrderPager(this, OrderPager.State.DAI_FA_HUO));
        pagers.add(new OrderPager(this, OrderPager.State.DAI_FU_KUAN));
        pagers.add(new OrderPager(this, OrderPager.State.DAI_SHOU_HUO));
        pagers.add(new OrderPager(this, OrderPager.State.YI_WAN_CHENG));

        adapter = new DefaultPagerAdapter<BasePager>(pagers, this) {

            @Override
            public CharSequence getPageTitle(int position) {
                // position comes from the adapter and runs from 0 to 3 for these four pagers.
                return pagerTitles.get(position);
            }
        };

        viewpager.setAdapter(adapter);
        // setAdapter comes first, so the pager already holds its four pages and titles when the
        // strip is bound to it.
        tab_pager.setLazyViewPager(viewpager);
        tab_pager.setTypeface(Typeface.DEFAULT, Typeface.DEFAULT.getStyle());
        LazyViewPager.OnPageChangeListener pagerChangerListener = new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cast needs every pager's getRootView() to return a LoadingPage, and show()
                // is called on every selection, not just the first one.
                LoadingPage loadingPage = (LoadingPage) pagers.get(position).getRootView();
                loadingPage.show();
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        // The listener is registered on the tab strip rather than directly on the pager.
        tab_pager.setOnPageChangeListener(pagerChangerListener);
    }

	private void addListener() {
	}

}
