/*
 * Abstract page hosted by a BaseActivity: subclasses supply the view in initView and refresh its
 * data in refreshView, while getRootView builds that view lazily and caches it.
 * showDefaultTitleView can wrap the page once in a title layout, after which the cached view is
 * that wrapper.
 */
package com.selvenor.pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.baselibrary.R;
import com.selvenor.base.BaseActivity;
import com.selvenor.utils.MyViewUtils;

/**
 * <p>描述：单个抽象pager</p>
 */
public abstract class BasePager {
	public BaseActivity context;
	private View view;
	private ViewGroup viewGroup;
	public boolean is_load=false;
	public boolean loading=false;
	public ImageButton title_btn_back;
	public RelativeLayout rl_back;
	public boolean is_addTitleView=false;
	public BasePager(BaseActivity context) {
		this.context=context;
	}
	/**
	 * 初始化布局
	 */
	public abstract View initView();
	/**
	 * 初始化数据内容
	 */
	public abstract void refreshView();


	/**
	 * 加载布局
	 */
	public View getRootView(){
		// initView runs only while no view is cached, and both this path and showDefaultTitleView
		// cache one, so it runs once per pager.
		if (view==null) {
			view = initView();
		}
		return view;
	}
	public void showDefaultTitleView(String text){
		// The flag turns a second call into a no-op, so the title text cannot be changed through
		// this method later.
		if (!is_addTitleView) {
			viewGroup = (ViewGroup) View.inflate(context, R.layout.activity_base_title, null);
			if (view==null) {
				viewGroup.addView(initView());
			}else {
				// A View may have only one parent, so the cached page is detached from its current
				// parent before it is added to the title layout.
				MyViewUtils.removeParent(view);
				viewGroup.addView(view);
			}

			final TextView title_tv=(TextView)viewGroup.findViewById(R.id.title_tv);
			title_tv.setText(text);
			rl_back = (RelativeLayout) viewGroup.findViewById(R.id.left_layout);
			// getRootView hands out the page under its title from now on.
			view = viewGroup;
			is_addTitleView = true;
		}
	}
}
