/*
 * Base activity that wraps whatever a subclass passes to setContentView in a shared title bar.
 * Both overloads install the title layout, bind the bar's views and hook the back button, then add
 * the subclass content under the bar. Fields such as tv_title stay null until a subclass calls
 * setContentView, normally in its onCreate.
 */
package com.selvenor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.baselibrary.R;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.view.LoadingPage;

public class BaseTitleActivity extends BaseActivity implements View.OnClickListener
{
  private RelativeLayout rl_bg;

  public LinearLayout base_root;

  public RelativeLayout rl_back;
  public TextView tv_title;
  public TextView tv_right ;
  public ImageView iv_right ;

  public View content ;
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(R.layout.activity_base_title);
    base_root = (LinearLayout) this.findViewById(R.id.base_title_ll_root);

    rl_back = (RelativeLayout) findViewById(R.id.left_layout);
    tv_title = (TextView) findViewById(R.id.title_tv);
    tv_right = (TextView) findViewById(R.id.title_tv_right);
    iv_right = (ImageView) findViewById(R.id.title_iv_right);
    rl_bg = (RelativeLayout) findViewById(R.id.title_rl_bg);
    rl_back.setOnClickListener(this);

    // Inflating against base_root without attaching gives the layout's root LinearLayout params
    // from its XML. The view is then added once, explicitly.
    content = LayoutInflater.from(this).inflate(layoutResID, base_root, false);
    base_root.addView(content);

    iv_right.setOnClickListener(this);
  }

  @Override
  public void setContentView(View view)
  {
    View root = MyViewUtils.inflate(R.layout.activity_base_title);
    super.setContentView(root);
    base_root = (LinearLayout) this.findViewById(R.id.base_title_ll_root);

    rl_back = (RelativeLayout) findViewById(R.id.left_layout);
    tv_title = (TextView) findViewById(R.id.title_tv);
    tv_right = (TextView) findViewById(R.id.title_tv_right);
    iv_right = (ImageView) findViewById(R.id.title_iv_right);
    rl_bg = (RelativeLayout) findViewById(R.id.title_rl_bg);
    rl_back.setOnClickListener(this);

    if(view instanceof LoadingPage<?>)
      view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // Always replaces the passed view's own layout params with match-parent in both directions, so
    // it cannot keep a smaller size.
    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    base_root.addView(view);
    iv_right.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    // Back finishes the activity. A click on the right icon also arrives here but does nothing
    // unless a subclass overrides onClick.
    if (v.getId() == R.id.left_layout)
      finish();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

}
