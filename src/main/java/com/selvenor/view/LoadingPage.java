/*
 * A FrameLayout that stacks loading, error, empty and success views at full size and shows one of
 * them according to state. show() sets the state to loading and asks the subclass for a
 * RequestConfig. With no config it shows the success view after 500 ms with null data; otherwise
 * it sends the request through the no-cache HttpUtils. The callback parses the body as JSON into
 * the subclass's type argument, sets the state, calls refreshSuccessView and then showPage. The
 * error view's button calls show() again, and cancelRequest stops a pending request.
 */
package com.selvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.base.baselibrary.R;
import com.selvenor.model.GsonObjModel;
import com.selvenor.model.RequestConfig;
import com.selvenor.utils.HttpHelper;
import com.selvenor.utils.LogUtil;
import com.selvenor.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;

/**
 * 描述：自定义升级，是在父类上FrameLayout的再一次扩展功能<br>
 * 加载不同的view <p>
 * 1.上部分抽象方法createSuccessView;请求<br>
 * 2.showPage()显示布局内容 <br>
 * @param <RESPONSE>
 * 
 */
public abstract class LoadingPage<RESPONSE> extends FrameLayout {

	//加载中的view
	private View loadingView;
	//加载错误的view
	private View errorView;
	//数据为空的view
	private View emptyView;
	//成功的view
	private View successView;
	/** 未知 */
	public static final int STATE_UNKOWN = 0;
	/** 加载中 */
	public static final int STATE_LOADING = 1;
	/** 加载失败 */
	public static final int STATE_ERROR = 2;
	/** 集合什么的返回的值为空 */
	public static final int STATE_EMPTY = 3;
	/** 成功 */
	public static final int STATE_SUCCESS = 4;
	/**请求成功*/
	public static final String HTTP_CODE_SUCCESS = "10000";
	/**请求错误*/
	public static final String HTTP_CODE_ERROR = "20000";
	/**其他错误（数据格式转换错误）*/
	public static final String HTTP_CODE_OTHERERROR = "30000";
	/**状态*/
	public int state = STATE_UNKOWN;
	/**网络请求句柄*/
	private  HttpHandler<String> send;

	/**
	 * Only this constructor sets the loading state and applies visibility right away. The other
	 * two leave the state unknown and all four children visible until showPage or show runs.
	 */
	public LoadingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		state=STATE_LOADING;

