/*
 * Drives MainActivity's member tab with Robolectric against the server that setUp starts, and
 * checks what the home fragment loads and how each tappable entry is gated. openMemberTab builds
 * the activity, switches tabs and stores the MemberHomeFragment's root view in home, so every
 * other helper depends on it having run first. entries maps a readable label to a Runnable that
 * taps one entry, in a fixed order. opened reads the next started activity, so each tap is checked
 * before the next one. The tests walk that map three times: with no session or an expired one, as
 * an unpaid user, and as a VIP.
 */
package cn.com.welvinor.app.irdata.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.modules.member.ActivityListActivity;
import cn.com.welvinor.app.irdata.modules.member.CompanyActivity;
import cn.com.welvinor.app.irdata.modules.member.IndustryReportActivity;
import cn.com.welvinor.app.irdata.modules.member.InnerReportActivity;
import cn.com.welvinor.app.irdata.modules.member.PDFActivity;
import cn.com.welvinor.app.irdata.modules.member.VipSearchActivity;
import cn.com.welvinor.app.irdata.modules.member.home.MemberHomeFragment;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import stubserver.ApiServer;

import static cn.com.welvinor.app.irdata.member.MemberScreensTest.count;
import static cn.com.welvinor.app.irdata.member.MemberScreensTest.pdfUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 会员 tab as MainActivity shows it: what the home holds, and the gate in front of each of its entries. */
@RunWith(RobolectricTestRunner.class)
public class MemberHomeTest {

    /**
     * Rebuilt by every openMemberTab call, so reopening the tab gives a fresh activity that reads
     * the current VIP state.
     */
    private MainActivity main;
    /**
     * Root view of the MemberHomeFragment found in the fragment manager; stays null if no such
     * fragment is attached, and then every lookup helper fails.
     */
    private View home;

    @Before
    public void setUp() {
        // The server is prepared before each test; elsewhere the same call's return value serves
        // as the base URL in expected image and PDF addresses.
        TestSupport.server();
    }

