package com.zenroro.impression.account;

import android.app.Activity;

import com.selvenor.application.MyApplication;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.GaimimaActivity;
import com.zenroro.impression.activity.GaishoujihaoActivity;
import com.zenroro.impression.activity.SafetyCenterActivity;
import com.zenroro.impression.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SecurityTest extends AccountCase {

	/** The security centre's entry, logged in as a new account. */
	private Activity open(String mobile, String passwd, int entry) throws Exception {
		backend.accounts.add(mobile, passwd);
		MyApplication.userInfo = loginReply(mobile, passwd);
		Activity center = Robolectric.buildActivity(SafetyCenterActivity.class).setup().get();
		click(center, entry);
		return next(center);
	}

	private Activity gaimima(String mobile, String old) throws Exception {
		Activity a = open(mobile, "abc123", R.id.set_gaimima);
		assertEquals(GaimimaActivity.class, a.getClass());
		type(a, R.id.et_gaimima_phoneNumber, mobile);
		type(a, R.id.et_gaimima_password, old);
		type(a, R.id.et_gaimima_password1, "new456");
		type(a, R.id.et_gaimima_password2, "new456");
		click(a, R.id.tv_gaimima_check);
		type(a, R.id.et_gaimima_checkCode, sms(mobile));
		click(a, R.id.btn_gaimima);
		return a;
	}

	@Test
	public void changePasswordThenLogOut() throws Exception {
		Activity a = gaimima("13500000011", "abc123");
		toast("修改成功");
		assertEquals(LoginActivity.class, next(a).getClass());
		assertNull(MyApplication.getToken());
		assertEquals("13500000011", loginReply("13500000011", "new456").mobile);
		assertLoginFails("13500000011", "abc123");
	}

	private Activity gaishouji(String mobile, String newMobile) throws Exception {
		Activity a = open(mobile, "abc123", R.id.set_tv_gaishouji);
		assertEquals(GaishoujihaoActivity.class, a.getClass());
		type(a, R.id.et_gaishouji_phoneNumber, mobile);
		type(a, R.id.et_gaishouji_phoneNumber2, newMobile);
		type(a, R.id.et_gaishouji_phoneNumber3, newMobile);
		type(a, R.id.et_gaishouji_password, "abc123");
		click(a, R.id.tv_gaishouji_get);
		return a;
	}

	@Test
	public void changePhoneThenNewNumberLogsIn() throws Exception {
		Activity a = gaishouji("13500000021", "13500000022");
		type(a, R.id.et_gaishouji_checkCode, sms("13500000022"));
		click(a, R.id.btn_gaishouji);
		toast("修改成功");
		assertEquals(LoginActivity.class, next(a).getClass());
		assertEquals("13500000022", loginReply("13500000022", "abc123").mobile);
		assertLoginFails("13500000021", "abc123");
	}

	@Test
	public void backendRefusesWrongOldPasswordAndTakenNumber() throws Exception {
		gaimima("13500000031", "abc999");
		toast("原密码错误");
		gaishouji("13500000041", "13800000001");
		toast("20000error");
		assertEquals("13500000041", loginReply("13500000041", "abc123").mobile);
	}
}
