/*
 * Scene-template screen. onCreate sets the title and finds the list view, then http requests the
 * templates for a fixed district name and the typeyl value. On a "10000" code the callback takes
 * the entity's tw list and binds it through the inner MyAdapter. MyAdapter sets each row's caption
 * and loads its image from a path made by putting /aiyx/ before the item's url.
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

public class ChangJingActivity extends  BaseTitleActivity {
    private ListView listView;
    /**
     * typeyl is sent unchanged as the typeyl query parameter.
     */
    private String typeyl="2";
    private TextView name;
    private List<EntityYingLou2> list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_yinglou);
		tv_title.setText("场景模版");
		rl_back.setVisibility(View.VISIBLE);
		init();
		http();
	}
	private void init() {
		listView= (ListView) findViewById(R.id.listview);

	}
	
	//请求场景模版并填充ListView
	private void http() {
		// list starts empty and is replaced whole by the response's tw list; nothing is appended
		// to it.
		list = new ArrayList<EntityYingLou2>();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("quname", "东华门街道");
		params.addQueryStringParameter("typeyl", typeyl);
		HttpRequestFactory
				.sendGetRequest(
						MyUrlUtils
								.getFullURL("/aiyx/service/index.php?controller=cjingshow"),
						params,
						new HttpRequestAdapter<GsonObjModel<EntityYingLouzhanshi>>() {

							@Override
							public void onHttpCodeIsSuccess(
									GsonObjModel<EntityYingLouzhanshi> result) {
								// The adapter is created only for code "10000"; any other code
								// leaves the list view without an adapter.
								if (result.code.equals("10000")) {
									list = result.resultCode.getTw();
									listView.setAdapter(new MyAdapter(ChangJingActivity.this, list, R.layout.item_lv_changjingxinshang));
								}
								super.onHttpCodeIsSuccess(result);
							}

							@Override
							public void onHttpCodeIsTokenError(BaseModel result) {
								super.onHttpCodeIsTokenError(result);
							}
							
						});
	}
	
	class MyAdapter extends  CommonAdapter<EntityYingLou2> {
		/**
		 * MyAdapter keeps its own reference to the data list, which setData indexes by pos.
		 */
		List<EntityYingLou2> list;
		Context context;
        public MyAdapter(Context context, List<EntityYingLou2> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            list = mDatas;
            this.context = context;
        }
        @Override
        public void setData(ViewHolder holder, int pos) {
        	holder.setText(R.id.item_changjingtv, list.get(pos).getTxt());
        	ImageView img = (ImageView) holder.getView(R.id.item_changjingimg);
            // The image path is "/aiyx/" plus the item's url, so a url of img/a.jpg gives
            // /aiyx/img/a.jpg. The same placeholder drawable is passed for both image resource
            // arguments.
            BitmapHelp1.displayOnImageView(context, img, "/aiyx/"+ list.get(pos).getUrl(), R.drawable.friends_sends_pictures_no,
        			R.drawable.friends_sends_pictures_no);
        }
    }

}
