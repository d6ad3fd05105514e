/*
 * Builds a pull-to-refresh list with a header row and an adapter over four new DynamicDetail
 * objects. It supplies no request config and leaves the success callback empty, so the adapter
 * holds only those four. Pulling from either end shows a toast and ends the refresh at once.
 */
package com.zenroro.impression.activity;

import android.view.View;
import android.widget.ListView;

import com.selvenor.base.BaseLoadPagerActivity;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.DynamicDetailAdapter;
import com.zenroro.impression.modle.DynamicDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情
 */
public class DynamicDetailActivity extends BaseLoadPagerActivity<DynamicDetail> {

    private List<DynamicDetail> datas;
    private PullToRefreshListView refr_list;

    @Override
    public RequestConfig setRequestConfig() {
        return null;
    }

    @Override
    public void refreshSuccessView(DynamicDetail result) {

    }

    @Override
    public View initView() {
        tv_title.setText("动态");
        View view = MyViewUtils.inflate(R.layout.activity_dynamic_detail);
        refr_list = (PullToRefreshListView) view.findViewById(R.id.refr_list);
        View view_head = MyViewUtils.inflate(R.layout.item_lv_show);
        // BOTH allows pulling from the top and the bottom; the listener tells the two apart by the
        // current mode.
        refr_list.setMode(PullToRefreshBase.Mode.BOTH);
        // The header is added to the inner ListView before the adapter is set, and it takes list
        // position 0 ahead of the data rows.
        refr_list.getRefreshableView().addHeaderView(view_head);


        datas = new ArrayList<>();
        datas.add(new DynamicDetail());
        datas.add(new DynamicDetail());
        datas.add(new DynamicDetail());
        datas.add(new DynamicDetail());

        refr_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                    ToastUtil.show("下拉刷新");
                    // Ending the refresh right away closes the loading indicator; without this
                    // call the list stays in its refreshing state.
                    refr_list.onRefreshComplete();
                } else if (refreshView.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_END)) {
                    ToastUtil.show("上拉刷新");
                    refr_list.onRefreshComplete();
                }

            }
        });
        refr_list.setAdapter(new DynamicDetailAdapter(datas, DynamicDetailActivity.this));
        return view;
    }
}
