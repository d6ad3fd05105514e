/*
 * Hosts login and registration as two tabs in a pager that cannot be swiped, plus a link that
 * opens the main screen without logging in. The pager list order, with LoginPager at 0 and
 * RegisterPager at 1, must match the tab title array that getPageTitle indexes by position. On
 * each page change, leaving index 1 calls registerPager.onHind to stop its code request and
 * countdown. The new page's refreshView then runs, and its index is remembered.
 */
package com.zenroro.impression.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selvenor.adapter.DefaultPagerAdapter;
import com.selvenor.base.BaseActivity;
import com.selvenor.pager.BasePager;
import com.selvenor.utils.ResourceUtils;
import com.selvenor.weigit.MyViewPager;
import com.selvenor.weigit.PagerSlidingTab;
import com.zenroro.impression.login.Config;
import com.zenroro.impression.login.R;
import com.zenroro.impression.login.pager.LoginPager;
import com.zenroro.impression.login.pager.RegisterPager;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private PagerSlidingTab tabPager;
	private MyViewPager viewPager;
	private String[] login_register_tab_names;
	private List<BasePager> basePagers;
	private LoginPager loginPager;
	private RegisterPager registerPager;
	private TextView tv_browse_without_login;
	/**
	 * Index of the page shown before the latest selection. It starts at 0 because the pager opens
	 * on the login tab.
	 */
	private int lastPagerIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		initView();
		initTabPager();

	}

	private void initView() {
		// 浏览但不登录
		tv_browse_without_login = (TextView) findViewById(R.id.tv_browse_without_login);
		tv_browse_without_login.setOnClickListener(this);
	}

	private void initTabPager() {
		tabPager = (PagerSlidingTab) findViewById(R.id.tabPager);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		//选项卡标题
		login_register_tab_names = ResourceUtils
				.getStringArray(R.array.login_register_tab_names);
		//容器
		basePagers = new ArrayList<BasePager>();

		loginPager = new LoginPager(this);
		// Unlike LoginPager, RegisterPager also receives the pager itself.
		registerPager = new RegisterPager(this,viewPager);

		basePagers.add(loginPager);
		basePagers.add(registerPager);
		
		//设置viewPager不能滑动
		viewPager.setScrollable(false);
		viewPager.setAdapter(new DefaultPagerAdapter<BasePager>(basePagers,
				this) {
			@Override
			public CharSequence getPageTitle(int position) {
				return login_register_tab_names[position];
			}
		});
		tabPager.setShouldExpand(true);//tabpager充满屏幕
		tabPager.setViewPager(viewPager);
		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				//只要离开注册界面就清空注册信息
				if(lastPagerIndex==1){
					registerPager.onHind();
				}
				basePagers.get(position).refreshView();
				lastPagerIndex=position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_browse_without_login) {
			//跳转到浏览未登录界面
			Intent intent = new Intent(Config.BROWSE_WITHOUT_START_ACTION);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			super.startActivityAndFinishSelf(intent);
		}
	}
	
}
