/*
 * Activity base with two shortcuts: start an activity by its class, or start one and finish the
 * current one so it leaves the back stack.
 */
package com.selvenor.base;

import android.app.Activity;
import android.content.Intent;

public class BaseActivity extends Activity {

	public void startActivity(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}

	public void startActivityAndFinishSelf(Intent intent) {
		startActivity(intent);
		finish();
	}
}
