/*
 * Robolectric tests that open MainActivity's index tab and check its three ranking pages (app, PC,
 * video), their filter menus, the three search screens and the detail page each one opens.
 * openIndexTab builds a fresh MainActivity, clicks the tab's radio button and moves the main
 * looper 2.5 s on, so every test that uses it starts from a newly created tab. The helpers find
 * pages by fragment type, read row names through the adapter without its footer, and tap menu
 * entries in the latest PopupWindow. Rows come back from the local API server asynchronously, so
 * row checks poll with TestSupport.waitUntil instead of idling for a fixed time. Tests that point
 * "irdata.api.url" at a port where nothing listens call TestSupport.server() again in a finally
 * block.
 */
package cn.com.welvinor.app.irdata.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandTabPopView;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity;
import cn.com.welvinor.app.irdata.modules.index.AppSearchActivity;
import cn.com.welvinor.app.irdata.modules.index.MoliVideoSearchActivity;
import cn.com.welvinor.app.irdata.modules.index.PCSearchActivity;
import cn.com.welvinor.app.irdata.modules.index.appexponential.AppExponentialFragment;
import cn.com.welvinor.app.irdata.modules.index.appexponential.IndexFragment;
import cn.com.welvinor.app.irdata.modules.index.appexponential.PcIndexFragment;
import cn.com.welvinor.app.irdata.modules.index.appexponential.VideoIndexFragment;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndex;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnMoliVideo;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnTimeList;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.SignUtils;
import com.c.a.app.AppInfo;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 指数 tab: its three rankings with their filter menus, the three searches and the detail page. */
@RunWith(RobolectricTestRunner.class)
public class IndexTabTest {

