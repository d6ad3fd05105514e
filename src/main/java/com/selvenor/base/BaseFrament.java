/*
 * Base fragment that keeps its built view across view re-creation unless told otherwise, runs
 * initData each time the host activity is created, and offers helpers that start activities from
 * the host. context is taken from getActivity() in onCreate, so it is null before then.
 */
package com.selvenor.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvenor.utils.LogUtil;
import com.selvenor.utils.MyViewUtils;

public abstract class BaseFrament extends Fragment {

  public Activity context;
  public View content;
  public boolean is_load=false;

  public boolean loading =   false;
  private boolean isAnewCreateView;
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context=super.getActivity();
    LogUtil.d(getClass().getSimpleName(),"onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
  {
    // isAnewCreateView defaults to false, so the first call builds content and later calls reuse
    // it. The reused view is first detached from its old parent, because a view can have only one
    // parent.
    if(isAnewCreateView||content==null){
      content = initView(inflater,container,savedInstanceState);
      LogUtil.d(getClass().getSimpleName(), "onCreateView");
      return content;
    }
    MyViewUtils.removeParent(content);
    return content;
  }
  public void setAnewCreateView(boolean isAnewCreateView){
      this.isAnewCreateView = isAnewCreateView;
  }

  public  abstract View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState);
  public  abstract void initData();
  public  void onShow(){}
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    LogUtil.d(getClass().getSimpleName(), "onActivityCreated");
    // Called after every onActivityCreated, even when the cached view is reused, so initData must
    // tolerate running more than once.
    initData();
  }
  
  


  /**
   * Finishes the host activity, not just this fragment.
   */
  public void startActivityAndFinishSelf(Class<?> cls){

    Intent intent = new Intent(context,cls);
    startActivity(intent);
    context.finish();
  }
  public void startActivityAndFinishSelf(Intent  intent){

    startActivity(intent);
    context.finish();
  }
  /**
   * Goes through the host activity directly, so the null check in the override below does not
   * apply.
   */
  public void startActivity(Class<?> cls){

    Intent intent = new Intent(context,cls);
    context.startActivity(intent);
  }
  @Override
  public void startActivity(Intent intent)
  {
    if(intent==null) throw new NullPointerException("intent is null");
    super.startActivity(intent);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    LogUtil.d(getClass().getSimpleName(), "onStart");
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    LogUtil.d(getClass().getSimpleName(), "onDestroy");
  }
  
}
