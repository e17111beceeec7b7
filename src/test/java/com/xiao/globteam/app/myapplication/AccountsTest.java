/*
 * Drives the app through its account screens under Robolectric, starting from the launcher through
 * AppTest and opening each started activity in turn. Results are checked on screen, in the
 * backend's Store and in the app's saved preferences. Steps that wait on a network reply go
 * through followAfterReply or waitUntil, which pump the main looper until a screen start or toast
 * appears. The helpers at the end fill in screens, tap rows of laid-out RecyclerViews and build
 * the saved-account JSON; seed users 13800000001 and 13800000002 belong to u1 and u2.
 */
package com.xiao.globteam.app.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xiao.globteam.app.myapplication.activity.LoginActivity;
import com.xiao.globteam.app.myapplication.activity.LoginInActivity;
import com.xiao.globteam.app.myapplication.activity.LoginWelcomeActivity;
import com.xiao.globteam.app.myapplication.activity.MainActivity;
import com.xiao.globteam.app.myapplication.activity.RegistCodeActivity;
import com.xiao.globteam.app.myapplication.activity.RegistPhoneActivity;
import com.xiao.globteam.app.myapplication.activity.SeetingActivity;
import com.xiao.globteam.app.myapplication.activity.SetPasswordActivity;
import com.xiao.globteam.app.myapplication.activity.ToLoginActivity;
import com.xiao.globteam.app.myapplication.widget.VerifyCodeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 3-10: language, sign-up, logins, saved accounts, passwords and log out. */
public class AccountsTest extends AppTest {
    /**
     * A phone with no account under +86 before the sign-up tests;
     * passwordsThatDifferOrBreakTheRuleAreRefused asserts it still has none after the refusals.
     */
    private static final String NEW_PHONE = "13800000000";

    @Test
    public void languageChosenOnTheEntryScreenTranslatesIt() {
        LoginInActivity entry = openEntryScreen();

        click(entry, R.id.ll_language);
        // Item 1 of the language list is the one the next assert expects to save as "zh"; choosing
        // it starts the entry screen anew, and that new instance is checked.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        LoginInActivity again = follow(LoginInActivity.class);

        assertEquals("zh", MyApplication.spUtil.get("language"));
        assertEquals("简体中文", text(again, R.id.tv_language));
        assertEquals("注册", text(again, R.id.tv_regist));
    }

    @Test
    public void languageChosenInSettingsTranslatesThemAndBackOpensMe() {
        // A stored account makes startApp sign in, so the me tab leads to settings rather than the
        // login screens.
        storeAccount("13800000001", "pass1234");
        SeetingActivity settings = openSettings(startApp());

        click(settings, R.id.ll_language);
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        SeetingActivity again = follow(SeetingActivity.class);

        assertEquals("ko", MyApplication.spUtil.get("language"));
        assertEquals("설정", text(again, R.id.tv_title_back));
        click(again, R.id.title_back);
        MainActivity main = follow(MainActivity.class);
        assertEquals("나", text(main, R.id.tab_me));
        // Back from settings opens the main screen on page 3, the me tab, already in the chosen
        // language.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    @Test
    public void signUpWithPhoneCodeAndPassword() {
        LoginInActivity entry = openEntryScreen();
        click(entry, R.id.tv_regist);
        RegistPhoneActivity phoneScreen = follow(RegistPhoneActivity.class);
        // The country is picked before typing, so the code goes out under +82, which enterCode
        // uses to read it from the Store.
        pickCountry(phoneScreen, "South Korea");
        type(phoneScreen, R.id.et_phone, NEW_PHONE);

        setPassword(enterCode(phoneScreen, "+82"), "abc123");
        click(followAfterReply(LoginWelcomeActivity.class), R.id.btn_next);
        follow(MainActivity.class);

        String uId = store.userIdForToken(MyApplication.spUtil.get("token"));
        assertEquals(store.userByPhone("+82", NEW_PHONE).uId, uId);
        assertEquals("abc123", store.user(uId).password);
        // The saved area code is the URL-encoded form of +82.
        assertEquals("%2B82", MyApplication.spUtil.get("code"));
        assertTrue(entry.isFinishing());
    }

    /** With no country known for this network, sign-up takes the area code of the app's language. */
    @Test
    public void signUpAreaCodeFollowsTheLanguageWithoutACountry() {
        // With the language set first and no country picked, the SMS lookup under +82 only
        // succeeds if sign-up took that area code.
        MyApplication.spUtil.put("language", "ko");
        click(openEntryScreen(), R.id.tv_regist);
        RegistPhoneActivity phoneScreen = follow(RegistPhoneActivity.class);
        type(phoneScreen, R.id.et_phone, NEW_PHONE);

        enterCode(phoneScreen, "+82");
        assertEquals("Korea(+82)", text(phoneScreen, R.id.tv_cn));
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginInActivity entry = openEntryScreen();
        click(entry, R.id.tv_login);
        ToLoginActivity login = follow(ToLoginActivity.class);
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "pass1234");
        click(login, R.id.btn_login);

        // The login starts the main screen from a network reply; afterwards the token belongs to
        // u2 and the phone is in the saved-account list.
        followAfterReply(MainActivity.class);
        assertEquals("u2", store.userIdForToken(MyApplication.spUtil.get("token")));
        assertTrue(MyApplication.spUtil.get("userinfo_list").contains("13800000002"));
        assertTrue(login.isFinishing() && entry.isFinishing());
    }