    /** Opens MainActivity on the 会员 tab and waits until the home's lists and banners have arrived. */
    private void openMemberTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.main_member)).performClick();
        // Runs the work the tab click posted to the main looper before the fragment list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The last MemberHomeFragment in the list wins if there were several.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MemberHomeFragment) home = fragment.getView();
        }
        // The banners, the industry list and the inner list all load asynchronously, and the tests
        // read them right after, so all four must have arrived; the inner list only needs an
        // adapter, not a row count.
        TestSupport.waitUntil(() -> pages(R.id.banner_activity) > 0 && pages(R.id.banner_Report) > 0
                && count(list(R.id.member_report_list)) > 0 && home.<ListView>findViewById(R.id.internal_list).getAdapter() != null);
        // One more idle lets UI work queued by those arrivals run before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int pages(int banner) {
        // Page count from the banner's pager adapter, used both to wait for loading and to check
        // banner sizes.
        return pager(banner).getAdapter().getCount();
    }

    /** The ViewPager inside a Banners carousel. */
    private ViewPager pager(int banner) {
        // The pager is taken as the banner's first child; if the banner's children change order,
        // this cast fails.
        return (ViewPager) home.<ViewGroup>findViewById(banner).getChildAt(0);
    }

    private ListView list(int id) {
        return home.findViewById(id);
    }

    /** Every entry of the home, by what a user taps. */
    private Map<String, Runnable> entries() {
        // Insertion order matters: the VIP test indexes its expected screens array in this same
        // order, thirteen entries (nine ids, then four taps).
        Map<String, Runnable> taps = new LinkedHashMap<>();
        for (int id : new int[]{R.id.LL_track_map, R.id.tv_search, R.id.ll_activity_more, R.id.ll_internal_report,
                R.id.ll_innerReport_more, R.id.ll_industry_report, R.id.ll_industryReport_more, R.id.ll_company,
                R.id.cl_headline}) {
            // The key is the view's resource entry name, so a failed assertion names the entry
            // that was tapped.
            taps.put(main.getResources().getResourceEntryName(id), () -> home.findViewById(id).performClick());
        }
        // Taps whatever page sits at child 0 of each pager, not a page chosen by adapter position.
        taps.put("activity banner page", () -> pager(R.id.banner_activity).getChildAt(0).performClick());
        taps.put("report banner page", () -> pager(R.id.banner_Report).getChildAt(0).performClick());
        // The inner report row is position 0 and the industry report row is position 1, the same
        // row the first test opens as report 3001.
        taps.put("inner report row", () -> list(R.id.internal_list).performItemClick(null, 0, 0));
        taps.put("industry report row", () -> list(R.id.member_report_list).performItemClick(null, 1, 1));
        return taps;
    }

    /**
     * Each call consumes the next started intent, so calling it once per tap keeps one entry's
     * result from being read as the next one's. Returns null when the tap started nothing.
     */
    private String opened() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsBannersReportListsAndTheIndustryMapBehindTheGate() {
        // The user is made a VIP on the server before the tab opens, so the home loads in the
        // member state.
        MemberScreensTest.vip("13900000002");
        openMemberTab();
        assertEquals(1, UserPreferences.INSTANCE.getIsVip());
        // The counts are those of the server's seeded data: 15 activity pages, 4 report pages, 5
        // inner rows and 15 industry rows.
        assertEquals(15, pages(R.id.banner_activity));
        assertEquals(4, pages(R.id.banner_Report));
        assertEquals("移动互联网趋势沙龙", ((TextView) home.findViewById(R.id.top_title)).getText().toString());
        assertEquals(5, list(R.id.internal_list).getAdapter().getCount());
        assertEquals(15, count(list(R.id.member_report_list)));

        // With VIP, the map entry opens the image pager with four images, the first at the server
        // base plus img/map-1.png.
        home.findViewById(R.id.LL_track_map).performClick();
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(TestSupport.server() + "img/map-1.png", pager.getStringArrayListExtra("images").get(0));
        assertEquals(4, pager.getStringArrayListExtra("images").size());

        // the headline opens the activity list for that activity
        home.findViewById(R.id.cl_headline).performClick();
        Intent headline = shadowOf(main).getNextStartedActivity();
        assertEquals(101, headline.getIntExtra("activity_id", 0));
        assertEquals("移动互联网趋势沙龙", headline.getStringExtra("activity_theme"));
        assertEquals("1", headline.getStringExtra("activity_state"));

        // an enterprise report and an industry report open the viewer on their decrypted URL
        pager(R.id.banner_Report).getChildAt(0).performClick();
        // pdfUrl(5001) expands to the server base plus files/reports/5001.pdf.
        assertEquals(pdfUrl(5001), shadowOf(main).getNextStartedActivity().getStringExtra("UrlPath"));
        list(R.id.member_report_list).performItemClick(null, 1, 1);
        assertEquals(pdfUrl(3001), shadowOf(main).getNextStartedActivity().getStringExtra("UrlPath"));
    }

    @Test
    public void withoutASessionEveryEntryOpensLoginAndAnExpiredOneIsClearedFirst() {
        // No login has happened, so every entry is expected to open LoginActivity.
        openMemberTab();
        for (Map.Entry<String, Runnable> entry : entries().entrySet()) {
            entry.getValue().run();
            assertEquals(entry.getKey(), LoginActivity.class.getName(), opened());
        }
        // The token is saved so that each round can restore it after the previous round's expiry
        // cleared it.
        TestSupport.login("13900000003");
        String token = UserPreferences.INSTANCE.getToken();
        for (Map.Entry<String, Runnable> entry : entries().entrySet()) {
            UserPreferences.INSTANCE.setToken(token);
            // Backdates the user-id fetch time by sixteen days: 16 * 24 * 3600 * 1000 =
            // 1,382,400,000 ms. The L keeps the product in long arithmetic. The test expects this
            // age to count as expired.
            UserPreferences.INSTANCE.setUserIdGetTime(new Date().getTime() - 16L * 24 * 3600 * 1000);
            // Reset so that the latest toast read below is the one this tap showed.
            ShadowToast.reset();
            entry.getValue().run();
            assertEquals(entry.getKey(), "身份验证已过期，请重新登录", ShadowToast.getTextOfLatestToast());
            // The expired token is expected to be cleared to empty before the login screen opens.
            assertEquals(entry.getKey(), "", UserPreferences.INSTANCE.getToken());
            assertEquals(entry.getKey(), LoginActivity.class.getName(), opened());
        }
    }

    @Test
    public void anUnpaidUserGetsTheVipHintAtEveryEntryAndAVipTheirScreens() {
        // Logged in but not yet a VIP, because the server treats every user as unpaid until setVip
        // is called.
        TestSupport.login("13900000004");
        String userId = ApiServer.userIdOf("13900000004");
        openMemberTab();
        assertEquals(0, UserPreferences.INSTANCE.getIsVip());
        // Holds the previous hint, so assertNotSame proves each tap showed a new dialog rather
        // than leaving the old one latest.
        Dialog last = null;
        for (Map.Entry<String, Runnable> entry : entries().entrySet()) {
            entry.getValue().run();
            Dialog hint = ShadowDialog.getLatestDialog();
            assertNotSame(entry.getKey(), last, hint);
            assertTrue(entry.getKey(), ((TextView) hint.findViewById(R.id.tips)).getText().toString().startsWith("您还不是"));
            assertNull(entry.getKey(), opened());
            // Dismissed so that the hint does not stay showing during later taps.
            hint.dismiss();
            last = hint;
        }

        // Makes the same user a VIP, then reopens the tab so a new MainActivity reads the changed
        // state.
        ApiServer.setVip(userId, true);
        openMemberTab();
        assertEquals(1, UserPreferences.INSTANCE.getIsVip());
        // One screen per entry in entries order: map, search, activity more, internal report,
        // inner more, industry report, industry more, company, headline, activity banner, report
        // banner, inner row, industry row.
        Class<?>[] screens = {ImagePagerActivity.class, VipSearchActivity.class, ActivityListActivity.class,
                InnerReportActivity.class, InnerReportActivity.class, IndustryReportActivity.class,
                IndustryReportActivity.class, CompanyActivity.class, ActivityListActivity.class, ActivityListActivity.class,
                PDFActivity.class, PDFActivity.class, PDFActivity.class};
        int i = 0;
        for (Map.Entry<String, Runnable> entry : entries().entrySet()) {
            entry.getValue().run();
            assertEquals(entry.getKey(), screens[i++].getName(), opened());
        }
    }
}
