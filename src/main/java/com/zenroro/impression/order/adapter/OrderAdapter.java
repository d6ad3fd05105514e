/*
 * List adapter for orders in which every row holds its own nested ListView of goods. Each
 * OrderHolder inflates item_lv_order once in initView and keeps the inner list. refreshView gives
 * that list a new GoodsAdapter on every bind and passes on the same state. The goods come from six
 * newly built Good objects rather than from the order being bound, so every order row lists six
 * goods rows.
 */
package com.zenroro.impression.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.library_myoder.R;
import com.zenroro.impression.order.model.Good;
import com.zenroro.impression.order.model.Order;
import com.zenroro.impression.order.pager.OrderPager;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends DefaultAdapter<Order> {
    private OrderPager.State state;

    public OrderAdapter(List<Order> datas, Context context, OrderPager.State state) {
        super(datas, context);
        this.state = state;
    }

    @Override
    protected BaseHolder<Order> getHolder() {
        return new OrderHolder();
    }

    private class OrderHolder extends BaseHolder<Order> {
        private View view;
        private ListView lv_goods;

        @Override
        protected void refreshView(Order data, int position) {
            // A new list and adapter are created on each bind, so recycled rows never share goods
            // data.
            List<Good> goods = new ArrayList<>();
            goods.add(new Good());
            goods.add(new Good());
            goods.add(new Good());
            goods.add(new Good());
            goods.add(new Good());
            goods.add(new Good());
            lv_goods.setAdapter(new GoodsAdapter(goods, context, state));

        }

        @Override
        protected View initView() {
            view = MyViewUtils.inflate(R.layout.item_lv_order);
            // lv_goods must be found here, before refreshView, which dereferences it.
            lv_goods = (ListView) view.findViewById(R.id.item_order_lv_goods);
            return view;
        }
    }
}