    /**
     * The activity whose started intents openDetail and searchOf read; openSearch replaces it with
     * the search screen so that detail intents are taken from the screen that started them.
     */
    private FragmentActivity main;
    /**
     * Kept so that pickAndLeave can pause, stop and destroy the activity and the screen-turn test
     * can recreate it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Runs before every test, so each test begins with the app pointed at the local API server
        // even if an earlier test changed the URL.
        TestSupport.server();
    }

    /** MainActivity → 指数; the tab's page shows 2.5 s after it opens. */
    private IndexFragment openIndexTab() {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tab button is clicked.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioButton) main.findViewById(R.id.main_index)).performClick();
        // idle() runs the fragment switch posted by the click; the 2500 ms that follow let the
        // tab's delayed reveal fire, so index_page is VISIBLE by the time the tab is returned.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return shownTab();
    }

    /**
     * Only the IndexFragment that is added, not hidden and has a visible view counts; without one
     * the test fails at once instead of failing later on a null.
     */
    private IndexFragment shownTab() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexFragment && fragment.isVisible()) {
                return (IndexFragment) fragment;
            }
        }
        throw new AssertionError("no 指数 tab");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(IndexFragment tab, Class<T> type) {
        // Pages are children of the tab, so they are looked up in its child fragment manager; the
        // first instance of the asked type is returned.
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static BaseAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView that has a header or footer wraps its adapter in a HeaderViewListAdapter, so
        // the wrapped adapter is unwrapped to count only data rows. For example, 17 rows plus the
        // loading footer give a count of 17, not 18.
        return (BaseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** The rows' names (APP/PC: AppName, video: mName), in list order. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Before the first load the list has no adapter, so an empty list is returned and
        // waitForRows can keep polling instead of failing.
        if (list.getAdapter() == null) {
            return names;
        }
        for (int i = 0; i < rows(list).getCount(); i++) {
            Object row = rows(list).getItem(i);
            // Any row that is not a ReturnIndex is cast to ReturnMoliVideo, so a row of another
            // type throws ClassCastException.
            names.add(row instanceof ReturnIndex ? ((ReturnIndex) row).getAppName() : ((ReturnMoliVideo) row).getMName());
        }
        return names;
    }

    private static void waitForRows(ListView list, int count) {
        // Waits for the exact count, not a minimum: 15 is the first page and 17 the list after the
        // next page has been appended.
        TestSupport.waitUntil(() -> names(list).size() == count);
    }

    private static CheckBox toggle(ExpandMenuView menu, int tab) {
        // Each child of the menu is one tab whose label and open/close state live in its
        // Toggle_Button CheckBox.
        return ((ViewGroup) menu.getChildAt(tab)).findViewById(R.id.Toggle_Button);
    }

    private static List<String> labels(ExpandMenuView menu) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            labels.add(toggle(menu, i).getText().toString());
        }
        return labels;
    }

    /** Opens the menu's tab and taps the entries named (the parent, then the child of a two-level menu). */
    private static void pick(ExpandMenuView menu, int tab, String... names) {
        // Clicking the toggle opens that tab's popup, which is then the application's latest
        // PopupWindow.
        toggle(menu, tab).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = ((ViewGroup) popup.getContentView()).getChildAt(0);
        // A two-level menu (ExpandTabPopView) has a parent list and a child list; any other panel
        // is an ExpandMenuBuilder whose first child is its only list. Passing more names than the
        // panel has levels throws IndexOutOfBoundsException.
        List<ListView> lists = panel instanceof ExpandTabPopView
                ? Arrays.asList(panel.findViewById(R.id.parent_listView), panel.findViewById(R.id.child_listView))
                : Arrays.asList((ListView) ((ExpandMenuBuilder) panel).getChildAt(0));
        for (int level = 0; level < names.length; level++) {
            ListView list = lists.get(level);
            int position = 0;
            // Linear search on getClassName; a name that is not in the list makes getItem run past
            // the end and throw instead of ending the loop.
            while (!((ReturnClasses) list.getAdapter().getItem(position)).getClassName().equals(names[level])) {
                position++;
            }
            // A fresh row view is built with getView and clicked, so the row's own click listener
            // handles the choice, not the list's item click.
            list.getAdapter().getView(position, null, list).performClick();
        }
        // Choosing the last level must close the popup; if it is still showing, the choice did not
        // go through.
        assertFalse(popup.isShowing());
        // 20 ms of clock lets the work posted by the choice run, such as the label update and the
        // reload request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Taps the list's row and answers the detail page it opened (checked: host, type, signature with the screen's salt). */
    private Intent openDetail(ListView list, int row, String appType, String salt) {
        // The position and the id are both the row index, which is what the list's item click
        // listener receives.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("urlTag");
        // The URL starts with the server's index.html, the tapped row's AppID and the AppType the
        // caller gives ("0" for app rows, "1" for PC rows), followed by further parameters.
        assertTrue(url, url.startsWith(ApiServer.baseUrl() + "index.html?AppID=" + ((ReturnIndex) rows(list).getItem(row)).getAppid() + "&AppType=" + appType + "&"));
        Uri uri = Uri.parse(url);
        String userId = UserPreferences.INSTANCE.getUserId();
        // The user id is sent wrapped in double quotes.
        assertEquals("\"" + userId + "\"", uri.getQueryParameter("UserId"));
        // Sign is the upper-cased SignUtils.sign of userId + versionName + the caller's salt + the
        // URL's own Timestamp, so the caller must pass the salt used by the screen under test.
        assertEquals(SignUtils.sign(userId + AppInfo.getVersionName() + salt + uri.getQueryParameter("Timestamp")).toUpperCase(),
                uri.getQueryParameter("Sign"));
        assertEquals("有一份最新的指数报告分享给您", intent.getStringExtra("contentTag"));
        return intent;
    }

    private static void search(FragmentActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.tv_search);
        box.setText(keyword);
        // Sends the keyboard's search action, which is what starts a search; setText alone does
        // not.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void tabShowsItsThreePagesAndTheHintUntilItIsClosed() {
        // Opens the tab and checks its three page titles in order and the hint banner shown on a
        // first visit.
        IndexFragment tab = openIndexTab();
        View root = tab.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.index_page).getVisibility());
        TabLayout tabs = root.findViewById(R.id.indexTab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList("APP指数", "PC指数", "影视指数"),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_index_hint).getVisibility());

        root.findViewById(R.id.close_hint).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.rl_index_hint).getVisibility());
        // openIndexTab builds a new MainActivity here, and the hint stays gone, so closing it is
        // remembered beyond that fragment instance.
        assertEquals(View.GONE, openIndexTab().getView().findViewById(R.id.rl_index_hint).getVisibility());
    }

    @Test
    public void appRankingLoadsItsFiltersPagesOnReloadsWithEachPickAndOpensTheDetailPage() {
        AppExponentialFragment app = page(openIndexTab(), AppExponentialFragment.class);
        ListView list = app.getView().findViewById(R.id.index_listView);
        ExpandMenuView menu = app.getView().findViewById(R.id.expandtab_view);
        // The first page holds 15 rows.
        waitForRows(list, 15);
        // newest period, every category, most daily devices first
        assertEquals(Arrays.asList("", "2017年12月", "日均独立设备(万)"), labels(menu));
        assertEquals(Arrays.asList("随心付", "奇观视频", "天天理财"), names(list).subList(0, 3));
        // Scrolling to the last row of the first page (index 14) loads the next page, which adds 2
        // rows for 17 in all.
        list.setSelection(14);
        waitForRows(list, 17);

        // Choosing a metric on menu tab 2 also sets the tv_type column header and reorders the
        // list.
        pick(menu, 2, "月度总有效时长(万)");
        assertEquals("月度总有效时长(万)", ((TextView) app.getView().findViewById(R.id.tv_type)).getText().toString());
        TestSupport.waitUntil(() -> names(list).get(0).equals("东方购"));
        // Category is a two-level pick, parent then child.
        pick(menu, 0, "社交", "即时通讯");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("星信", "遇见", "青鸟聊天")));
        pick(menu, 1, "2017年11月");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("遇见", "星信")));

        // Row 0 of the filtered list opens the detail page with AppType "0".
        openDetail(list, 0, "0", "YOUR_SIGN_SALT");
        // the footer row opens nothing
        list.performItemClick(null, names(list).size(), 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pcRankingLoadsItsFiltersReloadsWithEachPickAndOpensTheDetailPageAsAppType1() {
        IndexFragment tab = openIndexTab();
        PcIndexFragment pc = page(tab, PcIndexFragment.class);
        ListView list = pc.getView().findViewById(R.id.index_listView);
        ExpandMenuView menu = pc.getView().findViewById(R.id.expandtab_view);
        waitForRows(list, 15);
        // Unlike the app page, whose first label is empty, the PC category menu is labelled "全部分类"
        // by default.
        assertEquals(Arrays.asList("全部分类", "2017年12月", "日均覆盖人数(万)"), labels(menu));
        assertEquals("千寻搜索", names(list).get(0));
        list.setSelection(14);
        waitForRows(list, 17);

        pick(menu, 0, "门户网站");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("资讯港", "天下网", "五洲门户", "新闻门户")));
        pick(menu, 2, "月度覆盖人数(万)");
        assertEquals("月度覆盖人数(万)", ((TextView) pc.getView().findViewById(R.id.tv_type)).getText().toString());
        // Same four rows as under the default metric, in another order.
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("五洲门户", "新闻门户", "资讯港", "天下网")));
        pick(menu, 1, "2017年11月");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("新闻门户", "资讯港")));

        // PC rows open the detail page with AppType "1" and a different salt from the app page.
        assertEquals("指数详情", openDetail(list, 0, "1", "YOUR_SIGN_SECRET").getStringExtra("titleTag"));
    }

    @Test
    public void videoRankingLoadsItsFiltersAndReloadsWithEachPick() {
        VideoIndexFragment video = page(openIndexTab(), VideoIndexFragment.class);
        ListView list = video.getView().findViewById(R.id.index_listView);
        ExpandMenuView menu = video.getView().findViewById(R.id.expandtab_view);
        waitForRows(list, 15);
        // The video page's menus are category, week and terminal, in that order.
        assertEquals(Arrays.asList("全部分类", "2017年第50周", "全部终端"), labels(menu));
        list.setSelection(14);
        waitForRows(list, 17);

        pick(menu, 2, "移动端");
        waitForRows(list, 6);
        pick(menu, 0, "电影");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("破晓行动", "孤城", "归途")));
        pick(menu, 1, "2017年第49周");
        // The earlier week has no rows for these filters, so the list empties.
        TestSupport.waitUntil(() -> names(list).isEmpty());
    }

    /** Taps the search box with the tab's page shown and answers the search screen it started. */
    private Intent searchOf(IndexFragment tab, int pageIndex) {
        ((TabLayout) tab.getView().findViewById(R.id.indexTab_layout)).getTabAt(pageIndex).select();
        shadowOf(Looper.getMainLooper()).idle();
        tab.getView().findViewById(R.id.tv_search).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void searchBoxOpensTheSearchOfTheShownPageWithItsFilters() {
        IndexFragment tab = openIndexTab();
        // All three pages are waited on, so each page's filters are loaded before their current
        // choices are put into the search intent.
        waitForRows(page(tab, VideoIndexFragment.class).getView().findViewById(R.id.index_listView), 15);
        waitForRows(page(tab, PcIndexFragment.class).getView().findViewById(R.id.index_listView), 15);
        waitForRows(page(tab, AppExponentialFragment.class).getView().findViewById(R.id.index_listView), 15);

        Intent app = searchOf(tab, 0);
        assertEquals(AppSearchActivity.class.getName(), app.getComponent().getClassName());
        Bundle filters = app.getBundleExtra("app");
        // The app search receives the period list (two entries), the chosen period and the chosen
        // category.
        assertEquals(2, filters.getParcelableArrayList("times").size());
        assertEquals("2017年12月", ((ReturnClasses) filters.getParcelable("time")).getClassName());
        assertEquals("-2", ((ReturnClasses) filters.getParcelable("type")).getID());

        Intent pc = searchOf(tab, 1);
        assertEquals(PCSearchActivity.class.getName(), pc.getComponent().getClassName());
        assertEquals("日均覆盖人数(万)", ((ReturnClasses) pc.getBundleExtra("pc").getParcelable("type")).getClassName());

        Intent video = searchOf(tab, 2);
        assertEquals(MoliVideoSearchActivity.class.getName(), video.getComponent().getClassName());
        filters = video.getBundleExtra("moliVideo");
        assertEquals("2017年第50周", ((ReturnClasses) filters.getParcelable("time")).getClassName());
        // The video search receives the chosen week, terminal and category.
        assertEquals("1", ((ReturnClasses) filters.getParcelable("platformType")).getID());
        assertEquals("全部分类", ((ReturnClasses) filters.getParcelable("molivideoType")).getClassName());
    }

    /** The search screen the tab's search box opens on the page at pageIndex. */
    private <T extends FragmentActivity> T openSearch(int pageIndex, Class<T> type) {
        IndexFragment tab = openIndexTab();
        List<Class<? extends Fragment>> pages = Arrays.asList(AppExponentialFragment.class, PcIndexFragment.class, VideoIndexFragment.class);
        // The page shown must have its first 15 rows (and so its filters) before the search box is
        // clicked.
        waitForRows(page(tab, pages.get(pageIndex)).getView().findViewById(R.id.index_listView), 15);
        Intent intent = searchOf(tab, pageIndex);
        // The search screen is built from the intent the tab started, so it gets the same filter
        // bundle the app would pass.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // From here on openDetail reads started activities from the search screen.
        main = screen;
        return screen;
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void appSearchListsTheMatchesWithTheirCountPagesOnAndSearchesAgainOnAFilter() {
        AppSearchActivity screen = openSearch(0, AppSearchActivity.class);
        ListView list = screen.findViewById(R.id.index_search_listView);
        ExpandMenuView menu = screen.findViewById(R.id.expandtab_view);
        assertEquals("APP名称", text(screen, R.id.type_name));
        // The app search shows only the period and metric menus, taken from the bundle.
        assertEquals(Arrays.asList("2017年12月", "日均独立设备(万)"), labels(menu));

        search(screen, "科技");
        waitForRows(list, 15);
        // The count shows the total of 17 matches while only 15 rows have loaded.
        assertEquals("APP指数：共17个搜索结果", text(screen, R.id.tv_totalNum));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_totalNum).getVisibility());
        list.setSelection(14);
        waitForRows(list, 17);
        // After the second page the loading footer is still attached, which is the single footer
        // counted here.
        assertEquals(1, list.getFooterViewsCount());

        search(screen, "视频");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("奇观视频", "长河视频")));
        assertEquals("APP指数：共2个搜索结果", text(screen, R.id.tv_totalNum));
        // Choosing another metric sets the column header and searches again with the same keyword.
        pick(menu, 1, "月度总有效时长(万)");
        assertEquals("月度总有效时长(万)", text(screen, R.id.tv_type));
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("长河视频", "奇观视频")));
        pick(menu, 0, "2017年11月");
        // The earlier period leaves one match, seen through the count text.
        TestSupport.waitUntil(() -> text(screen, R.id.tv_totalNum).equals("APP指数：共1个搜索结果"));

        assertEquals("指数详情", openDetail(list, 0, "0", "YOUR_SIGN_SALT").getStringExtra("titleTag"));
    }

    @Test
    public void pcSearchListsTheMatchesSearchesAgainOnAFilterAndOpensTheDetailPageAsAppType1() {
        PCSearchActivity screen = openSearch(1, PCSearchActivity.class);
        ListView list = screen.findViewById(R.id.index_search_listView);
        ExpandMenuView menu = screen.findViewById(R.id.expandtab_view);
        assertEquals("PC名称", text(screen, R.id.type_name));
        assertEquals(Arrays.asList("2017年12月", "日均覆盖人数(万)"), labels(menu));

        search(screen, "搜索");
        // A PC search for "搜索" returns two rows.
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("千寻搜索", "寻知搜索")));
        assertEquals("PC指数：共2个搜索结果", text(screen, R.id.tv_totalNum));
        pick(menu, 1, "月度浏览时间(万)");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("寻知搜索", "千寻搜索")));
        pick(menu, 0, "2017年11月");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("寻知搜索")));

        // PC results open the detail page with AppType "1".
        assertEquals("指数详情", openDetail(list, 0, "1", "YOUR_SIGN_SALT").getStringExtra("titleTag"));
    }

    @Test
    public void videoSearchListsTheMatchesWithTheirCountAndSearchesAgainOnAFilter() {
        MoliVideoSearchActivity screen = openSearch(2, MoliVideoSearchActivity.class);
        ListView list = screen.findViewById(R.id.index_listView);
        ExpandMenuView menu = screen.findViewById(R.id.expandtab_view);
        assertEquals(Arrays.asList("全部分类", "2017年第50周", "全部终端"), labels(menu));

        // An empty keyword still searches and lists every title.
        search(screen, "");
        waitForRows(list, 15);
        assertEquals("影视指数：共17个搜索结果", text(screen, R.id.tv_totalNum));
        list.setSelection(14);
        waitForRows(list, 17);

        pick(menu, 2, "PC端");
        // The terminal filter alone leaves six titles.
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("魔法学院", "江南往事", "机甲少年", "森林物语", "都市之光", "家有喜事")));
        pick(menu, 0, "动漫");
        TestSupport.waitUntil(() -> names(list).equals(Arrays.asList("魔法学院", "机甲少年", "森林物语")));
        assertEquals("影视指数：共3个搜索结果", text(screen, R.id.tv_totalNum));
        pick(menu, 1, "2017年第49周");
        // The earlier week has no titles for these filters.
        TestSupport.waitUntil(() -> names(list).isEmpty());
    }

    @Test
    public void aSearchWithoutResultsHidesTheCount() {
        AppSearchActivity screen = openSearch(0, AppSearchActivity.class);
        ListView list = screen.findViewById(R.id.index_search_listView);
        // A keyword that matches nothing.
        search(screen, "没有这个应用");
        // The footer being attached marks the search as finished even though there are no rows to
        // wait for.
        TestSupport.waitUntil(() -> list.getFooterViewsCount() == 1);
        assertTrue(names(list).isEmpty());
        // With no results the count line is hidden rather than showing zero.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_totalNum).getVisibility());
    }

    /** Waits until each of the tab's three pages has its rankings and its menus, so no request is still out. */
    private static IndexFragment waitForPages(IndexFragment tab) {
        // A page is only done once it has 15 rows and all three menu tabs, which are built only
        // when both filter lists have arrived.
        for (Class<? extends Fragment> type : Arrays.asList(AppExponentialFragment.class, PcIndexFragment.class, VideoIndexFragment.class)) {
            View page = page(tab, type).getView();
            TestSupport.waitUntil(() -> names(page.findViewById(R.id.index_listView)).size() == 15
                    && ((ViewGroup) page.findViewById(R.id.expandtab_view)).getChildCount() == 3);
        }
        return tab;
    }

    /** Picks on the page's menu, then the user leaves once the answer is in, before its loading view is hidden (500 ms). */
    private void pickAndLeave(Class<? extends Fragment> type, int tab, int rows, String... names) {
        // Waiting for every page before picking ensures that the only request still pending is the
        // one the pick starts.
        View page = page(waitForPages(openIndexTab()), type).getView();
        ListView list = page.findViewById(R.id.index_listView);
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves on, not on their own
        pick(page.findViewById(R.id.expandtab_view), tab, names);
        // Waits for the filtered answer: 3 app rows, 4 PC rows or 6 video rows in the test below.
        TestSupport.waitUntil(() -> names(list).size() == rows);
        // The activity is destroyed after the answer is in but before the delayed hide of the
        // loading view has run.
        controller.pause().stop().destroy();
        // Moving 500 ms on runs that delayed hide against a destroyed page; the test passes if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Frames run on their own again, so the next call starts with the normal choreographer.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void leavingRightAfterAFilteredLoadCrashesNoPage() {
        // Each call opens its own MainActivity, so the three pages are checked one after another.
        pickAndLeave(AppExponentialFragment.class, 0, 3, "社交", "即时通讯");
        pickAndLeave(PcIndexFragment.class, 0, 4, "门户网站");
        pickAndLeave(VideoIndexFragment.class, 2, 6, "移动端");
    }

    @Test
    public void turningTheScreenBeforeTheTabsPageShowsCrashesNothing() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((RadioButton) main.findViewById(R.id.main_index)).performClick();
        // Only idle(), not the 2.5 s, so the tab's page is still hidden when the screen turns.
        shadowOf(Looper.getMainLooper()).idle();
        IndexFragment tab = waitForPages(shownTab());
        // turned with the rankings and their menus in, within the 2.5 s before the page shows
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.index_page).getVisibility());
        // recreate() rebuilds MainActivity as a configuration change would, destroying the tab
        // while its reveal is still pending.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // After recreation the pending reveal runs without a crash, and the recreated activity
        // shows its discover tab.
        assertTrue(controller.get().findViewById(R.id.main_discover).isShown());
    }

    @Test
    public void pcSearchOpenedWithoutFiltersUsesTheDefaultMetric() {
        // Built without an intent, so the screen has no filter bundle to read.
        PCSearchActivity screen = Robolectric.buildActivity(PCSearchActivity.class).setup().get();
        // With no bundle the period label is empty and the metric falls back to daily coverage.
        assertEquals(Arrays.asList("", "日均覆盖人数(万)"), labels(screen.findViewById(R.id.expandtab_view)));
    }

    @Test
    public void aFailedSearchHidesTheLoadingView() {
        AppSearchActivity screen = openSearch(0, AppSearchActivity.class);
        // Set after openSearch, so the screen loads with the server but its next search fails.
        System.setProperty("irdata.api.url", "http://127.0.0.1:1/appApi/"); // nothing answers there
        try {
            search(screen, "科技");
            // The loading view shows as soon as the search is sent.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.loadind_layout).getVisibility());
            ListView list = screen.findViewById(R.id.index_search_listView);
            TestSupport.waitUntil(() -> list.getFooterViewsCount() == 1);
            // The loading view is hidden 500 ms after the failure is handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.loadind_layout).getVisibility());
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void appMenusAreBuiltWhenTheCategoriesComeBeforeThePeriods() {
        // Every request the fragment makes fails, so only the lists passed in below reach it.
        System.setProperty("irdata.api.url", "http://127.0.0.1:1/appApi/"); // nothing answers there
        try {
            main = Robolectric.buildActivity(BaseActivity.class).setup().get();
            AppExponentialFragment app = new AppExponentialFragment();
            // commitNow attaches the fragment at once, so getView is ready on the next line.
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, app).commitNow();
            ExpandMenuView menu = app.getView().findViewById(R.id.expandtab_view);
            ArrayList<ReturnClasses> children = new ArrayList<>(Arrays.asList(new ReturnClasses("即时通讯", "101", null)));
            app.showClasses(new ArrayList<>(Arrays.asList(new ReturnClasses("社交", "1", children))));
            // Categories alone build no menu.
            assertEquals(0, menu.getChildCount());
            app.showTimeList(new ArrayList<>(Arrays.asList(new ReturnTimeList(201712, "2017年12月", 1, ""))));
            // Once the periods arrive as well, all three menus are built, with the default metric
            // in the last tab.
            assertEquals(Arrays.asList("", "2017年12月", "日均独立设备(万)"), labels(menu));
        } finally {
            TestSupport.server();
        }
    }
}
