/*
 * List adapter for the goods of one order: DefaultAdapter asks getHolder for a new GoodHordler per
 * row, and the holder inflates item_lv_good. The order state from OrderPager is stored at
 * construction. refreshView leaves the inflated row unchanged, so every row shows the layout
 * exactly as inflated.
 */
package com.zenroro.impression.order.adapter;

import android.content.Context;
import android.view.View;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.library_myoder.R;
import com.zenroro.impression.order.model.Good;
import com.zenroro.impression.order.pager.OrderPager;

import java.util.List;

public class GoodsAdapter extends DefaultAdapter<Good> {
    private OrderPager.State state;

    public GoodsAdapter(List<Good> datas, Context context, OrderPager.State state) {
        super(datas, context);
        this.state = state;
    }

    @Override
    protected BaseHolder<Good> getHolder() {
        return new GoodHordler();
    }

    private class GoodHordler extends BaseHolder<Good>{
        private View view;

        @Override
        protected void refreshView(Good data, int position) {

        }

        @Override
        protected View initView() {
            view = MyViewUtils.inflate(R.layout.item_lv_good);
            return view;
        }
    }
}
