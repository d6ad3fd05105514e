/*
 * Drives the login screen, its register tab and the forgotten-password screen against the backend.
 * Results are read from the started screen, from toasts, from the saved preferences and from a
 * later backend login. Registration and reset take their SMS code from the backend log through
 * sms, so the code must be requested before it is read.
 */
package com.zenroro.impression.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.selvenor.application.MyApplication;
import com.zenroro.impression.MainActivity;
import com.zenroro.impression.login.R;
import com.zenroro.impression.login.activity.AlterPwdActivity;
import com.zenroro.impression.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountCase {

	/**
	 * Does not wait; callers read the outcome through next or waitToast.
	 */
	private Activity login(String mobile, String passwd) {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_login_phoneNumber, mobile);
		type(a, R.id.et_login_password, passwd);
		click(a, R.id.btn_login);
		return a;
	}

	@Test
	public void logInSavesCredentialsAndOpensMain() throws Exception {
		Activity a = login("13800000002", "123456");
		assertEquals(MainActivity.class, next(a).getClass());
		// A successful login opens the main screen and finishes the login screen.
		assertTrue(a.isFinishing());
		assertEquals("阿象", MyApplication.userInfo.nickname);
		// Only the mobile and the same token the app holds are saved; the password key stays
		// absent.
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE);
		assertEquals("13800000002", saved.getString("UserName", null));
		assertEquals(MyApplication.getToken(), saved.getString("UserToken", null));
		assertNull(saved.getString("UserPwd", null));
	}

	@Test
	public void loginChecksInputAndShowsBackendRefusal() throws Exception {
		// Each row breaks one rule: an empty mobile, an empty password, a number starting with 12,
		// a five-character password, a space in the password, and a wrong password that only the
		// backend can refuse.
		String[][] cases = { { "", "123456", "请输入手机号" }, { "13800000002", "", "请输入密码" },
				{ "12800000002", "123456", "输入的手机号格式不对" }, { "13800000002", "12345", "密码至少为6位" },
				{ "13800000002", "123 456", "密码格式不对" }, { "13800000002", "654321", "用户名或密码错误" } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			waitToast(c[2]);
		}
		// None of the refused attempts may set a user.
		assertNull(MyApplication.userInfo);
	}

	@Test
	public void browseWithoutLoginOpensMain() throws Exception {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(a, R.id.tv_browse_without_login);
		assertEquals(MainActivity.class, next(a).getClass());
		assertNull(MyApplication.userInfo);
	}

	/**
	 * The second child of tabPager is the register tab; the password is typed into both password
	 * fields.
	 */
	private Activity registerTab(String mobile, String passwd) {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((ViewGroup) a.findViewById(R.id.tabPager)).getChildAt(1).performClick();
		type(a, R.id.et_register_phoneNumber, mobile);
		type(a, R.id.et_register_password, passwd);
		type(a, R.id.et_register_passwordagain, passwd);
		return a;
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		Activity a = registerTab("13500000001", "abc123");
		// The code request must come before sms, which waits until the backend has logged the
		// code.
		click(a, R.id.tv_register_obtain_checkCode);
		type(a, R.id.et_register_checkCode, sms("13500000001"));
		click(a, R.id.btn_register);
		assertEquals(MainActivity.class, next(a).getClass());
		// The new account must log in with the password it was registered with.
		assertEquals("13500000001", loginReply("13500000001", "abc123").mobile);
	}

	@Test
	public void registerRefusesTakenMobileAndWrongCode() throws Exception {
		// 13800000001 already exists in the backend, so asking for a code is refused with the
		// error toast.
		Activity a = registerTab("13800000001", "abc123");
		click(a, R.id.tv_register_obtain_checkCode);
		waitToast("20000error");
		a = registerTab("13500000002", "abc123");
		click(a, R.id.tv_register_obtain_checkCode);
		// A code prefixed with x cannot match. The failed login at the end shows that no account
		// was created.
		type(a, R.id.et_register_checkCode, "x" + sms("13500000002"));
		click(a, R.id.btn_register);
		waitToast("该手机号已经注册过");
		assertLoginFails("13500000002", "abc123");
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		// The account is added straight to the backend with the old password.
		backend.accounts.add("13500000003", "old123");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_forget);
		Activity a = next(login);
		assertEquals(AlterPwdActivity.class, a.getClass());
		type(a, R.id.et_alter_phoneNumber, "13500000003");
		click(a, R.id.tv_alter_obtain_checkCode);
		type(a, R.id.et_alter_checkCode, sms("13500000003"));
		// The code is read from the log before the toast is checked; the toast includes the
		// mobile.
		waitToast("验证码已发送至13500000003");
		type(a, R.id.et_alter_password, "new456");
		type(a, R.id.et_alter_confirm_password, "new456");
		click(a, R.id.btn_alter);
		// After the reset the login screen opens; the new password must work and the old one must
		// be refused.
		assertEquals(LoginActivity.class, next(a).getClass());
		assertEquals("13500000003", loginReply("13500000003", "new456").mobile);
		assertLoginFails("13500000003", "old123");
	}
}
