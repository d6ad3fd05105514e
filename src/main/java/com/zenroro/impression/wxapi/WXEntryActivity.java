/*
 * Empty activity whose behaviour comes entirely from the Umeng WXCallbackActivity it extends.
 */
package com.zenroro.impression.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