		showPage();

	}
	public LoadingPage(Context context ) {
		super(context);
		init();
	}

	public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}
	/**
	 * 初始化View的类型
	 */
	private void init() {
		// This runs inside the superclass constructor, so the subclass's createSuccessView
		// executes before the subclass's own field initializers. Children are added in this order,
		// which leaves the success view on top.
		loadingView = createLoadingView();
		// 能找到loading页面
		if (loadingView != null) {
			addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		errorView = createErrorView();
		if (errorView != null) {
			addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		emptyView = createEmptyView();
		if (emptyView != null) {
			addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		successView = createSuccessView();
		if (successView != null) {
			addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}

	}
	



	/**
	 * 显示view
	 */
	private void showPage() {
		if (loadingView != null) {

			// The unknown state also shows the loading view.
			loadingView.setVisibility((state == STATE_UNKOWN || state == STATE_LOADING) ? View.VISIBLE
					: View.INVISIBLE);
		}
		if (errorView != null) {
			errorView
					.setVisibility(state == STATE_ERROR ? View.VISIBLE
							: View.INVISIBLE);
		}
		if (emptyView != null) {
			emptyView
					.setVisibility(state == STATE_EMPTY ? View.VISIBLE
							: View.INVISIBLE);
		}
		//请求成功
		if (state == STATE_SUCCESS) {
			if (successView != null) {
				successView.setVisibility(View.VISIBLE);


			}
		} else {
			if (successView != null) {
				successView.setVisibility(View.INVISIBLE);

			}
		}
	}
	/**
	 * 显示相对应的view
	 * @param state
	 */
	public void showPage(int state) {

		// Any int is accepted; a value outside 0 to 4 hides all four children.
		this.state=state;
		showPage();
	}

	/**
	 * 创建空的布局view
	 * 
	 * @return
	 */
	private View createEmptyView() {
		View view = View.inflate(UiUtils.getContext(),
				R.layout.loadpage_empty, null);
		return view;
	}

	/**
	 * 创建错误的布局
	 * 
	 * @return
	 */
	private View createErrorView() {
		View view = View.inflate(UiUtils.getContext(),
				R.layout.loadpage_error, null);
		Button page_bt=(Button) view.findViewById(R.id.page_bt);
		// The retry button restarts the whole load through show().
		page_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//重新加载
				show();
			}
		});
		return view;
	}

	/**
	 * 创建加载中的布局
	 * 
	 * @return
	 */
	private View createLoadingView() {
		View view = View.inflate(UiUtils.getContext(),
				R.layout.loadpage_loading, null);
		return view;
	}


	/**
	 * 显示包括数据请求的过程,然后重新再设置布局
	 */
	public void show() {
		//发送重新刷新操作
		if (state == STATE_ERROR || state == STATE_EMPTY || state == STATE_SUCCESS) {
			// Unknown and loading states are left as they are, since both already display the
			// loading view.
			state = STATE_LOADING;
		}
		//每次将初始状态设置STATE_LOADING
		showPage();
		//没有请求配置时直接显示成功页面
		if (setRequestConfig()==null) {
			// setRequestConfig is called again below, so it must return the same answer both
			// times. With no request, the loading view stays up for 500 ms, then
			// refreshSuccessView receives null and the success view is shown.
			UiUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					state = STATE_SUCCESS;
					refreshSuccessView(null);
					showPage();
				}
			}, 500);
		}else {
			RequestConfig requestConfig=setRequestConfig();
			if (requestConfig==null) {
				// Reached only when the second setRequestConfig call returns null after the first
				// did not.
				throw new NullPointerException("requestConfig==null");
			}
			if (send != null) {
				if (send.getState() != HttpHandler.State.CANCELLED || send.getState() !=HttpHandler.State.SUCCESS || send.getState() !=HttpHandler.State.FAILURE) {
					send.cancel();
				}

			}
			// The new handler replaces the old one in send. The result arrives later through the
			// callback, which sets the final state.
			sendRequest(requestConfig);
			showPage();
		}


	}
	/**
	 * 网络请求进行网络请求参数设置复写部分<br>
	 * requstConfig;<br>
	 * 
	 */
	
	protected abstract RequestConfig setRequestConfig();
	/**
	 * 发送网络请求的
	 */
	private void sendRequest(RequestConfig requestConfig) {
		final Gson gson=new Gson();
		// The handler is kept so that cancelRequest and the next show() can reach this request.
		send= HttpHelper.getNoCacheHttpUtils().send(requestConfig.getHttpMethod(), 
				requestConfig.getUrl(), requestConfig.getRequestParams(), new RequestCallBack<String>() {
					private RESPONSE mResponse;

					@Override  
					public void onCancelled() {
						LogUtil.d("onCancelled");
						super.onCancelled();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.d("onFailure");
						// A transport failure shows the error view without calling onParseError.
						state=STATE_ERROR;
						showPage();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						GsonObjModel<String> response;
						LogUtil.d("onSuccess");
						// A status of 0 is accepted alongside 200.
						if (responseInfo.statusCode==HttpURLConnection.HTTP_OK||responseInfo.statusCode==0) {
							try {

								// 子类声明的泛型类型即为解析目标
								ParameterizedType parameterizedType = (ParameterizedType) LoadingPage.this.getClass().getGenericSuperclass();
								// This works only when the runtime class directly extends
								// LoadingPage with a concrete type. For example, an anonymous new
								// LoadingPage<Products>(context) {...} parses into Products. A raw
								// or deeper subclass makes the cast above throw
								// ClassCastException, which the last catch turns into the error
								// state.
								mResponse= gson.fromJson(responseInfo.result, parameterizedType.getActualTypeArguments()[0]);
								// Gson returns null for an empty body, which leads to the empty
								// view.
								if (mResponse==null) {
									state=STATE_EMPTY;
								}else {
									state=STATE_SUCCESS;
								}
								// This is called in the empty case too, with null. An exception
								// thrown here is caught below and turns the page into the error
								// state.
								refreshSuccessView(mResponse);
								showPage();
							}catch (JsonSyntaxException e) {
								try {
									// The body is retried as a GsonObjModel<String> envelope so
									// the server's code and message reach onParseError. If that
									// also fails, a local envelope with HTTP_CODE_OTHERERROR is
									// built.
									response= gson.fromJson(responseInfo.result, new TypeToken<GsonObjModel<String>>() {
									}.getType());
								} catch (Exception e2) {
									response=new  GsonObjModel<String>(); 
									response.code=HTTP_CODE_OTHERERROR;
									response.message="数据转换错误："+e2.getMessage();
								}

								LogUtil.d("state = STATE_ERROR"+e.getMessage());

								state=STATE_ERROR;
								onParseError(response,responseInfo.result);
								showPage();

							}catch (Exception e) {
								// Any other exception, including the ClassCastException from the
								// type lookup, yields an HTTP_CODE_OTHERERROR envelope carrying
								// the exception message.
								LogUtil.d("state = STATE_ERROR"+e.getMessage());
								response=new  GsonObjModel<String>(); 
								response.code=HTTP_CODE_OTHERERROR;
								response.message=e.getMessage();
								state=STATE_ERROR;
								onParseError(response,responseInfo.result);
								showPage();
							}
						}else {
							// Other status codes show the error view without calling onParseError.
							LogUtil.d("state = STATE_ERROR");
							state=STATE_ERROR;
							showPage();
						}
					}
				});
		
	}
	/**
	 * Hook called on the parse-failure paths with the envelope and the raw body; it does nothing
	 * unless overridden.
	 */
	public void onParseError(GsonObjModel<String> response,String result) {
		
	}
	public void cancelRequest(){
		if (send != null) {
			// Cancels only while the handler is not in a terminal state.
			if (send.getState() != HttpHandler.State.CANCELLED && send.getState() !=HttpHandler.State.FAILURE && send.getState() !=HttpHandler.State.SUCCESS) {
				send.cancel(true);
			}

		}

	}
	/**
	 * 创建成功页面
	 */
	public abstract View createSuccessView();


	/**
	 * 设置success上面的数据
	 * @param data
	 */
	public abstract void refreshSuccessView(RESPONSE data);

	/**
	 * Its values mirror STATE_ERROR, STATE_EMPTY and STATE_SUCCESS.
	 */
	public enum LoadResult {
		error(2), empty(3), success(4);

		int value;

		private LoadResult(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	};

}
