/*
 * Robolectric tests for the search screens: the report and news searches in NoVipSearchActivity,
 * opened from the report tab and the discover page, and the VIP search in VipSearchActivity,
 * opened from the member tab. Each test captures the intent the launching screen starts, builds
 * the search screen from it, enters a keyword and fires the search action, then checks the listed
 * rows, paging, and the intents that item taps start. The VIP tests switch a user's VIP state on
 * the stub server and check the flag stored in UserPreferences, which decides whether the member
 * home's search box opens anything.
 */
package cn.com.welvinor.app.irdata.report;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.discover.NewsViewActivity;
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity;
import cn.com.welvinor.app.irdata.modules.member.NoVipSearchActivity;
import cn.com.welvinor.app.irdata.modules.member.PDFActivity;
import cn.com.welvinor.app.irdata.modules.member.VipSearchActivity;
import cn.com.welvinor.app.irdata.modules.member.home.MemberHomeFragment;
import cn.com.welvinor.app.irdata.modules.report.fragment.ReportFragment;
import cn.com.welvinor.app.irdata.modules.returnparams.CompanyInfo;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import stubserver.ApiServer;

import static cn.com.welvinor.app.irdata.report.ReportTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report and news searches (NoVipSearchActivity) and the VIP search (VipSearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Site root, set before each test, that every URL assertion is compared against.
     */
    private String root;

    @Before
    public void setUp() {
        TestSupport.server();
        // apiUrl ends in "/appApi/"; removing it leaves the root that opened pages are built on.
        root = ApiServer.apiUrl().replace("/appApi/", "");
    }

    /**
     * Clicks the given tab button, idles so the fragment transaction runs, and returns the first
     * attached fragment of the requested type, failing with its simple name if there is none.
     */
    private static <T extends Fragment> T tab(MainActivity main, int button, Class<T> type) {
        ((RadioButton) main.findViewById(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Fires the search through the IME search action, which TextView.onEditorAction passes to the
     * box's editor-action listener.
     */
    private static void search(EditText box, String keyword) {
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches keyword, checks the first page (and the next one when there are more), then the empty search. */
    private static ListView searchPaged(NoVipSearchActivity screen, String keyword, int total) {
        EditText box = screen.findViewById(R.id.tv_search);
        search(box, keyword);
        IRSNetListView list = screen.findViewById(R.id.net_listView);
        // The first page holds at most 15 rows, so a total of 19 first shows 15 and a total under
        // 15 shows everything at once.
        TestSupport.waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == Math.min(15, total));
        // Selecting row 14 loads the next page; for 19 matches that adds the remaining 4.
        list.setSelection(14);
        TestSupport.waitUntil(() -> rows(list).getCount() == total);
        // Paging leaves one footer view on the list.
        assertEquals(1, list.getFooterViewsCount());
        return list;
    }

    @Test
    public void reportSearchFromTheReportTabListsMatchesPageByPageAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReportFragment report = tab(main, R.id.main_report, ReportFragment.class);
        // The report tab's search button starts the search screen with type "report", which the
        // hint below shows selects the report search.
        report.getView().findViewById(R.id.report_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("report", intent.getStringExtra("type"));
        // Building the screen from the captured intent gives it the same extras it gets when the
        // tab starts it.
        NoVipSearchActivity screen = Robolectric.buildActivity(NoVipSearchActivity.class, intent).setup().get();
        assertEquals("搜索您想要的报告", ((EditText) screen.findViewById(R.id.tv_search)).getHint().toString());

        // The report search for "报告" has 19 matches: 15, then 4.
        ListView list = searchPaged(screen, "报告", 19);
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(root + "/report/2020.html?deviceType=mobile", open.getStringExtra("urlTag"));
        assertEquals("报告", open.getStringExtra("titleTag"));
        // isfree 0: the URL's query comes encoded and is decoded before the flag is added
        list.performItemClick(null, 1, 1);
        assertEquals(root + "/report/page?id=2019&deviceType=mobile", shadowOf(screen).getNextStartedActivity().getStringExtra("urlTag"));

        // A keyword with no matches empties the list, replacing the 19 rows of the previous
        // search.
        search(screen.findViewById(R.id.tv_search), "没有这个词");
        TestSupport.waitUntil(() -> rows(list).getCount() == 0);
    }

    @Test
    public void newsSearchFromDiscoverListsMatchesPageByPageAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the discover page finish setting up before its search box is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("news", intent.getStringExtra("type"));
        NoVipSearchActivity screen = Robolectric.buildActivity(NoVipSearchActivity.class, intent).setup().get();

        ListView list = searchPaged(screen, "数据", 20);
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsViewActivity.class.getName(), open.getComponent().getClassName());
        // News pages add hiddenbottom=1 to the URL, and the number in the path is also passed as
        // newsID.
        assertEquals(root + "/news/1020.html?deviceType=mobile&hiddenbottom=1", open.getStringExtra("urlTag"));
        assertEquals("1020", open.getStringExtra("newsID"));
        // getIntExtra falls back to 0, so a missing targetType extra fails this check.
        assertEquals(2, open.getIntExtra("targetType", 0));

        search(screen.findViewById(R.id.tv_search), "没有这个词");
        TestSupport.waitUntil(() -> rows(list).getCount() == 0);
    }

    /** Opens the member tab, waits for its lists to store the VIP flag, taps the search box. */
    private static Intent tapMemberSearch(int vip) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MemberHomeFragment member = tab(main, R.id.main_member, MemberHomeFragment.class);
        // Waits until the member tab's loads have stored the expected VIP flag, so the tap below
        // sees the gate in its final state.
        TestSupport.waitUntil(() -> UserPreferences.INSTANCE.getIsVip() == vip);
        member.getView().findViewById(R.id.tv_search).performClick();
        // Returns null when the tap started no activity, which is how the closed gate is detected.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void vipSearchSearchesItsThreeTabsAndStoresTheVipFlagTheServerAnswers() {
        TestSupport.login("13800138001");
        // The server-side id of the logged-in number, needed to switch its VIP state.
        String userId = ApiServer.userIdOf("13800138001");
        // unpaid: the member home's search box stays closed
        assertNull(tapMemberSearch(0));

        // With the server now reporting VIP, a fresh main screen stores flag 1 and the search box
        // opens VipSearchActivity.
        ApiServer.setVip(userId, true);
        Intent intent = tapMemberSearch(1);
        assertEquals(VipSearchActivity.class.getName(), intent.getComponent().getClassName());
        VipSearchActivity screen = Robolectric.buildActivity(VipSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.repost_view_Pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("行业报告", pager.getAdapter().getPageTitle(1).toString());

        // Revokes VIP on the server before searching, so the search answers carry the non-VIP flag
        // that is checked further down.
        ApiServer.setVip(userId, false);
        search(screen.findViewById(R.id.tv_search), "金");
        // The tab strip is visible once a search has run.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.report_Tab_layout).getVisibility());
        ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) {
            lists[i] = ((Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i))
                    .getView().findViewById(R.id.net_listView);
        }
        // The search fills all three tabs: 4 rows, 4 rows and 1 row.
        TestSupport.waitUntil(() -> rows(lists[0]).getCount() == 4 && rows(lists[1]).getCount() == 4
                && rows(lists[2]).getCount() == 1);
        assertEquals("内部数据月报 2017年第16期", ((VipReport) rows(lists[0]).getItem(0)).getReportName());
        assertEquals("金融行业洞察第16期", ((VipReport) rows(lists[1]).getItem(0)).getReportName());
        assertEquals("招财金服", ((CompanyInfo) rows(lists[2]).getItem(0)).getName());
        // every tab stores the flag the server answers: now 0, so the gate is shut again
        assertEquals(0, UserPreferences.INSTANCE.getIsVip());
        assertNull(tapMemberSearch(0));

        // A tap on the first row of tab 0 opens PDFActivity with the report name as its title and
        // a file URL under the site root.
        lists[0].performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("内部数据月报 2017年第16期", open.getStringExtra("title"));
        assertTrue(open.getStringExtra("UrlPath").startsWith(root + "/"));
    }

    @Test
    public void vipSearchWithARevokedSessionClearsTheSessionAndStoresNoVip() {
        TestSupport.login("13800138002");
        // Sets the stored flag to 1 so that the reset to 0 can be observed.
        UserPreferences.INSTANCE.setIsVip(1);
        // With the sessions revoked, the server rejects the stored token on the next request.
        ApiServer.revokeSessions();
        // Built without an intent, since the search here needs no extras.
        VipSearchActivity screen = Robolectric.buildActivity(VipSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        search(screen.findViewById(R.id.tv_search), "金");
        TestSupport.waitUntil(() -> UserPreferences.INSTANCE.getIsVip() == 0);
        // The session counts as cleared whether the stored token is null or empty.
        assertTrue(UserPreferences.INSTANCE.getToken() == null || UserPreferences.INSTANCE.getToken().isEmpty());
    }
}
