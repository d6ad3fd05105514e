/*
 * Base for list-row holders. The constructor builds the row view and tags it with the holder, so a
 * recycled view leads back to its holder; setData stores the item and redraws.
 */
package com.selvenor.adapter;

import android.view.View;

public abstract class BaseHolder<T>{
	
	protected T data;
	protected View contentView;
	
	
	public BaseHolder(){
		// Runs before any subclass field initializer or constructor body, so initView must not
		// rely on them and must return a view.
		contentView= initView();
		
		contentView.setTag(this);
	}

	public void setData(T data,int position) {
		this.data = data;
		refreshView(data,position);
	}
	
	public View getContentView(){
		return contentView;
	}
	
	protected abstract View initView();
	
	protected abstract void refreshView(T data,int position);
}
