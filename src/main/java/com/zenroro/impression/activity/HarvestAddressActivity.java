/*
 * Shows a pull-to-refresh list of shipping addresses inside the titled base screen, and opens
 * AddAddressActivity from the row after the last address. onCreate fills datas with four
 * default-constructed Address objects and hands them to AddressAdapter. onItemClick turns the list
 * position into a data index before testing it.
 */
package com.zenroro.impression.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selvenor.base.BaseTitleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenroro.impression.R;
import com.zenroro.impression.address.AddAddressActivity;
import com.zenroro.impression.address.adapter.AddressAdapter;
import com.zenroro.impression.address.modle.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心  我的 收货地址
 */
public class HarvestAddressActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView ptrf_list;
    private List<Address> datas;
    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ptrf_list= (PullToRefreshListView) View.inflate(this,R.layout.base_listview,null);
        super.setContentView(ptrf_list);

        tv_title.setText("收货地址");
        rl_back.setVisibility(View.VISIBLE);
        datas=new ArrayList<Address>();
        datas.add(new Address());
        datas.add(new Address());
        datas.add(new Address());
        datas.add(new Address());
        adapter=new AddressAdapter(datas,this);
        ptrf_list.setAdapter(adapter);
        ptrf_list.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are counted in position, so they are subtracted. With one header, raw
        // position 5 gives 4, which equals datas.size() of 4 and opens the add screen; address
        // rows give 0 to 3 and do nothing.
        position=position-ptrf_list.getRefreshableView().getHeaderViewsCount();
        if(position>=0&&position==datas.size()){
            startActivity(AddAddressActivity.class);
            return;
        }
    }
}
