/*
 * Hosts five fragments behind five bottom tabs. tabIds and fragments are parallel arrays, so the
 * tab at index i shows fragments[i]. showTab swaps the visible fragment in a single transaction
 * and keeps currentTab in step with it.
 */
package com.zenroro.impression;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selvenor.base.BaseFragmentActivity;
import com.zenroro.impression.fragment.CircleFragment;
import com.zenroro.impression.fragment.ImpressionFragment;
import com.zenroro.impression.fragment.MessageFragment;
import com.zenroro.impression.fragment.MyFragment;
import com.zenroro.impression.fragment.ShaiShaiFragment;

/**
 * 主界面：底部五个标签切换首页、晒晒、圈圈、好友、我的
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	private int[] tabIds = { R.id.main_tab_home, R.id.main_tab_shaishai, R.id.main_tab_circle,
			R.id.main_tab_message, R.id.main_tab_my };
	private Fragment[] fragments;
	/**
	 * -1 means nothing is shown yet, so the first showTab neither returns early nor detaches
	 * anything.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragments = new Fragment[] {
				new ImpressionFragment(),
				new ShaiShaiFragment(),
				new CircleFragment(),
				new MessageFragment(),
				new MyFragment() };
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabIds.length; i++) {
			// Maps the clicked view to its index; for example, main_tab_circle is index 2 and
			// shows CircleFragment.
			if (tabIds[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// Tapping the tab that is already showing does nothing.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			// Detach keeps the fragment in the manager but drops its view, so the fragment object
			// and its fields survive the switch.
			ft.detach(fragments[currentTab]);
		}
		// A fragment is added on its first display and reattached on later ones, because adding a
		// fragment the manager already holds fails.
		if (fragments[index].isDetached()) {
			ft.attach(fragments[index]);
		} else {
			ft.add(R.id.main_content, fragments[index]);
		}
		ft.commit();
		// Marks only the chosen tab as selected, so its selected state can be styled.
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setSelected(i == index);
		}
		currentTab = index;
	}
}
