/*
 * Friends tab built on a base fragment that supplies the title bar and the loading states.
 * initView sets the title text, shows the right title icon, inflates the list layout and wires the
 * click listeners. When loading succeeds, refreshSuccessView fills the ListView with seven
 * default-constructed entries and does not read the model it receives.
 */
package com.zenroro.impression.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selvenor.base.BaseLoadPagerTitleFragment;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.MyViewUtils;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.AddActivity;
import com.zenroro.impression.activity.MeaaageAddActivity;
import com.zenroro.impression.adapter.FmessageAdapter;
import com.zenroro.impression.modle.EntityMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseLoadPagerTitleFragment<List<EntityMessageFragment>> implements View.OnClickListener {
    private RelativeLayout search;
    private LinearLayout nearby;
    private LinearLayout youngpeople;
    private ScrollView sv;
    private ListView lv;
    private View view;
    private List<EntityMessageFragment> list;
    private FmessageAdapter adapter;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // tv_title and iv_right come from the base class and are set up before this fragment's own
        // layout is inflated.
        tv_title.setText("我的好友");
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);
        view = MyViewUtils.inflate(R.layout.fragment_message);

        sv = (ScrollView) view.findViewById(R.id.fmessage_sv);
        // Scrolls to the top so the screen opens at its first content.
        sv.smoothScrollTo(0, 0);
        lv = (ListView) view.findViewById(R.id.fmessage_listView);
        //条目点击
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), MeaaageAddActivity.class);
                startActivity(intent);
            }
        });
        // init must run after inflation because it looks up its views inside view.
        init();
        return view;
    }

    private void init() {
        search = (RelativeLayout) view.findViewById(R.id.fmessage_search);
        nearby = (LinearLayout) view.findViewById(R.id.fmessage_nearby);
        youngpeople = (LinearLayout) view.findViewById(R.id.fmessage_youngpeople_linlayout);
        search.setOnClickListener(this);
        nearby.setOnClickListener(this);
        youngpeople.setOnClickListener(this);
    }


    /**
     * Only the young-people layout and the title's right icon have cases. Clicks on search and
     * nearby reach the default branch.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fmessage_youngpeople_linlayout:
                intent = new Intent(getActivity(), MeaaageAddActivity.class);
                startActivity(intent);
                break;
            case R.id.title_iv_right:
                // Opens the same AddActivity that the home fragment's impression_jiayou view
                // opens.
                intent = new Intent(getActivity(), AddActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public RequestConfig setRequestConfig() {
        return null;
    }

    @Override
    public void refreshSuccessView(List<EntityMessageFragment> baesModel) {
        // Each call builds a new list of seven default entries and a new adapter. lv must already
        // exist, so initView has to run before this method.
        list = new ArrayList<EntityMessageFragment>();
        list.add(new EntityMessageFragment());
        list.add(new EntityMessageFragment());
        list.add(new EntityMessageFragment());
        list.add(new EntityMessageFragment());
        list.add(new EntityMessageFragment());
        list.add(new EntityMessageFragment());
        list.add(new EntityMessageFragment());
        adapter = new FmessageAdapter(list, context);
        lv.setAdapter(adapter);
    }
}
