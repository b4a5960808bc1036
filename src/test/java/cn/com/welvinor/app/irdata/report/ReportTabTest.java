/*
 * Robolectric tests that drive the report tab of MainActivity and the filter-menu widgets against
 * the stub API server, whose fixed answers give the counts and ids asserted below. Helpers open
 * the tab, unwrap the list adapter past its footer, find each tab's toggle and the latest popup
 * window, and open a single-level panel to tap or count its entries. The tests cover panel sizes,
 * paging from the last row, the WebView intents a tap starts, reloading on a filter pick, teardown
 * while the loading view's hide is still pending, and the one- and two-level panels. Between popup
 * opens the main looper is advanced 20 ms so the previous close can settle before the next tap.
 */
package cn.com.welvinor.app.irdata.report;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandTabPopView;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity;
import cn.com.welvinor.app.irdata.modules.report.fragment.ReportFragment;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnReport;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 报告 tab (filters, paged list, opening a report) and the filter menu widget. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts on the stub server that TestSupport sets up.
        TestSupport.server();
    }

    /**
     * Returns the ReportFragment attached once the report radio button is clicked, and fails with
     * an AssertionError if none is attached.
     */
    private static ReportFragment openReportTab(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.main_report)).performClick();
        // Fragment transactions queued by the click run on the main looper, so without this idle
        // getFragments may not yet hold the report fragment.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReportFragment) {
                return (ReportFragment) fragment;
            }
        }
        throw new AssertionError("no report tab");
    }

    /**
     * Returns the data adapter behind the list. A ListView with header or footer views wraps its
     * adapter in HeaderViewListAdapter, whose count includes those rows; unwrapping counts data
     * rows only, so 20 reports plus a footer count as 20, not 21. It is package-private because
     * SearchTest imports it statically.
     */
    static BaseAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return (BaseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /**
     * Reads the adapter again on every pass, so the ids reflect the list at call time; waitUntil
     * lambdas poll it until a reload shows the expected order.
     */
    private static List<String> redisIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            ids.add(((ReturnReport) rows(list).getItem(i)).getRedisId());
        }
        return ids;
    }

    /**
     * Each child of the menu is one tab, indexed from zero, and its toggle is the CheckBox inside
     * it with this id.
     */
    private static CheckBox toggle(ExpandMenuView menu, int tab) {
        return ((ViewGroup) menu.getChildAt(tab)).findViewById(R.id.Toggle_Button);
    }

    /**
     * Robolectric records the latest popup window the application showed; the menu shows its
     * panels in one, so this is the open panel's window.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the tab's panel and taps its entry at position (single-level panel). */
    private static void pick(ExpandMenuView menu, int tab, int position) {
        // Waits 20 ms so that a close from an earlier pick has settled before this toggle click
        // opens the panel again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the last close settles
        toggle(menu, tab).performClick();
        // The popup's content holds the ExpandMenuBuilder as its first child, and the builder's
        // first child is the entry list; a two-level panel has a different structure, so this cast
        // only fits single-level panels.
        ListView panel = (ListView) ((ExpandMenuBuilder) ((ViewGroup) popup().getContentView()).getChildAt(0)).getChildAt(0);
        // getView builds a fresh row for the position and clicks it, so the pick goes through the
        // row's own click handling, not through ListView item clicks.
        panel.getAdapter().getView(position, null, panel).performClick();
    }

    /**
     * Opens the tab's panel, reads its entry count, then closes it and waits 20 ms, so calls can
     * be chained across tabs in a single assertion.
     */
    private static int panelSize(ExpandMenuView menu, int tab) {
        toggle(menu, tab).performClick();
        ListView panel = (ListView) ((ExpandMenuBuilder) ((ViewGroup) popup().getContentView()).getChildAt(0)).getChildAt(0);
        int size = panel.getAdapter().getCount();
        ((View) toggle(menu, tab).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return size;
    }

    @Test
    public void reportTabBuildsItsFiltersPagesToTheFooterAndOpensAReport() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReportFragment report = openReportTab(main);
        IRSNetListView list = report.getView().findViewById(R.id.report_listView);
        // Polls until the first page has arrived; the null check covers the moment before the list
        // has an adapter at all.
        TestSupport.waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 15);
        ExpandMenuView menu = report.getView().findViewById(R.id.report_expand_view);
        assertEquals(3, menu.getChildCount());
        // industry ("" + the server's 5), sort (3), year ("" + 2017..2012)
        assertEquals(Arrays.asList(6, 3, 7), Arrays.asList(panelSize(menu, 0), panelSize(menu, 1), panelSize(menu, 2)));
        // With only the first page loaded, no footer view has been added yet.
        assertEquals(0, list.getFooterViewsCount());

        // Selecting row 14, the last one loaded, triggers the next page; it adds 5 rows, so 15 + 5
        // = 20, and index 15 is the first new row, id "2005".
        list.setSelection(14);
        TestSupport.waitUntil(() -> rows(list).getCount() == 20);
        assertEquals("2005", redisIds(list).get(15));
        // Twenty distinct ids show that the second load added new reports and did not repeat the
        // first page.
        assertEquals(20, redisIds(list).stream().distinct().count());
        assertEquals(1, list.getFooterViewsCount());

        // apiUrl ends in "/appApi/"; removing it leaves the site root on which report URLs are
        // built, e.g. root + "/report/2020.html?deviceType=mobile".
        String root = ApiServer.apiUrl().replace("/appApi/", "");
        // A null view at position 0 sends the click straight to the list's item listener; with no
        // header, position 0 is the first report.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(root + "/report/2020.html?deviceType=mobile", intent.getStringExtra("urlTag"));
        assertEquals(((ReturnReport) rows(list).getItem(0)).getSTitle(), intent.getStringExtra("contentTitle"));
        // RootId 8 reports carry a query of their own
        list.performItemClick(null, 6, 6);
        assertEquals(root + "/report/page?id=2014&deviceType=mobile", shadowOf(main).getNextStartedActivity().getStringExtra("urlTag"));
        // the footer row opens nothing
        list.performItemClick(null, 20, 20);
        // The data rows are 0..19, so position 20 is the footer; getNextStartedActivity returns
        // null because nothing was started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pickingAFilterReloadsTheListWithIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReportFragment report = openReportTab(main);
        IRSNetListView list = report.getView().findViewById(R.id.report_listView);
        View loading = report.getView().findViewById(R.id.loadind_layout);
        ExpandMenuView menu = report.getView().findViewById(R.id.report_expand_view);
        TestSupport.waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 15);

        pick(menu, 0, 2); // 金融
        assertEquals("金融", toggle(menu, 0).getText().toString());
        assertFalse(popup().isShowing());
        // The loading view shows as soon as the pick is made, while the filtered request is still
        // running.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The filtered answer replaces the 15 unfiltered rows with four reports.
        TestSupport.waitUntil(() -> redisIds(list).equals(Arrays.asList("2017", "2012", "2007", "2002")));
        // The loading view is hidden 500 ms after the answer arrives, so the clock must be moved
        // that far before checking INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(1, list.getFooterViewsCount());

        // Filters combine: the industry pick stays in force while year entry 3 (2015) narrows the
        // list to a single report.
        pick(menu, 2, 3); // 2015
        TestSupport.waitUntil(() -> redisIds(list).equals(Arrays.asList("2012")));
        // Entry 0 of the year panel is the empty "" entry, which lifts the year filter.
        pick(menu, 2, 0); // every year
        pick(menu, 1, 2); // most read first
        // The same four 金融 reports come back, reordered by the sort pick, which shows that the
        // industry filter is still applied.
        TestSupport.waitUntil(() -> redisIds(list).equals(Arrays.asList("2017", "2002", "2007", "2012")));
    }

    @Test
    public void leavingRightAfterAFilteredLoadCrashesNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ReportFragment report = openReportTab(controller.get());
        IRSNetListView list = report.getView().findViewById(R.id.report_listView);
        TestSupport.waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 15);
        pick(report.getView().findViewById(R.id.report_expand_view), 0, 2); // 金融
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves on, not on their own
        // Four rows mean the filtered answer has arrived, and the 500 ms hide of the loading view
        // is still pending.
        TestSupport.waitUntil(() -> rows(list).getCount() == 4);
        // the user leaves before the loading view is hidden (500 ms after the answer)
        controller.pause().stop().destroy();
        // Moves the clock past the pending hide after the activity is destroyed; the test passes
        // only if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // setPaused is static state, so turning it off again restores normal frame delivery.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void aTwoLevelPanelWithAStaleSavedTextStillBinds() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ExpandTabPopView panel = new ExpandTabPopView(activity);
        panel.setTexts("旧分类", "");
        panel.bind(new ExpandMenuView(activity), Arrays.asList(new ReturnClasses("社交", "7", null)),
                Arrays.asList(new ArrayList<>(Arrays.asList(new ReturnClasses("全部", "70", null)))), (text, parentId, childId) -> { });
        assertEquals(1, ((ListView) panel.findViewById(R.id.child_listView)).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void menuWidgetOpensAndClosesPanelsAndLabelsTheTabWithThePick() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ExpandMenuView menu = new ExpandMenuView(activity);
        activity.setContentView(menu);
        List<String> picked = new ArrayList<>();
        ExpandMenuBuilder single = new ExpandMenuBuilder(activity);
        // Makes the first entry, "全部行业", the default selection by its value.
        single.setDefaultSelectByValue("全部行业");
        single.bindTo(Arrays.asList(new ReturnClasses("全部行业", "", null), new ReturnClasses("金融", "2", null)), menu,
                (key, value) -> { picked.add(key + "/" + value); return kotlin.Unit.INSTANCE; });
        menu.addMenuItem("全部行业", single);

        ReturnClasses all = new ReturnClasses("全部分类", "0", null);
        ReturnClasses social = new ReturnClasses("社交", "7", null);
        ExpandTabPopView twoLevel = new ExpandTabPopView(activity);
        // The child lists match the parents by index: "全部分类" gets an empty list and "社交" gets two
        // children.
        twoLevel.bind(menu, Arrays.asList(all, social), Arrays.asList(new ArrayList<>(),
                new ArrayList<>(Arrays.asList(new ReturnClasses("全部", "70", null), new ReturnClasses("即时通讯", "71", null)))),
                (text, parentId, childId) -> picked.add(text + "/" + parentId + "/" + childId));
        menu.addMenuItem("分类", twoLevel);
        // Lets work posted while the menu items were added run before the first tap.
        shadowOf(Looper.getMainLooper()).idle();

        // a tap opens the tab's panel below the bar; a second tap on the tab closes it, as does the shade
        toggle(menu, 0).performClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // The popup holds the panel as its first child, the structure that pick and panelSize rely
        // on.
        assertEquals(single, ((ViewGroup) popup.getContentView()).getChildAt(0));
        ((View) toggle(menu, 0).getParent()).performClick();
        assertFalse(popup.isShowing());
        // Waits for the close to settle so the next toggle click reopens the panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        toggle(menu, 0).performClick();
        assertTrue(popup.isShowing());
        // Tapping the content view, the shade around the panel, also closes it.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        // Entry 1 is 金融 (id "2"), so the tab is relabelled and the listener records "2/金融".
        pick(menu, 0, 1);
        assertEquals("金融", toggle(menu, 0).getText().toString());
        assertEquals(Arrays.asList("2/金融"), picked);

        // two levels: a parent shows its children; "全部" labels the tab with the parent
        toggle(menu, 1).performClick();
        assertEquals(twoLevel, ((ViewGroup) popup().getContentView()).getChildAt(0));
        ListView parents = twoLevel.findViewById(R.id.parent_listView);
        ListView children = twoLevel.findViewById(R.id.child_listView);
        // Tapping parent 1, "社交", shows its two children in the child list.
        parents.getAdapter().getView(1, null, parents).performClick();
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(2, children.getAdapter().getCount());
        // Child 0 is "全部", so the tab takes the parent's name "社交" and the listener gets
        // "全部/7/70".
        children.getAdapter().getView(0, null, children).performClick();
        assertFalse(popup().isShowing());
        assertEquals("社交", toggle(menu, 1).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // "全部分类" picks itself at once
        toggle(menu, 1).performClick();
        // Parent 0 has no children, so tapping it closes the panel at once and reports child id 0,
        // recorded as "全部分类/0/0".
        parents.getAdapter().getView(0, null, parents).performClick();
        assertFalse(popup().isShowing());
        assertEquals("全部分类", toggle(menu, 1).getText().toString());
        assertEquals(Arrays.asList("2/金融", "全部/7/70", "全部分类/0/0"), picked);

        // the menu's attributes: colours as colour values, the text size in pixels as given
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.expandMenuToggleBackgroundColor, "#ff112233")
                .addAttribute(R.attr.expandMenuToggleTextSize, "20px").build();
        // The two-argument constructor reads the menu attributes from the attribute set built
        // above.
        ExpandMenuView styled = new ExpandMenuView(activity, attrs);
        styled.addMenuItem("年份", new ExpandMenuBuilder(activity));
        // "#ff112233" is read as ARGB, so the toggle background is a ColorDrawable of 0xff112233.
        assertEquals(0xff112233, ((ColorDrawable) toggle(styled, 0).getBackground()).getColor());
        assertEquals(20f, toggle(styled, 0).getTextSize(), 0.01f);
    }
}
