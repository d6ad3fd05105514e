/*
 * Builds one page of an order list, set up for one State value given at construction. initView
 * creates a LoadingPage and shows it. The LoadingPage first inflates a pull-to-refresh list in
 * createSuccessView. refreshSuccessView then fills that list with nine new Order objects and
 * attaches an OrderAdapter that gets this pager's context and state. refr_lv is assigned only in
 * createSuccessView, so refreshSuccessView depends on that call having run first.
 */
package com.zenroro.impression.order.pager;

import android.view.View;

import com.selvenor.base.BaseActivity;
import com.selvenor.model.GsonObjModel;
import com.selvenor.model.RequestConfig;
import com.selvenor.pager.BasePager;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.view.LoadingPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.library_myoder.R;
import com.zenroro.impression.order.adapter.OrderAdapter;
import com.zenroro.impression.order.model.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderPager extends BasePager {
    private PullToRefreshListView refr_lv;
    protected List<Order> datas;
    private LoadingPage<Order> loadingPage;

    /**
     * Chosen once per pager and passed unchanged to every OrderAdapter this pager creates.
     */
    public static enum State {
        DAI_FA_HUO, DAI_FU_KUAN, DAI_SHOU_HUO, YI_WAN_CHENG
    }

    private State state;

    public OrderPager(BaseActivity context, State state) {
        super(context);
        this.state = state;
    }

    @Override
    public View initView() {
        // The loading page must exist before show() is called and before it is returned as this
        // pager's view.
        initLoadingPager();
        loadingPage.show();
        return loadingPage;
    }

    private void initLoadingPager() {
        loadingPage = new LoadingPage<Order>(context) {

            @Override
            public View createSuccessView() {
                // The list is stored in a field because refreshSuccessView attaches the adapter to
                // this same view later.
                refr_lv = (PullToRefreshListView) MyViewUtils
                        .inflate(R.layout.base_listview);
                return refr_lv;
            }

            @Override
            protected RequestConfig setRequestConfig() {
                return null;
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }


            @Override
            public void refreshSuccessView(Order result) {

                // Replaces the list on each refresh and adds nine entries without reading result.
                // A fresh adapter is then bound, so the list always shows exactly nine rows.
                datas = new ArrayList<>();
                datas.add(new Order());
                datas.add(new Order());
                datas.add(new Order());
                datas.add(new Order());
                datas.add(new Order());
                datas.add(new Order());
                datas.add(new Order());
                datas.add(new Order());
                datas.add(new Order());

                refr_lv.setAdapter(new OrderAdapter(datas, OrderPager.this.context, OrderPager.this.state));

            }
        };
    }

    @Override
    public void refreshView() {

    }

}
