/*
 * Lists the products of one cart entry. Each row shows the name, quantity, price and a local
 * image, with buttons to remove the item or step its quantity down or up. onClick adjusts the
 * holder's num and the static money, then calls httpCount or httpDelete; both send a GET request
 * with the item id and the token read in initView. A successful delete removes the bound item from
 * datas and refreshes the list. refreshView must run before any click, because it sets the id, num
 * and position1 that the handlers use.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvenor.adapter.BaseHolder;
import com.selvenor.adapter.DefaultAdapter;
import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.modle.EntityShoppingCartChild;

import java.util.List;

public class MygouwucheChildAdapter extends
		DefaultAdapter<EntityShoppingCartChild> {

	/**
	 * Static, so one value is shared by every instance of this adapter and all their rows;
	 * getMoney returns that shared value.
	 */
	public static int money;

	public MygouwucheChildAdapter(List<EntityShoppingCartChild> datas,
			Context context) {
		super(datas, context);
	}

	public int getMoney() {
		return money;
	}

	@Override
	protected BaseHolder<EntityShoppingCartChild> getHolder() {
		return new ViewHolder();
	}

	private class ViewHolder extends BaseHolder<EntityShoppingCartChild>
			implements View.OnClickListener {
		private View view;
		private TextView goodname;
		private TextView text;
		private TextView count;
		private TextView price;
		private ImageView delete;
		private ImageView img;
		private ImageView jian;
		private ImageView jia;
		private String id;
		private String token;
		/**
		 * Starts from the bound item's ordernum in refreshView, then changes with each plus and
		 * minus click.
		 */
		private int num;
		private int price1;
		/**
		 * Index of the bound item in datas. httpCount writes the new quantity there, and a
		 * successful delete removes that index.
		 */
		private int position1;

		@Override
		protected void refreshView(EntityShoppingCartChild data, int position) {
			EntityShoppingCartChild child = datas.get(position);
			this.position1 = position;
			goodname.setText(child.goodname);
			count.setText(String.valueOf(child.ordernum));
			price.setText("¥" + child.price);
			BitmapHelp1.displayLocalImg(context, img, "/aiyx/"+child.imgurl);
			delete.setOnClickListener(this);
			// Each bind resets num and overwrites the shared money with num times price1, so money
			// reflects the row bound last.
			num = child.ordernum;
			money = num * price1;
			jia.setOnClickListener(this);
			jian.setOnClickListener(this);
			id = child.id;
		}

		@Override
		protected View initView() {
			// The token is read once, when the holder's view is created, and reused for every
			// request this holder sends.
			token = MyApplication.getToken();
			view = MyViewUtils.inflate(R.layout.item_mygouwuchezi);
			goodname = (TextView) view
					.findViewById(R.id.item_lv_child_goodname);
			text = (TextView) view.findViewById(R.id.item_lv_child_text);
			count = (TextView) view.findViewById(R.id.item_lv_child_count);
			price = (TextView) view.findViewById(R.id.item_lv_child_price);
			img = (ImageView) view.findViewById(R.id.item_lv_child_img);
			delete = (ImageView) view.findViewById(R.id.item_lv_child_delete);
			jian = (ImageView) view.findViewById(R.id.item_lv_child_jian);
			jia = (ImageView) view.findViewById(R.id.item_lv_child_jia);
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_lv_child_delete:
				httpDelete();
				break;
			case R.id.item_lv_child_jian:
				// Above zero, one unit comes off num and price1 comes off money, and the new count
				// is sent. If num is then zero, a delete is also requested: num 1 becomes 0, the
				// count is sent, then the delete. A click at num 0 skips the decrement but still
				// requests the delete.
				if (num > 0) {
					num--;
					money = money - price1;
					httpCount();
				}
				if (num>=0) {
					if (num == 0) {
						httpDelete();
					}
				}
				break;

			case R.id.item_lv_child_jia:
				// There is no upper bound: each click raises num by one and money by price1 before
				// sending the count.
				num++;
				money = money + price1;
				httpCount();
				break;
			default:
				break;
			}
		}

		private void httpDelete() {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("token", token);
			HttpRequestFactory.sendGetRequest(
					MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=cartdel"),
					params, new HttpRequestAdapter<GsonObjModel<String>>() {
						@Override
						public void onHttpCodeIsSuccess(
								GsonObjModel<String> result) {
							// Removes the item at the position captured at bind time, then
							// notifies the adapter so the rows rebind with shifted positions.
							datas.remove(position1);
							notifyDataSetChanged();
							super.onHttpCodeIsSuccess(result);
						}

						@Override
						public void onHttpCodeIsError(BaseModel result) {
							// On error, only the server message is shown as a toast; datas is left
							// unchanged.
							ToastUtil.show(result.message);
							super.onHttpCodeIsError(result);
						}
					});
		}

		private void httpCount() {
			// The item and its row take the new quantity, so a later bind starts from it.
			datas.get(position1).ordernum = num;
			count.setText(String.valueOf(num));
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("token", token);
			// The quantity is sent as a decimal string, alongside id and token.
			params.addQueryStringParameter("num", num+"");
			HttpRequestFactory.sendGetRequest(
					MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=cartdel"),
					params, new HttpRequestAdapter<GsonObjModel<String>>() {
						@Override
						public void onHttpCodeIsSuccess(
								GsonObjModel<String> result) {
							super.onHttpCodeIsSuccess(result);
						}

						@Override
						public void onHttpCodeIsError(BaseModel result) {
							ToastUtil.show(result.message);
							super.onHttpCodeIsError(result);
						}
					});
		}
	}
}
