/*
 * Runs the account screens against the stub server: login with wrong and right passwords, the
 * profile text, logging out, registering, changing the password and resetting it by SMS code. Then
 * it runs the school-bus login with and without remembering the password. Screens are built one at
 * a time, and click waits on a toast or on finishing, because the network answers come back on
 * other threads. Each test checks the outcome through the next screen started, the latest toast
 * and the shared preferences.
 */
package com.example.hisenses;

import static com.example.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.StubServer;
import com.hisense.gybus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, profile, log out, register, change and reset the password, against the stub server (user guiyang/123456). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * A fresh stub server for each test, so a password changed in one test does not carry into
	 * another.
	 */
	@Rule
	public StubServer server = new StubServer();

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks and waits until the screen finishes or shows a toast. */
	private static void click(Activity activity, int id) throws InterruptedException {
		// Taking the count before the click lets a new toast be told apart from earlier ones.
		int toasts = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		// The wait's result is not checked here; callers assert on the toast or on the next screen
		// instead.
		waitFor(() -> activity.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}

	/** Logs in; returns the screen the login opened, or null. */
	private static String login(String name, String password) throws InterruptedException {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.txt_username, name);
		type(login, R.id.txt_password, password);
		click(login, R.id.btn_login);
		// Null when the login started no screen, e.g. after a rejected password.
		Intent next = shadowOf(login).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static SharedPreferences prefs(Activity activity) {
		// The preferences file where the login screens keep the login state and user id.
		return activity.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	@Test
	public void loginShowsAccountAndProfileAndLogoutClearsIt() throws Exception {
		// A rejected login starts no screen and says so in a toast.
		assertEquals(null, login("guiyang", "wrongpass"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		assertEquals(AccountActivity.class.getName(), login("guiyang", "123456"));
		// Built after the login, so it reads the saved login state.
		Activity profile = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertTrue(prefs(profile).getBoolean("islogin", false));
		assertEquals("123456", prefs(profile).getString("password", ""));
		TextView account = (TextView) profile.findViewById(R.id.tv_account);
		// The account details are filled in only once the server answers.
		waitFor(() -> account.getText().length() > 0);
		assertTrue(account.getText().toString().contains("用户名：guiyang"));
		assertTrue(account.getText().toString().contains("真实姓名：张三"));

		Activity center = Robolectric.buildActivity(AccountActivity.class).setup().get();
		center.findViewById(R.id.btn_exit).performClick();
		// Logging out turns islogin off and sets Appuserid to "", not removing it.
		assertFalse(prefs(center).getBoolean("islogin", true));
		assertEquals("", prefs(center).getString("Appuserid", null));
	}

	@Test
	public void registerRefusesAMistypedConfirmationThenLogsIn() throws Exception {
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.txt_login, "lisi");
		type(regist, R.id.txt_loginpassword, "abcd1234");
		// The confirmation differs from the password in its last character.
		type(regist, R.id.txt_querenpassword, "abcd1235");
		type(regist, R.id.txt_phonenum, "13800000002");
		type(regist, R.id.txt_shenfenzheng, "520102199001011234");
		type(regist, R.id.txt_truename, "李四");
		click(regist, R.id.login_btn);
		assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.txt_querenpassword, "abcd1234");
		click(regist, R.id.login_btn);
		assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
		// The new account can log in at once.
		assertEquals(AccountActivity.class.getName(), login("lisi", "abcd1234"));
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		// Only the saved login state matters here; the started screen is not checked.
		login("guiyang", "123456");
		Activity edit = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
		type(edit, R.id.pwd_old, "123456");
		type(edit, R.id.pwd_new, "newpass88");
		type(edit, R.id.pwd_new_replay, "newpass88");
		click(edit, R.id.ok_button);
		Intent next = shadowOf(edit).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The password screen sends the user back to login with bj set to 999.
		assertEquals(999, next.getIntExtra("bj", 0));
		// Once the password has changed, the old one is refused.
		assertEquals(null, login("guiyang", "123456"));
		assertEquals(AccountActivity.class.getName(), login("guiyang", "newpass88"));
	}

	@Test
	public void smsCodeResetsThePasswordAndAWrongCodeIsRefused() throws Exception {
		// The reset is found by phone number, so a different saved user id must not get in the
		// way.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("Appuserid", "1002").commit(); // another user's login on this phone
		Activity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(find, R.id.txt_phone, "13800000001");
		click(find, R.id.btn_getyzm);
		// Requesting a code puts it in the code field, and it is read from there.
		String code = ((EditText) find.findViewById(R.id.txt_yanzhengma)).getText().toString();
		assertEquals(6, code.length());

		// A leading "x" makes a seven-character code that cannot match.
		type(find, R.id.txt_yanzhengma, "x" + code);
		click(find, R.id.btn_next);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The new-password section stays hidden after a wrong code.
		assertEquals(View.GONE, find.findViewById(R.id.lin_2).getVisibility());

		type(find, R.id.txt_yanzhengma, code);
		// A right code shows neither a toast nor a finish, so the click is followed by a wait on
		// the section turning visible.
		find.findViewById(R.id.btn_next).performClick();
		waitFor(() -> find.findViewById(R.id.lin_2).getVisibility() == View.VISIBLE);
		type(find, R.id.txt_new, "reset2024");
		type(find, R.id.txt_new2, "reset2024");
		click(find, R.id.btn_submit);
		// Submitting the new password closes the screen.
		assertTrue(find.isFinishing());
		assertEquals(AccountActivity.class.getName(), login("guiyang", "reset2024"));
	}

	@Test
	public void schoolBusLoginKeepsThePasswordOnlyWhenRemembered() throws Exception {
		// Pins the server time to 08:00, so the login has a bus to show and the screen finishes.
		server.at(8, 0); // a bus on the road, so each login ends on its map
		RMLoginActivity login = Robolectric.buildActivity(RMLoginActivity.class).setup().get();
		type(login, R.id.cardid, "guiyang");
		type(login, R.id.pwd, "123456");
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(waitFor(login::isFinishing));
		SharedPreferences remember = login.getSharedPreferences("remeberpassword", Context.MODE_PRIVATE);
		assertEquals("guiyang", remember.getString("rm_loginname", ""));
		// Without the box ticked, the name is kept but the password is stored as "".
		assertEquals("", remember.getString("rm_loginpassword", ""));
		RMLoginActivity again = Robolectric.buildActivity(RMLoginActivity.class).setup().get();
		type(again, R.id.cardid, "guiyang");
		type(again, R.id.pwd, "123456");
		// Ticking the remember box before logging in stores the password too.
		again.findViewById(R.id.login_check).performClick();
		again.findViewById(R.id.login_btn).performClick();
		assertTrue(waitFor(again::isFinishing));
		// The same preferences object sees the second screen's commit.
		assertEquals("123456", remember.getString("rm_loginpassword", ""));
	}
}
