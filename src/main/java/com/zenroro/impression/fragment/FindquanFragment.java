/*
 * Framework Fragment that inflates fragment_findquan, lists one default EntityQuan through
 * FindQuanAdapter, and sends taps on the find_queding view to this fragment's onClick. All view
 * lookup happens in onViewCreated, after onCreateView has returned the layout.
 */
package com.zenroro.impression.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.impression.R;
import com.zenroro.impression.adapter.FindQuanAdapter;
import com.zenroro.impression.modle.EntityQuan;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops lint from warning about calls to APIs newer than the minimum SDK, since the class extends
 * android.app.Fragment.
 */
@SuppressLint("NewApi")
public class FindquanFragment extends Fragment implements View.OnClickListener {
	private List<EntityQuan> list;
	private ListView listView;
	private TextView ensure;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves adding the view to container to the fragment
		// manager.
		return inflater.inflate(R.layout.fragment_findquan, container, false);
	}
	
	/**
	 * Runs after onCreateView, so view is the inflated fragment_findquan layout, and findViewById
	 * can find find_queding and fragment_findquan_lv in it.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ensure = (TextView) view.findViewById(R.id.find_queding);
		ensure.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.fragment_findquan_lv);
		list = new ArrayList<EntityQuan>();
		list.add(new EntityQuan());
		FindQuanAdapter adapter = new FindQuanAdapter(list, getActivity());
		listView.setAdapter(adapter);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
