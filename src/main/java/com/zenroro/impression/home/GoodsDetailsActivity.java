/*
 * Shows one product: a header with image, name, price and studio over a list that switches between
 * the product's text-and-image entries and the products in its set. The id from the launching
 * Intent keys both the detail request and the collect and cart requests. Details arrive
 * asynchronously into info, and the tab buttons do nothing until then. Collect and add-to-cart
 * need a logged-in user and report the server's outcome by toast.
 */
package com.zenroro.impression.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.application.MyApplication;
import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.adapter.ChanpinDetailsChanpinAdapter;
import com.zenroro.impression.adapter.ChanpinDetailsTuwenAdapter;
import com.zenroro.impression.modle.EntityGoods;
import com.zenroro.impression.modle.EntityYingLou2;

import java.util.List;

/**
 * 产品详情：图文详情和套系产品两页，可收藏、加入购物车
 */
public class GoodsDetailsActivity extends BaseTitleActivity {

	private ListView lv_detail;
	private ImageView iv_img;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_studio;
	private TextView tv_tab_tuwen;
	private TextView tv_tab_goods;
	private String id;
	/**
	 * Null until the detail response arrives; showTab reads its lists, so every path into showTab
	 * checks it or follows that response.
	 */
	private GoodsDetail info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
		tv_title.setText("产品详情");
		id = getIntent().getStringExtra("id");
		initView();
		// An image path passed by the caller is shown at once, before the details load; the
		// response later sets the image from its own path.
		String imgurl = getIntent().getStringExtra("imgurl");
		if (imgurl != null) {
			// The passed path is relative, so "/aiyx/" is put in front before BitmapHelp1 applies
			// getFullURL.
			BitmapHelp1.displayOnImageView(this, iv_img, "/aiyx/" + imgurl, R.drawable.friends_sends_pictures_no);
		}
		getDetailFromServer();
	}

	private void initView() {
		lv_detail = (ListView) findViewById(R.id.lv_goods_detail);
		View headView = LayoutInflater.from(this).inflate(R.layout.layout_goods_details_head, null);
		iv_img = (ImageView) headView.findViewById(R.id.iv_goods_img);
		tv_name = (TextView) headView.findViewById(R.id.tv_goods_name);
		tv_price = (TextView) headView.findViewById(R.id.tv_goods_price);
		tv_studio = (TextView) headView.findViewById(R.id.tv_goods_studio);
		tv_tab_tuwen = (TextView) headView.findViewById(R.id.tv_tab_tuwen);
		tv_tab_goods = (TextView) headView.findViewById(R.id.tv_tab_goods);
		tv_tab_tuwen.setOnClickListener(this);
		tv_tab_goods.setOnClickListener(this);
		// The header is added before any setAdapter call, which older ListView versions require;
		// later adapter swaps keep it.
		lv_detail.addHeaderView(headView);
		findViewById(R.id.tv_collect).setOnClickListener(this);
		findViewById(R.id.tv_add_to_shoppingkart).setOnClickListener(this);
	}

	private void getDetailFromServer() {
		RequestParams params = new RequestParams();
		// The product id goes in the POST body as id.
		params.addBodyParameter("id", id);
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=youhuicontent"),
				params, new HttpRequestAdapter<GsonObjModel<GoodsDetail>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<GoodsDetail> result) {
						info = result.resultCode;
						tv_name.setText(info.getGoodname());
						tv_price.setText("¥" + info.getPrice());
						tv_studio.setText(info.getStudioname());
						BitmapHelp1.displayOnImageView(GoodsDetailsActivity.this, iv_img, "/aiyx/" + info.getImgurl(), R.drawable.friends_sends_pictures_no);
						// Opens on the text-and-image tab once data is present.
						showTab(true);
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						// Only the no-token error becomes a toast here; the other callbacks are
						// not overridden.
						ToastUtil.show(GoodsDetailsActivity.this, result.message);
					}
				});
	}

	/**
	 * 切换"图文详情"和"套系产品"
	 */
	private void showTab(boolean tuwen) {
		// Exactly one of the two tabs is selected.
		tv_tab_tuwen.setSelected(tuwen);
		tv_tab_goods.setSelected(!tuwen);
		if (tuwen) {
			// A new adapter is built on every switch, from the same lists in info.
			lv_detail.setAdapter(new ChanpinDetailsTuwenAdapter(info.tw, this));
		} else {
			lv_detail.setAdapter(new ChanpinDetailsChanpinAdapter(info.goods, this));
		}
	}

	@Override
	public void onClick(View v) {
		// The superclass gets every click before the cases below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_tab_tuwen:
		case R.id.tv_tab_goods:
			// Ignored until the details arrive, since showTab reads info's lists.
			if (info != null) {
				showTab(v.getId() == R.id.tv_tab_tuwen);
			}
			break;
		case R.id.tv_collect:
			send("coll", "收藏成功");
			break;
		case R.id.tv_add_to_shoppingkart:
			send("cart", "添加成功");
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏(coll)或加入购物车(cart)
	 */
	private void send(String action, final String okText) {
		// Checks login through getToken, then reads the token from userInfo directly. The two
		// agree, because getToken returns userInfo.token whenever a user exists.
		if (MyApplication.getToken() == null) {
			ToastUtil.show(this, "请先登录");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApplication.userInfo.token);
		params.addBodyParameter("shopid", id);
		// action picks the operation on the user controller, coll or cart, and the product id goes
		// as shopid.
		HttpRequestFactory.sendPostRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=" + action),
				params, new HttpRequestAdapter<GsonObjModel<String>>() {
					@Override
					public void onHttpCodeIsSuccess(GsonObjModel<String> result) {
						// okText is the success text chosen by the caller.
						ToastUtil.show(GoodsDetailsActivity.this, okText);
					}

					@Override
					public void onHttpCodeNoTokenError(BaseModel result) {
						ToastUtil.show(GoodsDetailsActivity.this, result.message);
					}
				});
	}

	/**
	 * 产品详情：商品本身加上图文列表和套系内的产品
	 */
	public static class GoodsDetail extends EntityGoods {
		private static final long serialVersionUID = 1L;
		public List<EntityYingLou2> tw;
		public List<EntityGoods> goods;
	}
}