    @Test
    public void savedAccountLogsInWithOneTap() {
        saveAccounts("13800000001", "13800000002");
        LoginActivity list = openSavedAccounts(startApp());

        // Row 1 holds the second saved phone, so the one-tap login must sign in as u2.
        click(row(list, 1).findViewById(R.id.tv_login));

        followAfterReply(MainActivity.class);
        assertEquals("u2", store.userIdForToken(MyApplication.spUtil.get("token")));
        assertEquals("13800000002", MyApplication.spUtil.get("phone"));
    }

    @Test
    public void savedAccountIsRemovedFromTheList() {
        saveAccounts("13800000001", "13800000002");
        LoginActivity list = openSavedAccounts(startApp());

        // Removing row 0 drops 13800000001 from the saved JSON and leaves one row; removing the
        // last one sends the app to the entry screen.
        removeRow(list, 0);

        String saved = MyApplication.spUtil.get("userinfo_list");
        assertTrue(saved.contains("13800000002") && !saved.contains("13800000001"));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        removeRow(list, 0);
        assertEquals(LoginInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginInActivity entry = openEntryScreen();
        click(entry, R.id.tv_login);
        click(follow(ToLoginActivity.class), R.id.tv_forgot_password);
        RegistPhoneActivity phoneScreen = follow(RegistPhoneActivity.class);
        type(phoneScreen, R.id.et_phone, "13800000001");

        // The reset reuses the sign-up phone screen under +86 for existing user u1 and ends with a
        // session for u1.
        setPassword(enterCode(phoneScreen, "+86"), "newpass1");
        click(followAfterReply(LoginWelcomeActivity.class), R.id.btn_next);
        follow(MainActivity.class);

        assertEquals("newpass1", store.user("u1").password);
        assertEquals("u1", store.userIdForToken(MyApplication.spUtil.get("token")));
        assertTrue(phoneScreen.isFinishing() && entry.isFinishing());
    }

    @Test
    public void passwordIsChangedFromSettingsAndItsSavedAccountReplaced() {
        storeAccount("13800000001", "pass1234");
        saveAccounts("13800000001");
        click(openSettings(startApp()), R.id.ll_chagnepwd);
        RegistPhoneActivity phoneScreen = follow(RegistPhoneActivity.class);
        type(phoneScreen, R.id.et_phone, "13800000001");

        setPassword(enterCode(phoneScreen, "+86"), "newpass1");
        // The new password reaches the Store through a network request, so the test waits for it
        // and for the success toast before reading the saved list.
        waitUntil(() -> "newpass1".equals(store.user("u1").password));
        waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.successfully).equals(latestToast()));
        String saved = MyApplication.spUtil.get("userinfo_list");
        // Splitting on the phone gives two parts only when it appears exactly once (the JSON never
        // ends with it), so the entry was replaced, not added.
        assertTrue(saved, saved.split("13800000001").length == 2 && saved.contains("newpass1") && !saved.contains("pass1234"));
    }

    @Test
    public void logOutClearsTheSessionAndShowsTheLogin() {
        storeAccount("13800000001", "pass1234");
        MainActivity main = startApp();
        click(openSettings(main), R.id.ll_log_out);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));

        // Log out leaves token and phone as empty strings, finishes the main screen and starts the
        // saved-accounts screen.
        assertEquals("", MyApplication.spUtil.get("token"));
        assertEquals("", MyApplication.spUtil.get("phone"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- the checks the code makes

    @Test
    public void emptyPhoneIsRefused() {
        click(openEntryScreen(), R.id.tv_regist);
        RegistPhoneActivity phoneScreen = follow(RegistPhoneActivity.class);
        // Blank spaces count as no phone and bring the same toast as a wrong number.
        type(phoneScreen, R.id.et_phone, "  ");
        click(phoneScreen, R.id.btn_next);

        assertEquals(phoneScreen.getString(R.string.Please_enter_the_correct_phone_numbe), latestToast());
    }

    @Test
    public void wrongCodeIsRefused() {
        click(openEntryScreen(), R.id.tv_regist);
        RegistPhoneActivity phoneScreen = follow(RegistPhoneActivity.class);
        type(phoneScreen, R.id.et_phone, NEW_PHONE);
        click(phoneScreen, R.id.btn_next);
        RegistCodeActivity codeScreen = followAfterReply(RegistCodeActivity.class);
        String refused = codeScreen.getString(R.string.Please_enter_the_conde);

        // Next with no code typed brings the refusal toast; the reset stops that toast from
        // satisfying the wait below.
        click(codeScreen, R.id.btn_next);
        assertEquals(refused, latestToast());
        ShadowToast.reset();
        String sent = store.lastSmsCode("+86", NEW_PHONE);
        // Changes only the first digit of the sent code, so "123456" becomes "223456" and "987654"
        // becomes "187654", always a wrong code of the right length.
        typeCode(codeScreen, (sent.charAt(0) == '1' ? "2" : "1") + sent.substring(1));
        waitUntil(() -> refused.equals(latestToast()));
        // A refused code starts no screen.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void passwordsThatDifferOrBreakTheRuleAreRefused() {
        click(openEntryScreen(), R.id.tv_regist);
        RegistPhoneActivity phoneScreen = follow(RegistPhoneActivity.class);
        type(phoneScreen, R.id.et_phone, NEW_PHONE);
        SetPasswordActivity screen = enterCode(phoneScreen, "+86");
        String differ = screen.getString(R.string.The_passwords_you_entered_twice);
        String rule = screen.getString(R.string.plaseuserenglish);

        // Empty passwords get the mismatch message; five characters, seventeen characters and a
        // "!" get the rule message, while the six-character "abc123" passes elsewhere.
        assertEquals(differ, refusal(screen, "", ""));
        assertEquals(differ, refusal(screen, "abc123", "abc124"));
        assertEquals(rule, refusal(screen, "abc12", "abc12"));
        assertEquals(rule, refusal(screen, "abcdefgh123456789", "abcdefgh123456789"));
        assertEquals(rule, refusal(screen, "abc12!", "abc12!"));
        // None of the refused attempts created the account.
        assertNull(store.userByPhone("+86", NEW_PHONE));
    }

    @Test
    public void wrongPasswordIsRefusedAtLogin() {
        click(openEntryScreen(), R.id.tv_login);
        ToLoginActivity login = follow(ToLoginActivity.class);
        type(login, R.id.et_phone, "13800000002");
        // One extra character makes the password wrong; the token stays empty and no screen
        // starts.
        type(login, R.id.et_password, "pass12345");
        click(login, R.id.btn_login);

        waitUntil(() -> login.getString(R.string.Please_enter_full).equals(latestToast()));
        assertEquals("", MyApplication.spUtil.get("token"));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    // ---------------------------------------------------------------- the way there

    private LoginInActivity openEntryScreen() {
        // No account is stored, so the me tab starts LoginActivity, which then starts
        // LoginInActivity; both starts are followed in order.
        MainActivity main = startApp();
        click(main, R.id.tab_me);
        follow(LoginActivity.class);
        return follow(LoginInActivity.class);
    }

    private LoginActivity openSavedAccounts(MainActivity main) {
        click(main, R.id.tab_me);
        return follow(LoginActivity.class);
    }

    private SeetingActivity openSettings(MainActivity main) {
        click(main, R.id.tab_me);
        // The icon in the me tab's title opens settings.
        click(main, R.id.title_iv);
        return follow(SeetingActivity.class);
    }

    /** Sends the SMS, types the code the stand-in sent, and returns the password screen. */
    private SetPasswordActivity enterCode(RegistPhoneActivity phoneScreen, String areaCode) {
        // The phone is read back from the field so the Store lookup uses exactly what was typed.
        String phone = text(phoneScreen, R.id.et_phone);
        click(phoneScreen, R.id.btn_next);
        RegistCodeActivity codeScreen = followAfterReply(RegistCodeActivity.class);
        typeCode(codeScreen, store.lastSmsCode(areaCode, phone));
        return followAfterReply(SetPasswordActivity.class);
    }

    private static void setPassword(SetPasswordActivity screen, String password) {
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_confingpassword, password);
        click(screen, R.id.btn_next);
    }

    private static void typeCode(RegistCodeActivity screen, String code) {
        // The last child is the transparent EditText; setting all digits at once takes its length
        // from 0 to 6, which fires inputComplete.
        VerifyCodeView view = screen.findViewById(R.id.verify_code_view);
        ((EditText) view.getChildAt(view.getChildCount() - 1)).setText(code);
    }

    private static void pickCountry(RegistPhoneActivity screen, String name) {
        click(screen, R.id.tv_cn);
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_search)).setText(name);
        RecyclerView list = popup.findViewById(R.id.recycleview);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its row views;
        // otherwise it has no children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The first row left visible after the search is taken as the match; if none is
            // visible the test fails with the name.
            if (row.getVisibility() == View.VISIBLE) {
                click(row);
                return;
            }
        }
        throw new AssertionError("no country " + name);
    }

    /** Taps Next with the two passwords and returns the toast it shows. */
    private static String refusal(SetPasswordActivity screen, String password, String again) {
        // Clearing earlier toasts makes latestToast return this tap's toast, or null if it showed
        // none.
        ShadowToast.reset();
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_confingpassword, again);
        click(screen, R.id.btn_next);
        return latestToast();
    }

    private static void removeRow(LoginActivity list, int position) {
        // The row's more icon opens a popup whose remove entry deletes that saved account.
        click(row(list, position).findViewById(R.id.iv_more));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tv_remove));
    }

    private static View row(LoginActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycleview);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // The index counts rows currently laid out from the top, which matches the adapter
        // position for the few rows tested here.
        return recycler.getChildAt(position);
    }

    /** Saved accounts as a login leaves them: area code, phone and password of seed users. */
    private static void saveAccounts(String... phones) {
        StringBuilder json = new StringBuilder("{\"userinfo\":[");
        for (String phone : phones) {
            // The prefix {"userinfo":[ is 13 characters, so a comma goes before every entry but
            // the first.
            json.append(json.length() > 13 ? "," : "")
                    .append("{\"code\":\"%2B86\",\"phone\":\"").append(phone).append("\",\"pwd\":\"pass1234\"}");
        }
        MyApplication.spUtil.put("userinfo_list", json.append("]}").toString());
    }

    /** Waits for the network answer that starts the screen, then opens it. */
    private static <T extends Activity> T followAfterReply(Class<T> activityClass) {
        // Screens started from a network callback appear only after the reply is delivered on the
        // main looper, which waitUntil keeps running.
        waitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(activityClass);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
