/*
 * Tests the settings screens reached from the My tab: changing the password, changing the phone
 * number, editing the profile, and the refusals of each. open makes the account if the backend
 * lacks it, logs in through myTab, opens Settings and, when asked, one entry of the security
 * centre. The form helpers fill every field and request an SMS code where one is needed; the tests
 * then check toasts, the saved token and the backend's stored account.
 */
package com.zenroro.impression.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.selvenor.application.MyApplication;
import com.zenroro.impression.R;
import com.zenroro.impression.activity.GaimimaActivity;
import com.zenroro.impression.activity.GaishoujihaoActivity;
import com.zenroro.impression.activity.SafetyCenterActivity;
import com.zenroro.impression.activity.SettingActivity;
import com.zenroro.impression.activity.WansanPersonalMessage;
import com.zenroro.impression.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AccountCase {

	/** A settings screen reached from the My tab as a new account: the setting, then the security centre's entry. */
	private Activity open(String mobile, String passwd, int setting, int entry) throws Exception {
		// An existing account is kept as it is, so passwd must match its stored password.
		if (backend.accounts.byMobile(mobile) == null) {
			backend.accounts.add(mobile, passwd);
		}
		Activity main = myTab(mobile, passwd);
		click(main, R.id.my_tv_setting);
		Activity a = next(main);
		assertEquals(SettingActivity.class, a.getClass());
		click(a, setting);
		a = next(a);
		// An entry of 0 means the setting opens the target screen directly, without the security
		// centre.
		if (entry != 0) {
			assertEquals(SafetyCenterActivity.class, a.getClass());
			click(a, entry);
			a = next(a);
		}
		return a;
	}

	private Activity gaimima(String mobile, String old) throws Exception {
		// The same id is clicked twice: on the settings screen it opens the security centre, and
		// in the centre it opens the password form.
		Activity a = open(mobile, "abc123", R.id.set_gaimima, R.id.set_gaimima);
		assertEquals(GaimimaActivity.class, a.getClass());
		type(a, R.id.et_gaimima_phoneNumber, mobile);
		type(a, R.id.et_gaimima_password, old);
		type(a, R.id.et_gaimima_password1, "new456");
		type(a, R.id.et_gaimima_password2, "new456");
		// The code is requested after the form is filled and then read from the backend log.
		click(a, R.id.tv_gaimima_check);
		type(a, R.id.et_gaimima_checkCode, sms(mobile));
		click(a, R.id.btn_gaimima);
		return a;
	}

	@Test
	public void changePasswordThenLogOut() throws Exception {
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("ZJTD_aiyinxiang_App", Context.MODE_PRIVATE);
		// A token is saved first so the test can see it cleared after the change.
		saved.edit().putString("UserToken", "0000").commit();
		Activity a = gaimima("13500000011", "abc123");
		waitToast("修改成功");
		// A password change logs the user out: the app token is null, the saved token is empty and
		// the login screen opens.
		assertEquals(LoginActivity.class, next(a).getClass());
		assertNull(MyApplication.getToken());
		assertEquals("", saved.getString("UserToken", null));
		assertEquals("13500000011", loginReply("13500000011", "new456").mobile);
		assertLoginFails("13500000011", "abc123");
	}

	private Activity gaishouji(String mobile, String newMobile) throws Exception {
		// set_gaimima opens the security centre; set_tv_gaishouji there opens the phone form.
		Activity a = open(mobile, "abc123", R.id.set_gaimima, R.id.set_tv_gaishouji);
		assertEquals(GaishoujihaoActivity.class, a.getClass());
		type(a, R.id.et_gaishouji_phoneNumber, mobile);
		// The new number goes into both of its fields, and the code is sent to the new number,
		// which is where sms reads it.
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
		waitToast("修改成功");
		assertEquals(LoginActivity.class, next(a).getClass());
		assertEquals("13500000022", loginReply("13500000022", "abc123").mobile);
		// The old number must no longer log in.
		assertLoginFails("13500000021", "abc123");
	}

	private Activity profile(String mobile) throws Exception {
		// On the settings screen this id opens the profile form directly.
		Activity a = open(mobile, "abc123", R.id.set_tv_gaishouji, 0);
		assertEquals(WansanPersonalMessage.class, a.getClass());
		// The form fills asynchronously; the wait ends when the nickname field holds the mobile.
		waitText(a, R.id.edt_nickname, mobile);
		return a;
	}

	@Test
	public void editProfileIsSavedAndTheNicknameKept() throws Exception {
		// Sex, state and age are set on the backend account so the form loads them; the age field
		// must show 30.
		User user = backend.accounts.add("13500000051", "abc123");
		user.sex = "男";
		user.gqstate = "已婚";
		user.age = "30";
		Activity a = profile("13500000051");
		assertEquals("30", text(a, R.id.edt_age));
		type(a, R.id.edt_nickname, "小明");
		((Spinner) a.findViewById(R.id.sp_sex)).setSelection(1, false);
		((Spinner) a.findViewById(R.id.sp_gqstate)).setSelection(3, false);
		type(a, R.id.edt_age, "20");
		type(a, R.id.edt_jobs, "摄影师");
		type(a, R.id.edt_tel, "13500000099");
		type(a, R.id.edt_singmes, "你好");
		type(a, R.id.edt_introduce, "爱拍照");
		type(a, R.id.edt_name, "王明");
		type(a, R.id.edt_email, "ming@example.com");
		type(a, R.id.edt_circletype, "摄影");
		// The address popup's district wheel fills asynchronously. Confirming only after it has
		// entries stores the region asserted below, made of province, city and district.
		click(a, R.id.tv_address);
		final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) popup.findViewById(R.id.wv_district)).getChildCount() > 0;
			}
		});
		click(popup, R.id.tv_confirm);
		click(a, R.id.submit);
		waitToast("修改成功");
		assertTrue(a.isFinishing());
		assertEquals("小明", MyApplication.userInfo.nickname);
		User saved = backend.accounts.byMobile("13500000051");
		// The fields are joined with spaces so one comparison checks nine saved values at once.
		assertEquals("小明 女 保密 20 摄影师 13500000099 北京市 北京市 东城区 你好 爱拍照", saved.nickname + " " + saved.sex + " "
				+ saved.gqstate + " " + saved.age + " " + saved.jobs + " " + saved.tel + " " + saved.region + " " + saved.signmes
				+ " " + saved.introduce);
		assertEquals("王明 ming@example.com 摄影", saved.name + " " + saved.email + " " + saved.circletype);
	}

	@Test
	public void settingsRefuseWrongOldPasswordTakenNumberAndIncompleteProfile() throws Exception {
		// A wrong old password is refused.
		gaimima("13500000031", "abc999");
		waitToast("原密码错误");
		// Asking for a code for a number that is already taken is refused with the error toast,
		// and the old number must still log in.
		gaishouji("13500000041", "13800000001");
		waitToast("20000error");
		assertEquals("13500000041", loginReply("13500000041", "abc123").mobile);
		// A new account's profile submitted without any edits is refused as incomplete.
		click(profile("13500000052"), R.id.submit);
		waitToast("请完善资料");
	}
}
