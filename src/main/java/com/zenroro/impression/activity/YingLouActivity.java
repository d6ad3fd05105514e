/*
 * Fetches text-and-image entries from the yloushow service for a fixed district name and the type
 * held in typeyl, then shows them in a ListView. onCreate sets the layout and title, init looks up
 * the list view, and http sends the request. On a success code, the response's getTw list becomes
 * the data of a MyAdapter that binds each row's text and image.
 */
package com.zenroro.impression.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvenor.base.BaseTitleActivity;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.BitmapHelp1;
import com.selvenor.utils.MyUrlUtils;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.im.CommonAdapter;
import com.zenroro.impression.im.ViewHolder;
import com.zenroro.impression.modle.EntityYingLou2;
import com.zenroro.impression.modle.EntityYingLouzhanshi;

import java.util.ArrayList;
import java.util.List;

public class YingLouActivity extends BaseTitleActivity{
	private ListView listView;
	/**
	 * Sent as the typeyl query parameter; it stays "1" because nothing in the activity changes it.
	 */
	private String typeyl="1";
	private TextView name;
	private List<EntityYingLou2> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_yinglou);
		tv_title.setText("印象资讯");
		rl_back.setVisibility(View.VISIBLE);
		// init must run before http, because the success handler calls setAdapter on listView and
		// init is what assigns it.
		init();
		http();
	}

	private void init() {
		listView=(ListView) findViewById(R.id.listview);
		
	}

	private void http() {
		list=new ArrayList<EntityYingLou2>() ;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("quname", "东华门街道");
		params.addQueryStringParameter("typeyl", typeyl);
		HttpRequestFactory.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=yloushow"), params,new HttpRequestAdapter<GsonObjModel<EntityYingLouzhanshi>>(){
			public void onHttpCodeIsSuccess(GsonObjModel<EntityYingLouzhanshi> result) {
				EntityYingLouzhanshi item=null;
				// Only the code "10000" replaces the list and installs the adapter; any other code
				// leaves the list view without one, and super.onHttpCodeIsSuccess runs in both
				// cases.
				if(result.code.equals("10000"))
				{
					item=result.resultCode;
					
					// Replaces the empty list made at the start of http; the adapter is given this
					// same list object.
					list=item.getTw();
					listView.setAdapter(new MyAdapter(YingLouActivity.this, list, R.layout.item_lv_changjingxinshang));
				}super.onHttpCodeIsSuccess(result);
			}@Override
			public void onHttpCodeIsTokenError(BaseModel result) {
				super.onHttpCodeIsTokenError(result);
			};
		});
	}
	class MyAdapter extends CommonAdapter<EntityYingLou2>
	{
		List<EntityYingLou2> list;
		Context context;
		public MyAdapter(Context context, List<EntityYingLou2> list,int resId) {
			super(context, list,resId);
			this.list=list;
			this.context=context;
		}

		@Override
		public void setData(ViewHolder holder, int position) {
			holder.setText(R.id.item_changjingtv, list.get(position).getTxt());
			ImageView img=(ImageView) holder.getView(R.id.item_changjingimg);
			// The image path is the item's url with "/aiyx/" in front, e.g. "img/a.jpg" becomes
			// "/aiyx/img/a.jpg"; the same drawable is passed for both fallback arguments.
			BitmapHelp1.displayOnImageView(context, img, "/aiyx/"+ list.get(position).getUrl(),R.drawable.friends_sends_pictures_no,R.drawable.friends_sends_pictures_no);
		}
		
	}
}
