/*
 * Two-tab add screen in which a pair of buttons switches which of two fragments fills the
 * find_LinearLayout container. onCreate inflates the layout, wires both buttons to this activity's
 * onClick, and places the people fragment on a fresh start. Each click replaces the container's
 * fragment in a new transaction and swaps the two border drawables, so the chosen button shows the
 * selected style.
 */
package com.zenroro.impression.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvenor.base.BaseTitleActivity;
import com.zenroro.impression.R;
import com.zenroro.impression.fragment.FindPeppleFragment;
import com.zenroro.impression.fragment.FindquanFragment;

public class AddActivity extends BaseTitleActivity {
	private Button findpeople;
	private Button findquan;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private EditText inpot;
	/**
	 * tabIndex records the last chosen tab: 0 for find_people and 1 for find_quan. It is not saved
	 * across re-creation, so it starts at 0 again.
	 */
	private int tabIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.find);
		tv_title.setText("添加");
		init();
		// A re-created activity gets its fragment back from the fragment manager, so one is added
		// only on a first start.
		if (tabIndex == 0 && savedInstanceState == null) { 
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			transaction.add(R.id.find_LinearLayout
 ,
					new FindPeppleFragment());
			transaction.commit();

		} 

	}

	private void init() {
		findpeople = (Button) findViewById(R.id.find_people);
		findquan = (Button) findViewById(R.id.find_quan);
		inpot = (EditText) findViewById(R.id.find_inport);
		findpeople.setOnClickListener(this);
		findquan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_people:
			// replace, not add, is used so that only one fragment sits in the container after each
			// switch. Tapping the active tab again still builds and commits a new fragment
			// instance.
			tabIndex = 0;
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			transaction
					.replace(R.id.find_LinearLayout, new FindPeppleFragment());
			transaction.commit();
			findpeople.setBackgroundResource(R.drawable.shape_item_bt_border);
			findquan
			.setBackgroundResource(R.drawable.shape_item_bt_border2);
			break;
		case R.id.find_quan:
			tabIndex = 1;
			manager = getFragmentManager();
			transaction = manager.beginTransaction();
			transaction.replace(R.id.find_LinearLayout, new FindquanFragment());
			transaction.commit();
			findpeople
					.setBackgroundResource(R.drawable.shape_item_bt_border2);
			findquan
					.setBackgroundResource(R.drawable.shape_item_bt_border);
			break;

		default:
			break;
		}
		// The base class onClick is still called for every click, after the tab switch has been
		// handled.
		super.onClick(v);
	}
	
	

}
