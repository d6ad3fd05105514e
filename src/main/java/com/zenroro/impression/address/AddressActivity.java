/*
 * Shows addresses in a pull-to-refresh list, which here holds four empty Address objects, and
 * opens the add-address screen when the footer row is tapped. AddressAdapter adds one extra row
 * after the data, so a click index equal to datas.size() means that footer.
 */
package com.zenroro.impression.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selvenor.base.BaseTitleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.address.adapter.AddressAdapter;
import com.zenroro.impression.address.modle.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener{

	private PullToRefreshListView ptrf_list;
	private AddressAdapter adapter;
	private List<Address> datas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		ptrf_list = (PullToRefreshListView) View.inflate(this, R.layout.base_listview, null);
		setContentView(ptrf_list);
		tv_title.setText("\ufffd\ufffd\u05b7\ufffd\ufffd\ufffd\ufffd");
		datas = new ArrayList<Address>();
		datas.add(new Address());
		datas.add(new Address());
		datas.add(new Address());
		datas.add(new Address());
		adapter = new AddressAdapter(datas,this);
		ptrf_list.setAdapter(adapter);
		ptrf_list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions count header rows, so the header count is taken off first. With one
		// header and four addresses, position 5 gives 4, which is the footer.
		int realPosition = position - ptrf_list.getRefreshableView().getHeaderViewsCount();
		if(realPosition>=0){
			if (realPosition == datas.size()) {
				//添加地址
				startActivity(AddAddressActivity.class);
			}
		}
	}
	
}
