/*
 * Base activity whose body is a LoadingPage placed under a shared title bar. Subclasses supply the
 * request config, the success view and the success refresh, and the page calls back into them.
 * onCreate sets the title layout, binds the bar's views, builds and attaches the page, then calls
 * show(). onDestroy cancels the page's request.
 */
package com.selvenor.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.baselibrary.R;
import com.selvenor.model.RequestConfig;
import com.selvenor.view.LoadingPage;

public abstract class BaseLoadPagerActivity<T> extends BaseActivity implements View.OnClickListener
{
  private RelativeLayout rl_bg;
  public LinearLayout base_root;
  
  public RelativeLayout rl_back;
  public TextView      tv_title;
  public TextView      tv_right;
  public ImageView     iv_right;
  public LoadingPage   content;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Calling super's version skips any setContentView override in subclasses, so the title layout
    // is always the root.
    super.setContentView(R.layout.activity_base_title);
    initRoot();
    content = new LoadingPage<T>(this) {
      
      @Override
      public View createSuccessView()
      {
        // Subclass views are built only when the page calls createSuccessView.
        return BaseLoadPagerActivity.this.initView();
      }
      
      @Override
      protected RequestConfig setRequestConfig()
      {
        return BaseLoadPagerActivity.this.setRequestConfig();
      }
      
      @Override
      public void refreshSuccessView(T result)
      {
        BaseLoadPagerActivity.this.refreshSuccessView(result);
      }
    };
    // Makes the page fill base_root below the title bar.
    content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    base_root.addView(content);
    content.show();
  }
  
  public abstract RequestConfig setRequestConfig();
  public abstract void refreshSuccessView(T result);
  public abstract View initView();
  private void initRoot()
  {
    base_root = (LinearLayout) this.findViewById(R.id.base_title_ll_root);
    rl_back = (RelativeLayout) findViewById(R.id.left_layout);
	tv_title = (TextView) findViewById(R.id.title_tv);
	tv_right = (TextView) findViewById(R.id.title_tv_right);
	iv_right = (ImageView) findViewById(R.id.title_iv_right);
	rl_bg = (RelativeLayout) findViewById(R.id.title_rl_bg);
    rl_back.setOnClickListener(this);
    // The right icon gets this listener too, but onClick here handles only back, so a subclass
    // must override onClick to react to R.id.title_iv_right.
    iv_right.setOnClickListener(this);
  }
  
  
  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.left_layout)
      finish();
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if(content != null)
    {
      content.cancelRequest();
    }
  }
}
