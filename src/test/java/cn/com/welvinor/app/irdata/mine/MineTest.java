/*
 * Covers MainActivity's 我的 tab and the screens it opens, against the ApiServer started in setUp.
 * Small helpers click a view and then idle the main looper, type into fields, read texts and wait
 * for toasts. mineTab builds MainActivity and selects the tab. opened checks the next started
 * intent and builds the target screen from it, so the screen receives the tab's extras. The tests
 * drive the session display, the avatar upload, logout, feedback and the contact form, and check
 * what the server stored through ApiServer's records.
 */
package cn.com.welvinor.app.irdata.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.modules.mine.CityActivity;
import cn.com.welvinor.app.irdata.modules.mine.CompanyInfoActivity;
import cn.com.welvinor.app.irdata.modules.mine.ContactActivity;
import cn.com.welvinor.app.irdata.modules.mine.FeedBackActivity;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the 我的 tab (MainActivity → 我的) and its screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The session singleton the tests read and write directly.
     */
    private static final UserPreferences PREFS = UserPreferences.INSTANCE;

    @Before
    public void setUp() {
        // Starts ApiServer in addition to TestSupport.server(), which the member tests call on its
        // own.
        ApiServer.start();
        TestSupport.server();
    }

    private static void click(View view) {
        view.performClick();
        // Idling after every click runs the work the click posted, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertToast(String expected) {
        // Passes once any toast with this text has been shown, not only the latest one.
        TestSupport.waitUntil(() -> ShadowToast.showedToast(expected));
    }

    private static String dialogText() {
        // Reads the tips text of the most recent dialog, so it must follow the click that showed
        // the dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
    }

    /** MainActivity with its 我的 tab shown. */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_my);
        return main;
    }

    /** The screen the tab opened, started with the intent the tab sent. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Consumes the next started intent, asserts that it targets the expected screen, then
        // builds that screen with the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean showsLoadedAvatar(Activity main) {
        ImageView head = main.findViewById(R.id.iv_head);
        // The avatar counts as loaded when there is a drawable that was not created from the
        // default_head resource.
        return head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.default_head;
    }

    @Test
    public void tabShowsTheSessionAndRefreshesWhenShownAgain() {
        MainActivity main = mineTab();
        assertEquals("未登录", text(main, R.id.user_name));

        TestSupport.login("13800138002");
        // The tab is switched away and back because the test expects the session to show when the
        // tab is shown again.
        click(main, R.id.main_discover);
        click(main, R.id.main_my);
        assertEquals("微信用户", text(main, R.id.user_name));
        TestSupport.waitUntil(() -> showsLoadedAvatar(main));
    }

    @Test
    public void avatarOpensTheLoginWithoutSessionElseThePickerWhoseImageIsUploaded() throws IOException {
        MainActivity main = mineTab();
        // logged out, the spot to tap shows the default head
        assertNotNull(((ImageView) main.findViewById(R.id.iv_head)).getDrawable());
        click(main, R.id.iv_head);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13800138001");
        click(main, R.id.iv_head);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("拍照", menu.getAdapter().getItem(0));
        assertEquals("手机相册", menu.getAdapter().getItem(1));
        // Item 1 is the gallery choice. It is clicked with a row view built from the adapter.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A 40x40 PNG is written to the cache directory and returned as the gallery's file Uri.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertToast("上传成功");
        // The stored head image must point under the server's avatar path for this user.
        assertTrue(PREFS.getHeadImage().startsWith(ApiServer.baseUrl() + "avatar/10001-"));
        TestSupport.waitUntil(() -> showsLoadedAvatar(main));
    }

    @Test
    public void logoutAsksFirstThenClearsTheSessionAndGoesToDiscover() {
        MainActivity main = mineTab();
        click(main, R.id.exit);
        // Logged out, exit only shows a dialog saying the user is not logged in.
        assertEquals("未登录", dialogText());

        TestSupport.login("13800138001");
        click(main, R.id.exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否注销登录？", dialogText());
        assertEquals("忽略", ((TextView) confirm.findViewById(R.id.btn_right)).getText().toString());
        // The left button confirms, since the right one carries the ignore label. Confirming
        // clears the token, shows a success message and checks the discover tab.
        click(confirm.findViewById(R.id.btn_left));
        assertEquals("", PREFS.getToken());
        assertEquals("注销登录成功", dialogText());
        assertTrue(((RadioButton) main.findViewById(R.id.main_discover)).isChecked());
    }

    @Test
    public void feedbackNeedsATextWhichTheServerStores() {
        FeedBackActivity feedback = opened(clickRow(R.id.feedback), FeedBackActivity.class);
        click(feedback, R.id.submit_feedback);
        // An empty submit is refused with a toast and sends nothing.
        assertToast("反馈信息不能为空");

        type(feedback, R.id.feedback_content, "希望增加更多行业报告");
        click(feedback, R.id.submit_feedback);
        // On success the screen finishes, and the newest stored feedback holds the typed text.
        TestSupport.waitUntil(feedback::isFinishing);
        assertToast("反馈提交成功");
        List<JsonObject> stored = ApiServer.feedback();
        assertEquals("希望增加更多行业报告", stored.get(stored.size() - 1).get("suggest").getAsString());
    }

    @Test
    public void contactUsShowsTheServiceAreasAndSendsTheCheckedForm() {
        CompanyInfoActivity info = opened(clickRow(R.id.call_me), CompanyInfoActivity.class);
        GridLayout grid = info.findViewById(R.id.grid_layout);
        // The grid fills asynchronously with three service areas; the second area lists two
        // contacts.
        TestSupport.waitUntil(() -> grid.getChildCount() == 3);
        View north = grid.getChildAt(0);
        assertEquals("华北区", ((TextView) north.findViewById(R.id.title)).getText().toString());
        assertEquals("周经理", ((TextView) north.findViewById(R.id.contact_name)).getText().toString());
        assertEquals("north@appdata.example", ((TextView) north.findViewById(R.id.contact_email)).getText().toString());
        assertEquals("010-00000001", ((TextView) north.findViewById(R.id.contact_phone)).getText().toString());
        assertEquals(2, ((ViewGroup) grid.getChildAt(1).findViewById(R.id.contact_list)).getChildCount());
        // the page's own e-mail and phone, not a staff row's
        assertEquals("service@appdata.example", text(info, R.id.contact_email));
        assertEquals("400-000-0000", text(info, R.id.contact_phone));

        click(info, R.id.btn_contact);
        ContactActivity form = opened(info, ContactActivity.class);
        // The form's six cities must load before the city picker is used.
        TestSupport.waitUntil(() -> form.getCities().size() == 6);
        // Each row holds the expected toast, the field id as a string and the value to type. The
        // loop submits, expects the error for that field, then fills it, so every submit fails on
        // the next empty field in this order.
        String[][] checks = {
                {"名字不能为空", "" + R.id.et_name, "王五"},
                {"电话不能为空", "" + R.id.et_phone, "13900000000"},
                {"邮箱不能为空", "" + R.id.et_email, "wangwu@example.com"},
                {"公司不能为空", "" + R.id.et_company, "示例公司"},
        };
        for (String[] check : checks) {
            click(form, R.id.submit_contact);
            assertToast(check[0]);
            type(form, Integer.parseInt(check[1]), check[2]);
        }
        // With the four text fields filled, the city is the next missing value.
        click(form, R.id.submit_contact);
        assertToast("城市不能为空");

        click(form, R.id.rl_et_city);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, pick.intent).setup().get();
        ListView list = cities.findViewById(R.id.city_List);
        assertEquals(6, list.getAdapter().getCount());
        // Row 1 of the picker is expected to fill in the city 上海 and finish with RESULT_OK.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The picker's result intent is delivered back to the form, as the system would do.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("上海", text(form, R.id.tv_city));

        click(form, R.id.submit_contact);
        assertToast("需求不能为空");
        type(form, R.id.et_demand, "想了解行业报告");
        click(form, R.id.submit_contact);
        TestSupport.waitUntil(form::isFinishing);
        assertToast("提交成功");
        JsonObject sent = ApiServer.contactForms().get(ApiServer.contactForms().size() - 1);
        // The newest stored form is expected to carry area 2 for the city picked at row 1, plus
        // the typed fields unchanged.
        assertEquals(2, sent.get("area").getAsInt());
        assertEquals("示例公司", sent.get("company").getAsString());
        assertEquals("想了解行业报告", sent.get("demand").getAsString());
        assertEquals("wangwu@example.com", sent.get("email").getAsString());
        assertEquals("王五", sent.get("name").getAsString());
        assertEquals("13900000000", sent.get("phone").getAsString());
    }

    /** Taps a row of the 我的 tab; returns the main screen. */
    private static MainActivity clickRow(int id) {
        // Each call builds a new MainActivity with the tab shown, so every test starts from its
        // own screen.
        MainActivity main = mineTab();
        click(main, id);
        return main;
    }
}
