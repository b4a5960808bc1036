/*
 * Exercises the member-only screens one at a time, each started directly with Robolectric and
 * loading from the server prepared in setUp. Static helpers, shared with MemberHomeTest, make a
 * phone's user a VIP, unwrap list adapters that carry a footer, count rows and build the PDF
 * address expected for a report id. Most tests follow one pattern: build the screen, wait for
 * rows, select the last row to load the next page, then tap rows, menus or buttons and inspect the
 * resulting intent, dialog, toast or server record. The row and page numbers asserted are those of
 * the server's seeded data.
 */
package cn.com.welvinor.app.irdata.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView;
import cn.com.welvinor.app.irdata.modules.member.ActivityListActivity;
import cn.com.welvinor.app.irdata.modules.member.CompanyActivity;
import cn.com.welvinor.app.irdata.modules.member.IndustryReportActivity;
import cn.com.welvinor.app.irdata.modules.member.InnerReportActivity;
import cn.com.welvinor.app.irdata.modules.member.MemberActivityInfoActivity;
import cn.com.welvinor.app.irdata.modules.member.PDFActivity;
import cn.com.welvinor.app.irdata.modules.member.home.ActivityListFragment;
import cn.com.welvinor.app.irdata.modules.member.home.CompanyListFragment;
import cn.com.welvinor.app.irdata.modules.returnparams.CompanyInfo;
import cn.com.welvinor.app.irdata.modules.returnparams.Recents;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import com.github.barteksc.pdfviewer.PDFView;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens behind the member home's gate: report lists and the PDF viewer, activities, the company directory. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Logs the phone in and makes its user a VIP (the server answers every user unpaid until then). The tests use
     * phones of their own, so the seeded users stay unpaid for the other tests sharing the server.
     */
    static String vip(String phone) {
        // Login comes first; userIdOf then gives the server-side id whose VIP flag is flipped and
        // which the caller can use to look up stored sign-ups.
        TestSupport.login(phone);
        String userId = ApiServer.userIdOf(phone);
        ApiServer.setVip(userId, true);
        return userId;
    }

    static BaseAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with a footer wraps its data adapter in a HeaderViewListAdapter. Unwrapping it
        // keeps the footer out of counts and getItem. For example, after paging, 17 data rows plus
        // a footer would count as 18 on the wrapper.
        return (BaseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    static int count(ListView list) {
        // Returns -1 when there is no adapter yet, so a wait for a count of 0 cannot pass before
        // the list has loaded.
        return list.getAdapter() == null ? -1 : rows(list).getCount();
    }

    static String pdfUrl(int reportId) {
        // For example, pdfUrl(3001) is the server base followed by files/reports/3001.pdf.
        return TestSupport.server() + "files/reports/" + reportId + ".pdf";
    }

    /** Opens the menu's tab and taps the entry at position in its panel. */
    private static void pick(ExpandMenuView menu, int tab, int position) {
        ((ViewGroup) menu.getChildAt(tab)).findViewById(R.id.Toggle_Button).performClick();
        // The panel is read from the latest popup window, so only the tab just toggled can be
        // picked.
        ViewGroup panel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The entry list is the first child of the ExpandMenuBuilder, which is itself the panel's
        // first child.
        ListView entries = (ListView) ((ExpandMenuBuilder) panel.getChildAt(0)).getChildAt(0);
        // Clicks a row view built directly from the adapter at that position, not one of the
        // list's laid-out children.
        entries.getAdapter().getView(position, null, entries).performClick();
        // Advances the main looper by 20 ms so the work the tap posted runs before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void industryReportsPageOnFilterByIndustryAndYearAndOpenAsPdf() {
        vip("13900000002");
        IndustryReportActivity screen = Robolectric.buildActivity(IndustryReportActivity.class).setup().get();
        IRSNetListView list = screen.findViewById(R.id.industry_report_listView);
        // The first page holds 15 rows.
        TestSupport.waitUntil(() -> count(list) == 15);
        assertEquals(1, UserPreferences.INSTANCE.getIsVip());
        // Selecting the last row, index 14, loads the next page. The total then reaches 17, so the
        // second page has two rows, and a footer appears.
        list.setSelection(14);
        TestSupport.waitUntil(() -> count(list) == 17);
        assertEquals(1, list.getFooterViewsCount());

        ExpandMenuView menu = screen.findViewById(R.id.report_expandtab_view);
        pick(menu, 0, 1); // 互联网
        assertEquals("互联网", ((CheckBox) ((ViewGroup) menu.getChildAt(0)).findViewById(R.id.Toggle_Button)).getText().toString());
        // Picking an industry replaces the rows with that industry's four reports.
        TestSupport.waitUntil(() -> count(list) == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("互联网", ((VipReport) rows(list).getItem(i)).getIndustry());
        }
        pick(menu, 1, 1); // 2017年, still within 互联网
        TestSupport.waitUntil(() -> count(list) == 1);
        // Industry and year together leave a single report, id 3001.
        VipReport report = (VipReport) rows(list).getItem(0);
        assertEquals(3001, report.getReportId());

        // Position 0 is a data row; its intent carries the report name as title and its PDF
        // address.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(report.getReportName(), intent.getStringExtra("title"));
        assertEquals(pdfUrl(3001), intent.getStringExtra("UrlPath"));
        list.performItemClick(null, 1, 1); // the footer
        // Tapping the footer starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void innerReportsPageOnAndTheViewerShowsTheDownloadedReport() {
        vip("13900000002");
        InnerReportActivity screen = Robolectric.buildActivity(InnerReportActivity.class).setup().get();
        IRSNetListView list = screen.findViewById(R.id.inner_report_listView);
        TestSupport.waitUntil(() -> count(list) == 15);
        list.setSelection(14);
        TestSupport.waitUntil(() -> count(list) == 17);
        assertEquals(1, list.getFooterViewsCount());

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(((VipReport) rows(list).getItem(0)).getTitle(), intent.getStringExtra("title"));
        assertEquals(pdfUrl(4001), intent.getStringExtra("UrlPath"));

        // The viewer is built from the very intent the list sent, so it downloads the file at
        // pdfUrl(4001).
        PDFActivity viewer = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        // The window flags are masked with FLAG_SECURE, which must be set.
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        PDFView pdf = viewer.findViewById(R.id.pdf_view);
        // The served test PDF has one page.
        TestSupport.waitUntil(() -> pdf.getPageCount() == 1);
    }

    @Test
    public void theViewerEndsItsLoadingAndSaysWhyWhenTheReportCannotBeDownloaded() {
        // Report 4999 has no file on the server, so the download is answered with a 404.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("title", "已下架的报告").putExtra("UrlPath", pdfUrl(4999));
        PDFActivity viewer = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> "服务器异常(404)".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed after the failure, and no page is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, viewer.<PDFView>findViewById(R.id.pdf_view).getPageCount());
    }

    private static ActivityListFragment tab(ActivityListActivity screen, int index) {
        // Fragment index 0 is the all-activities tab, 1 the tab open for sign-up and 2 the
        // signed-up tab, matching the tab titles checked below.
        return (ActivityListFragment) screen.getFragments().get(index);
    }

    private static IRSNetListView listOf(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void aChosenActivityOpensItsDetailsOverTheListsWhichScrollToItOnItsPage() {
        // Extras for a chosen activity; state "3" is expected to appear on the details screen as
        // ended.
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class)
                .putExtra("activity_theme", "年终数据回顾会").putExtra("activity_type", "峰会")
                .putExtra("activity_time", "2017-09-21 14:00").putExtra("activity_address", "上海市浦东新区世纪大道100号")
                .putExtra("activity_state", "3").putExtra("activity_id", 117).putExtra("signUp", 0);
        ActivityListActivity screen = Robolectric.buildActivity(ActivityListActivity.class, chosen).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("全部活动 可报名 已报名", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        // Given a chosen activity, the list screen starts its details screen for a result as soon
        // as it is created.
        ShadowActivity.IntentForResult details = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MemberActivityInfoActivity.class.getName(), details.intent.getComponent().getClassName());
        MemberActivityInfoActivity info = Robolectric.buildActivity(MemberActivityInfoActivity.class, details.intent).setup().get();
        assertEquals("年终数据回顾会", ((TextView) info.findViewById(R.id.activity_theme)).getText().toString());
        assertEquals("上海市浦东新区世纪大道100号", ((TextView) info.findViewById(R.id.activity_address)).getText().toString());
        assertEquals("已结束", ((TextView) info.findViewById(R.id.activity_state)).getText().toString());
        assertEquals("已结束", ((TextView) info.findViewById(R.id.activity_enroll)).getText().toString());
        info.onBackPressed();
        // Back is expected to finish with result code 10, which the test then delivers to the list
        // with receiveResult.
        assertEquals(10, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
        shadowOf(screen).receiveResult(details.intent, 10, null);

        // 117 is the second row of the second page of all activities
        IRSNetListView all = listOf(tab(screen, 0), R.id.member_activity_list);
        // Both pages are loaded and the list is returned to the top. The 1100 ms idle then lets
        // the list's pending scroll run. 117 sits at 15 + 1 = 16, which must end up as the last
        // visible position.
        TestSupport.waitUntil(() -> count(all) == 15);
        all.setSelection(14);
        TestSupport.waitUntil(() -> count(all) == 17);
        all.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(117, ((Recents) rows(all).getItem(16)).getActivityId());
        assertEquals(16, all.getLastVisiblePosition());
    }

    @Test
    public void signingUpIsStoredItsMessageShownAndEveryTabReloaded() {
        String userId = vip("13900000001");
        ActivityListActivity screen = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        // Without a chosen activity, no details screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        IRSNetListView open = listOf(tab(screen, 1), R.id.member_activity_list);
        IRSNetListView signedUp = listOf(tab(screen, 2), R.id.member_activity_list);
        // The open tab has 6 activities and the signed-up tab none, so the signed-up tab shows its
        // empty text.
        TestSupport.waitUntil(() -> count(open) == 6 && count(signedUp) == 0);
        assertEquals("暂无已报名活动", ((TextView) signedUp.getEmptyView().findViewById(R.id.empty_text)).getText().toString());

        // Row 0 is built directly from the adapter; its button label reflects the sign-up state.
        View row = rows(open).getView(0, null, open);
        assertEquals("活动报名", ((TextView) row.findViewById(R.id.bt_enroll)).getText().toString());
        row.findViewById(R.id.bt_enroll).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("报名成功", ((TextView) message.findViewById(R.id.tv_message)).getText().toString());
        // Exactly one sign-up is stored for this user and activity 101.
        assertEquals(1, ApiServer.signUps().stream().filter(s -> s.get("userId").getAsString().equals(userId)
                && s.get("activityId").getAsString().equals("101")).count());
        // After signing up, both tabs reload: the signed-up tab gains the activity, and the open
        // tab's row 0 reports signUp 1.
        TestSupport.waitUntil(() -> count(signedUp) == 1 && ((Recents) rows(open).getItem(0)).getSignUp() == 1);
        assertEquals(101, ((Recents) rows(signedUp).getItem(0)).getActivityId());
        assertEquals("已报名", ((TextView) rows(open).getView(0, null, open).findViewById(R.id.bt_enroll)).getText().toString());
        // After 2000 ms the success dialog is expected to have closed without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(message.isShowing());

        // the membership lapses while the list is open: the server's refusal is told, nothing is stored
        ApiServer.setVip(userId, false);
        rows(open).getView(1, null, open).findViewById(R.id.bt_enroll).performClick();
        TestSupport.waitUntil(() -> "您还不是星辰尊享会员，无法报名".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt adds nothing; this user still has a single stored sign-up.
        assertEquals(1, ApiServer.signUps().stream().filter(s -> s.get("userId").getAsString().equals(userId)).count());
    }

    @Test
    public void leavingTheListsBeforeTheyScrollToTheChosenActivityIsSafe() {
        // Activity 101 is the first row of the open tab, so the list would scroll to it.
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class).putExtra("activity_id", 101);
        ActivityController<ActivityListActivity> controller = Robolectric.buildActivity(ActivityListActivity.class, chosen).setup();
        IRSNetListView open = listOf(tab(controller.get(), 1), R.id.member_activity_list);
        TestSupport.waitUntil(() -> count(open) > 0);
        assertEquals(101, ((Recents) rows(open).getItem(0)).getActivityId());
        // The activity is destroyed before the 1100 ms scroll delay ends. The idle then runs what
        // is still pending, and the test passes only if nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void companyDirectoryShowsATabPerSectorAndItsCompaniesPageOn() {
        ActivityController<CompanyActivity> controller = Robolectric.buildActivity(CompanyActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tab_layout);
        // The sector tabs arrive from the server; five are expected, the first two in a fixed
        // order.
        TestSupport.waitUntil(() -> tabs.getTabCount() == 5);
        assertEquals("电商", tabs.getTabAt(0).getText().toString());
        assertEquals("社交", tabs.getTabAt(1).getText().toString());
        // Idling lets the pager attach its fragments before they are collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<CompanyListFragment> sectors = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CompanyListFragment) sectors.add((CompanyListFragment) fragment);
        }
        // Sectors are taken in fragment-manager order, expected to match the tab order.
        IRSNetListView first = listOf(sectors.get(0), R.id.company_list);
        IRSNetListView second = listOf(sectors.get(1), R.id.company_list);
        TestSupport.waitUntil(() -> count(first) == 15 && count(second) == 5);
        // The first sector's full page of 15 rows shows no footer, while the second sector's 5
        // rows do. Once the first sector pages on to 16 rows, it has one too.
        assertEquals(0, first.getFooterViewsCount());
        assertEquals(1, second.getFooterViewsCount());
        first.setSelection(14);
        TestSupport.waitUntil(() -> count(first) == 16);
        assertEquals(1, first.getFooterViewsCount());
        // Every row of the first sector names that sector in its speedway field.
        for (int i = 0; i < 16; i++) {
            assertTrue(((CompanyInfo) rows(first).getItem(i)).getSpeedway().contains("电商"));
        }
    }
}
