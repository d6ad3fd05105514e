/*
 * Framework Fragment that inflates fragment_findpeople and lists EntityMessageFragment rows
 * through FindPeopleAdapter. The views are wired in onViewCreated, after onCreateView has returned
 * the layout, and taps on the find_queding view go to this fragment's onClick.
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
import com.zenroro.impression.adapter.FindPeopleAdapter;
import com.zenroro.impression.modle.EntityMessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops lint from warning about calls to APIs newer than the minimum SDK in this class, which
 * extends android.app.Fragment.
 */
@SuppressLint("NewApi")
public class FindPeppleFragment extends Fragment implements View.OnClickListener {
	private List<EntityMessageFragment> list;
	private ListView listView;
	private TextView ensure;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_findpeople, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ensure = (TextView) view.findViewById(R.id.find_queding);
		ensure.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.fragment_findpeople_lv);
		// The list gets one default-constructed entry and is handed to FindPeopleAdapter along
		// with the activity.
		list = new ArrayList<>();
		list.add(new EntityMessageFragment());
		listView.setAdapter(new FindPeopleAdapter(list, getActivity()));
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
