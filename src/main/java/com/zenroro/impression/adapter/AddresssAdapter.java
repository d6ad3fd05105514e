/*
 * Lists AppInfo addresses with name, phone, address and a checkbox that is ticked when isdefault
 * is 1. A tap on the checkbox sends the addressdefault request with the session token from
 * MyApplication.userInfo and the address id. On the success code, every item's isdefault is
 * cleared, the tapped one is set to 1 and the list is redrawn; a network failure only shows a
 * toast.
 */
package com.zenroro.impression.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AddresssActivity;
import com.zenroro.impression.modle.AppInfo;

import java.util.List;

public class AddresssAdapter extends BaseAdapter {

	private List<AppInfo> list;
	private AppInfo info;
	private String token;
	private Context context;
	private boolean tagg;
	private int prePosition;

	private int currentPosition = -1;

	public AddresssAdapter(AddresssActivity addresssActivity, List<AppInfo> list,
			String token, Boolean tagg) {
		super();
		this.list = list;
		this.context = addresssActivity;
		this.token = token;
		this.tagg = tagg;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates the row and looks up its views once; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.activity_address, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.tvboxMaddress = (CheckBox) convertView
					.findViewById(R.id.box_maddress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		info = list.get(position);
		viewHolder.tv_name.setText(info.getName());
		viewHolder.tv_phone.setText(info.getTel());
		// psq and address are joined with no separator, e.g. "A" and "B" show as "AB".
		viewHolder.tv_address.setText(info.getPsq() + info.getAddress());
		// Only an isdefault of exactly 1 ticks the box; any other value leaves it clear.
		if (list.get(position).isdefault == 1) {
			viewHolder.tvboxMaddress.setChecked(true);
		} else {
			viewHolder.tvboxMaddress.setChecked(false);
		}

		// A new listener is set on every bind, so a recycled row sends the id of the item now at
		// its position. A CheckBox toggles itself on tap, so the tick changes before the reply and
		// is reset from isdefault only when rows are bound again.
		viewHolder.tvboxMaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDefault(MyApplication.userInfo.token, list.get(position));
			}
		});

		return convertView;
	}

	public void setDefault(String token, final AppInfo address) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("id", address.id);
		HttpRequestFactory
				.sendGetRequest(MyUrlUtils.getFullURL("/aiyx/service/index.php?controller=user&action=addressdefault"),
						params,
						new HttpRequestAdapter<GsonObjModel<String>>() {
							@Override
							public void onHttpCodeIsSuccess(
									GsonObjModel<String> result) {
								String code = result.code;
								// Calling equals on the literal keeps a null code from throwing;
								// any code other than "10000" changes nothing.
								if ("10000".equals(code) && list != null) {
									ToastUtil.show(context, "设置默认地址成功");
									for (int i = 0; i < list.size(); i++) {
										list.get(i).isdefault = 0;
									}
									address.isdefault = 1;
									notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(context, "设置错误", Toast.LENGTH_SHORT).show();
							}
						});
	}

	static class ViewHolder {
		TextView tv_name, tv_phone, tv_address;
		CheckBox tvboxMaddress;
	}

}
