/*
 * Shows one order's address, order number, date, freight, total, note and product rows, taken from
 * the serialized OrderModel that the order list passes under the detail extra. When the extra is
 * missing, the views are found but left unfilled. The product list is given a fixed height equal
 * to all its rows, so every product appears without the list scrolling by itself.
 */
package com.zenroro.impression.order.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.utils.BitmapHelp1;
import com.zenroro.impression.R;
import com.zenroro.impression.bean.OrderModel;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;

import java.util.List;

public class OrderDetailActivity extends BaseTitleActivity {
	private TextView tv_name;
	private TextView tv_mobile;
	private TextView tv_address;
	private TextView tv_orderId;
	private TextView tv_date;
	private TextView tv_yunfei;
	private TextView tv_totalPrice;
	private TextView tv_beizhu;
	private ListView mListView;
	private OrderModel order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		tv_title.setText("订单详情");
		// The key must match the one the list fragment puts on its intent.
		order = (OrderModel) getIntent().getSerializableExtra("detail");
		initView();
		if (order != null) {
			initData();
		}
	}

	private void initData() {
		tv_name.setText(order.adress.name);
		tv_mobile.setText(order.adress.tel);
		tv_address.setText(order.adress.address);
		tv_orderId.setText(order.orderid);
		tv_date.setText(order.m_time);
		tv_yunfei.setText("￥" + order.freight);
		tv_totalPrice.setText("￥" + order.money);
		tv_beizhu.setText(order.note);
		mListView
				.setAdapter(new MyAdapter(this, order.all, R.layout.item_product_list_for_post_order));
		// Must follow setAdapter, since the height is measured from the adapter's rows; with no
		// adapter, the method returns without changing anything.
		setListViewHeight(mListView);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.product_listView);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_orderId = (TextView) findViewById(R.id.tv_orderid);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		tv_totalPrice = (TextView) findViewById(R.id.tv_total_price);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
	}

	/**
	 * Measures each row with no size limit and adds the dividers between rows: three rows of 100
	 * pixels with a 2-pixel divider give 300 + 2 * 2 = 304.
	 */
	public void setListViewHeight(ListView mListView) {
		ListAdapter listAdapter = mListView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// A new row view is built for each index, with no recycled view, only so it can be
			// measured.
			View listItem = listAdapter.getView(i, null, mListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		params.height = totalHeight
				+ (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
		mListView.setLayoutParams(params);
	}

	class MyAdapter extends CommonAdapter<OrderModel.AllInfo> {

		private Context context;
		private List<OrderModel.AllInfo> products;

		public MyAdapter(Context context, List<OrderModel.AllInfo> list,
				int resId) {
			super(context, list, resId);
			this.context = context;
			this.products = list;
		}

		@Override
		public void setData(ViewHolder holder, int position) {
			final OrderModel.AllInfo product = products.get(position);
			holder.setText(R.id.tv_goodName, product.goodname);
			holder.setText(R.id.tv_price, product.price + "元");
			holder.setText(R.id.tv_color, product.color);
			holder.setText(R.id.tv_size, product.size + "寸");
			holder.setText(R.id.tv_num, product.goodnum + "");
			String typeVal = "";
			// Maps the typecart codes 1 to 5 to their category labels; any other value leaves the
			// label blank.
			if ("1".equals(product.typecart)) {
				typeVal = "照片冲印";
			} else if ("2".equals(product.typecart)) {
				typeVal = "个性礼品";
			} else if ("3".equals(product.typecart)) {
				typeVal = "相框扩印";
			} else if ("4".equals(product.typecart)) {
				typeVal = "套系定制";
			} else if ("5".equals(product.typecart)) {
				typeVal = "优惠商品";
			}
			holder.setText(R.id.tv_type, typeVal);

			ImageView img = holder.getView(R.id.iv_image);
			// The image comes from the order's aibimgurl, under the same /aiyx/ path root that the
			// service URLs use.
			BitmapHelp1.displayOnImageView(context, img,
					"/aiyx/" + product.order.aibimgurl,
					R.drawable.friends_sends_pictures_no,
					R.drawable.friends_sends_pictures_no);
		}
	}
}
