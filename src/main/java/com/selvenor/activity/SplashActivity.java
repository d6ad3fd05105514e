/*
 * Shows a fading-in splash image for two seconds, then routes the user: to the guide on first
 * launch, otherwise to the main screen, first refreshing the saved login's user data when one is
 * stored. onCreate starts the animation, reads the saved name and token, and schedules the delayed
 * message that does the routing. The handler runs ToNextPager and then finishes this activity at
 * once. The login request therefore answers after the splash is gone, and its callback opens the
 * main screen itself.
 */
package com.selvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.base.baselibrary.R;
import com.selvenor.UserInfo;
import com.selvenor.application.MyApplication;
import com.selvenor.http.HttpRequestAdapter;
import com.selvenor.http.HttpRequestFactory;
import com.selvenor.model.BaseModel;
import com.selvenor.model.GsonObjModel;
import com.selvenor.utils.MyUrlUtils;
import com.selvenor.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

public class SplashActivity extends Activity
{

    private AnimationSet animationSet;
    private ImageView    guide_iv;

    /**
     * Any message triggers the same routing. Only one message, with what 0, is ever sent.
     */
    Handler              handler = new Handler() {
                                         public void handleMessage(Message msg) {
                                             ToNextPager();
                                             finish();
                                         }
                                     };
    /**
     * A separate preferences file from the "config" one that holds the first-launch flag.
     */
    private SharedPreferences mSharePreferences;
    private String userName;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        initAnimation();
        // Read in onCreate, before the 2000 ms message can call ToNextPager. A missing key reads
        // as an empty string.
        mSharePreferences = getSharedPreferences("ZJTD_aiyinxiang_App",MODE_PRIVATE);
        userName = mSharePreferences.getString("UserName", "");
        token = mSharePreferences.getString("UserToken","");
        initView();
    }

    @Override
    protected void onDestroy()
    {
        // Left with back before the delay ends: neither the next screen nor the login starts.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView()
    {
        guide_iv = (ImageView) findViewById(R.id.guide_iv);
        guide_iv.startAnimation(animationSet);
        // The 800 ms fade ends well before this 2000 ms delay, so the full image stays shown for
        // about 1.2 s.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void initAnimation()
    {
        // false means each child animation keeps its own interpolator instead of sharing the
        // set's.
        animationSet = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(800);
        // Keeps the image fully opaque after the fade instead of returning to transparent.
        alpha.setFillAfter(true);
        animationSet.addAnimation(alpha);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
             
            }
        });

    }

	private void ToNextPager() {

		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		// The flag defaults to true when absent, so a fresh install goes to the guide.
		// GuideActivity writes false when the guide is left.
		boolean First = sp.getBoolean("First", true);
		if (First) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);

		} else {
			// Both name and token must be non-empty. If either is empty, the user goes straight to
			// the main screen without a request.
			if (!"".equals(userName) && !"".equals(token)) {
				// The saved login is the token the login reply gave; the password is not kept.
				RequestParams param = new RequestParams();
				param.addBodyParameter("token", token);
				HttpRequestFactory.sendPostRequest(MyUrlUtils
						.getFullURL("/aiyx/service/index.php?controller=per&action=infoover"), param,
						new HttpRequestAdapter<GsonObjModel<UserInfo>>() {

							@Override
							public void onHttpCodeIsSuccess(GsonObjModel<UserInfo> result) {
								// Stores the reply's resultCode object as the global user, then
								// sets its token to the saved one, so the global user carries the
								// token that was sent.
								MyApplication.userInfo = result.resultCode;
								MyApplication.userInfo.token = token;
							}

							@Override
							public void onHttpCodeNoTokenError(BaseModel result) {
								ToastUtil.show(result.message);
							}
							

							@Override
							public void onHttpCodeIsError(BaseModel result) {
								ToastUtil.show(result.message);
								super.onHttpCodeIsError(result);
							}

							// Every answer ends on the main screen: logged in on success, else
							// logged out after the message.
							@Override
							public void onEnd() {
								Intent intent = new Intent("com.zenroro.impression.MainActivity");
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								SplashActivity.this.startActivity(intent);
							}

						});
			} else {
				Intent intent = new Intent("com.zenroro.impression.MainActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			}
		}

	}

}
