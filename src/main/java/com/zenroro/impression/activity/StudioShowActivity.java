/*
 * Shows a pull-to-refresh list inside a LoadingPage and titles the screen by a mode passed in the
 * intent. Callers use startStudioShowActivity, which stores the mode under the "modle" key.
 * onCreate reads the mode, picks the title, then calls show() on the loading page. When the page
 * reports success, the list gets an adapter holding two blank StudioShow items, whatever result
 * was delivered.
 */
package com.zenroro.impression.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.StudioShowAdapter;
import com.zenroro.impression.modle.StudioShow;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:影楼展示&场景赏析界面
 *
 */
public class StudioShowActivity extends BaseTitleActivity {

    private PullToRefreshListView refr_lv;

    private static final String EXTRA_KEY_MODLE = "modle";
    /**
     * 影楼展示
     */
    public static final int EXTRA_MODE_STUDIO_SHOW = 1;
    /**
     * 场景赏析
     */
    public static final int EXTRA_MODE_SORIN_BECHIRA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题
        int model = getIntent().getIntExtra(EXTRA_KEY_MODLE, EXTRA_MODE_STUDIO_SHOW);
        LoadingPage<StudioShow> loadingPage = initLoadingPage();
        setContentView(loadingPage);

        switch (model) {
            case EXTRA_MODE_STUDIO_SHOW:
                tv_title.setText("影楼展示");
                break;

            case EXTRA_MODE_SORIN_BECHIRA:
                tv_title.setText("场景赏析");
                break;
        }

        loadingPage.show();
    }

    /**
     * 初始化加载页面
     */
    private LoadingPage<StudioShow> initLoadingPage() {
        return new LoadingPage<StudioShow>(this) {

            @Override
            public View createSuccessView() {
                // The list is kept in refr_lv so that refreshSuccessView can attach its adapter.
                // That method therefore needs createSuccessView to have run first.
                refr_lv = (PullToRefreshListView) MyViewUtils.inflate(R.layout.base_listview);
                refr_lv.setShowIndicator(false);
                return refr_lv;
            }

            @Override
            protected RequestConfig setRequestConfig() {
                return null;
            }

            @Override
            public void refreshSuccessView(StudioShow result) {
                // The result argument is not read; the adapter is built from two new, empty
                // StudioShow objects.
                List<StudioShow> data = new ArrayList<StudioShow>();
                data.add(new StudioShow());
                data.add(new StudioShow());
                refr_lv.setAdapter(new StudioShowAdapter(data));
            }
        };
    }

    /**
     * 启动对于界面的跳转的方法
     *
     * @param activity
     * @param modle    模式
     */
    public static void startStudioShowActivity(Activity activity, int modle) {
        // Pass EXTRA_MODE_STUDIO_SHOW or EXTRA_MODE_SORIN_BECHIRA as modle to choose which title
        // onCreate sets.
        Intent intent = new Intent(activity, StudioShowActivity.class);
        intent.putExtra(EXTRA_KEY_MODLE, modle);
        activity.startActivity(intent);
    }

}
