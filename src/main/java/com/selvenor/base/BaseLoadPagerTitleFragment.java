/*
 * Fragment counterpart of the title-bar loading base. Its view is the title layout with the back
 * button hidden and a LoadingPage filling the body, wired to the subclass's request config,
 * success view and refresh. onCreateView builds everything, onActivityCreated calls show(), and
 * onDestroy cancels the page's request. By default the view is rebuilt on every onCreateView.
 * After setAnewCreateView(false), the earlier root is reused once a page exists.
 */
package com.selvenor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.baselibrary.R;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.LogUtil;
import com.selvenor.utils.MyViewUtils;
import com.selvenor.view.LoadingPage;

public abstract class BaseLoadPagerTitleFragment<T> extends Fragment
{
  private RelativeLayout rl_bg;
  
  public LinearLayout    base_root;
  
  private RelativeLayout rl_back;
  public TextView        tv_title;
  public TextView        tv_right;
  public ImageView       iv_right;
  public LoadingPage<T>  content;
  public Context         context;
  private LinearLayout root;
  public boolean loading =false ;

  /**
   * Defaults to true, the reverse of BaseFrament, so reusing the view is opt-in.
   */
  private boolean isAnewCreateView =true;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = super.getActivity();
    LogUtil.d(getClass().getSimpleName(), "onCreate");
  }

  public void setAnewCreateView(boolean isAnewCreateView){
    this.isAnewCreateView = isAnewCreateView;
  }
  
  
  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
  {
    // Reuse needs both the flag off and a page already built. root is detached from its old parent
    // first, because a view can have only one parent.
    if(!isAnewCreateView&&content!=null)
    {
      MyViewUtils.removeParent(root);
      return root;
    }
    root = (LinearLayout) MyViewUtils.inflate(R.layout.activity_base_title);
    base_root = (LinearLayout) root.findViewById(R.id.base_title_ll_root);
    rl_back = (RelativeLayout) root.findViewById(R.id.left_layout);
    // Hidden here, so the click listener below only takes effect if a subclass makes the button
    // visible again.
    rl_back.setVisibility(View.GONE);
    tv_title = (TextView) root.findViewById(R.id.title_tv);
    tv_right = (TextView) root.findViewById(R.id.title_tv_right);
    iv_right = (ImageView) root.findViewById(R.id.title_iv_right);
    rl_bg = (RelativeLayout) root.findViewById(R.id.title_rl_bg);
    rl_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().finish();
      }
    });
    // A new page replaces content on each rebuild. The previous page is not cancelled here; only
    // onDestroy cancels, and only the latest page.
    content = new LoadingPage<T>(context) {

      @Override
      public View createSuccessView() {
        // The subclass gets the outer root as its container, for example to supply layout params
        // when inflating.
        return BaseLoadPagerTitleFragment.this.initView(inflater,BaseLoadPagerTitleFragment.this.root);
      }

      @Override
      protected RequestConfig setRequestConfig() {
        return BaseLoadPagerTitleFragment.this.setRequestConfig();
      }

      @Override
      public void refreshSuccessView(T result) {
        BaseLoadPagerTitleFragment.this.refreshSuccessView(result);
      }

    };



    if(content instanceof LoadingPage<?>)
      content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // Added under the title bar inside base_root, which sits in root, the view returned to the
    // fragment manager.
    base_root.addView(content);

    return root;
  }

  @Override
  public void onStart()
  {
    super.onStart();
    LogUtil.d(getClass().getSimpleName(), "onStart");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
	LogUtil.d(getClass().getSimpleName(), "onActivityCreated");
    // Runs on every onActivityCreated, so a reused page has show() called again.
    content.show();



  }

  public abstract  View initView(LayoutInflater inflater, ViewGroup container);

  public abstract  RequestConfig setRequestConfig();
  public abstract  void refreshSuccessView(T t);

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(content!=null){
      content.cancelRequest();
    }
  }
}
