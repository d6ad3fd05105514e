/*
 * Shows a pull-to-refresh list built in initView and filled with six blank RelatedToMe objects.
 * setRequestConfig returns null and refreshSuccessView ignores its result, so nothing else is put
 * into the list.
 */
package com.zenroro.impression.activity;

import android.view.View;

import com.selvenor.base.BaseLoadPagerActivity;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.MyViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.RelatedToMeAdapter;
import com.zenroro.impression.modle.RelatedToMe;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:与我相关
 *
 */
public class RelatedToMeActivity extends BaseLoadPagerActivity<RelatedToMe> {

    private PullToRefreshListView refr_list;
    private List<RelatedToMe> datas;

    @Override
    public View initView() {
        // 初始化UI和相关内容
        tv_title.setText("与我相关");
        // The inflated list, with its adapter already attached, is returned as this page's content
        // view.
        refr_list = (PullToRefreshListView) MyViewUtils.inflate(R.layout.base_listview);
        datas = new ArrayList<>();
        datas.add(new RelatedToMe());
        datas.add(new RelatedToMe());
        datas.add(new RelatedToMe());
        datas.add(new RelatedToMe());
        datas.add(new RelatedToMe());
        datas.add(new RelatedToMe());
        refr_list.setAdapter(new RelatedToMeAdapter(datas, this));
        return refr_list;
    }

    @Override
    public RequestConfig setRequestConfig() {
        return null;
    }

    @Override
    public void refreshSuccessView(RelatedToMe result) {

    }
}
