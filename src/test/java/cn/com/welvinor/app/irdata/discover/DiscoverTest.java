/*
 * Tests the discover tab that MainActivity opens on, together with the article and web screens it
 * leads to, comments, sharing and the update check, all against ApiServer. Helpers find the
 * visible NewsFragment through HomepageFragment's child fragment manager. They also unwrap the row
 * adapters from the HeaderViewListAdapter that the lists put around them, and they wait on the
 * paused main looper through TestSupport.waitUntil. main() returns a MainActivity whose first 15
 * news rows are loaded and whose startup intent has been cleared. Because of this,
 * getNextStartedActivity afterwards shows only what the test's own taps start.
 */
package cn.com.welvinor.app.irdata.discover;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import cn.com.welvinor.app.irdata.Base.CommonDialog;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.discover.CommentActivity;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.discover.NewsViewActivity;
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity;
import cn.com.welvinor.app.irdata.modules.discover.adapters.Banners;
import cn.com.welvinor.app.irdata.modules.discover.adapters.CommentListAdapter;
import cn.com.welvinor.app.irdata.modules.discover.adapters.NewsListAdapter;
import cn.com.welvinor.app.irdata.modules.discover.homepage.HomepageFragment;
import cn.com.welvinor.app.irdata.modules.discover.homepage.NewsFragment;
import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.modules.returnparams.Comment;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import stubserver.ApiServer;

import static cn.com.welvinor.app.irdata.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the 发现 tab (MainActivity opens on it), articles, comments and sharing, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Shared, process-wide user state that the tests read and set directly: the ignored update
     * version, the token, the login time and the share flag.
     */
    private static final UserPreferences PREFS = UserPreferences.INSTANCE;
    /**
     * The server's base URL. Every expected article, image and avatar address is built from it.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.server();
    }

    /**
     * Polls until the supplier gives a non-null value, then calls it once more and returns that
     * result.
     */
    private static <T> T awaitValue(Supplier<T> value) {
        waitUntil(() -> value.get() != null);
        return value.get();
    }

    /**
     * Fragments attach only after setup and looper runs, so the search is retried until a
     * NewsFragment exists. Requiring a view means its layout, including the news list and banners,
     * has been created.
     */
    private static NewsFragment newsTab(MainActivity main) {
        return awaitValue(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof HomepageFragment) {
                    for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                        if (page instanceof NewsFragment && page.getView() != null) {
                            return (NewsFragment) page;
                        }
                    }
                }
            }
            return null;
        });
    }

    private static IRSNetListView newsList(NewsFragment news) {
        // Needs the fragment's view, which newsTab guarantees is present.
        return news.getView().findViewById(R.id.news_list);
    }

    @SuppressWarnings("unchecked")
    private static <A> A rows(IRSNetListView list) {
        // The list wraps its row adapter to add the banners header and any footer, so the typed
        // rows are in the wrapped adapter. The caller's target type decides A, and the cast is
        // unchecked.
        return (A) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** MainActivity as the launcher route opens it, its news list's first page loaded. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsListAdapter rows = rows(newsList(newsTab(main)));
        waitUntil(() -> rows.getCount() == 15);
        // MainActivity's startup permission request starts an activity. Clearing it keeps it from
        // being read as the result of a later tap.
        shadowOf(main).clearNextStartedActivities(); // the permission request of the start
        return main;
    }

    /** The intent a tap on the news list's row sends. */
    private static Intent tapNewsRow(MainActivity main, int position) {
        // Positions count the banners header, so position 1 is the first news row (item 0).
        newsList(newsTab(main)).performItemClick(null, position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static NewsViewActivity article(Intent intent) {
        NewsViewActivity article = Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get();
        CommentListAdapter comments = rows(article.findViewById(R.id.news_web_list));
        // The comment load is over once comments are listed or the empty view shows, whichever
        // happens.
        waitUntil(() -> comments.getCount() > 0 || article.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        return article;
    }

    /**
     * The update prompt is a CommonDialog fragment on MainActivity's manager. Null means none is
     * showing with a view.
     */
    private static CommonDialog updateDialog(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialog && fragment.getView() != null) {
                return (CommonDialog) fragment;
            }
        }
        return null;
    }

    private static void assertNothingAsked(MainActivity main) {
        // Half a second of looper time lets the update check finish before the test asserts that
        // no dialog appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(updateDialog(main));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theUpdateCheckAsksAsTheServersReleaseSays() {
        // Releases are published to the server during this test. The finally block stops the
        // server and starts it again, with base refreshed, so later tests see the default release.
        try {
            // The app is as new as the server's newest release: nothing is asked.
            assertNothingAsked(main());

            // A newer release whose last argument is "0" gives a dialog with an ignore button on
            // the left and an update button on the right.
            ApiServer.publishVersion(3, "1.2.0", "0");
            MainActivity optional = main();
            CommonDialog dialog = awaitValue(() -> updateDialog(optional));
            assertEquals("版本 1.2.0", text(dialog.getView(), R.id.tv_tips));
            assertEquals("忽略", text(dialog.getView(), R.id.btn_left));
            assertEquals("立即更新", text(dialog.getView(), R.id.btn_right));
            // Ignoring stores version 3. The next start with the same release then asks nothing,
            // even though the release is still newer than the app.
            dialog.getView().findViewById(R.id.btn_left).performClick();
            assertEquals(3, PREFS.getUpdateVersion());
            assertNothingAsked(main());

            // With "1" as the last argument the dialog cannot be cancelled and the ignore button
            // is gone. The stored version 3 does not hold back version 4.
            ApiServer.publishVersion(4, "1.3.0", "1");
            MainActivity forced = main();
            CommonDialog force = awaitValue(() -> updateDialog(forced));
            assertFalse(force.isCancelable());
            assertEquals(View.GONE, force.getView().findViewById(R.id.btn_left).getVisibility());
            assertEquals("立即更新", text(force.getView(), R.id.btn_right));
            // Tapping update hands exactly one request to the system DownloadManager.
            force.getView().findViewById(R.id.btn_right).performClick();
            DownloadManager downloads = (DownloadManager) forced.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
        } finally {
            ApiServer.stop();
            base = TestSupport.server();
        }
    }

    @Test
    public void bannersShowTheServersHeadlinesAndATapOpensTheArticle() {
        MainActivity main = main();
        Banners banners = newsTab(main).getView().findViewById(R.id.banners);
        // Banners holds its ViewPager as its first child.
        ViewPager pages = (ViewPager) banners.getChildAt(0);
        // Banner pages are created as the pager needs them, so the page showing the expected
        // headline is searched for among the attached children until it appears.
        View first = awaitValue(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if ("云计算市场规模持续扩大".equals(text(pages.getChildAt(i), R.id.slider_title))) {
                    return pages.getChildAt(i);
                }
            }
            return null;
        });
        // The server's headline feed yields four banners.
        assertEquals(4, pages.getAdapter().getCount());
        ImageView image = first.findViewById(R.id.slider_image);
        // The image arrives asynchronously. Once it is a BitmapDrawable, the loaded bitmap has
        // been set.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);

        image.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsViewActivity.class.getName(), intent.getComponent().getClassName());
        // The banner opens the article screen with the page address built from base plus the query
        // the app appends. Banners send targetType 3, while news rows send 1 and a different
        // titleTag.
        assertEquals(base + "news/1020.html?deviceType=mobile&hiddenbottom=1", intent.getStringExtra("urlTag"));
        assertEquals("示例头条", intent.getStringExtra("titleTag"));
        assertEquals(base + "img/headline-1020.png", intent.getStringExtra("imageURL"));
        assertEquals("云计算市场规模持续扩大", intent.getStringExtra("contentTitle"));
        assertEquals("云计算市场规模持续扩大", intent.getStringExtra("contentTag"));
        assertEquals("1020", intent.getStringExtra("newsID"));
        assertEquals(3, intent.getIntExtra("targetType", 0));
    }

    @Test
    public void theBannersTurnAgainAfterTheListTakesOverAVerticalDrag() {
        ViewPager pages = (ViewPager) ((Banners) newsTab(main()).getView().findViewById(R.id.banners)).getChildAt(0);
        waitUntil(() -> pages.getAdapter().getCount() == 4);
        // A down followed by a cancel mimics the list taking over a vertical drag. The pager must
        // still turn by itself afterwards, and 3.1 s of looper time moves it from item 0 to item
        // 1.
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the scrolling list intercepts the drag and sends the pager a cancel, not an up
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 10, 60, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void newsListPagesByTheLastRowsIdEndsWithTheFooterAndARowOpensItsArticle() {
        MainActivity main = main();
        IRSNetListView list = newsList(newsTab(main));
        NewsListAdapter rows = rows(list);
        assertEquals("1020", rows.getItem(0).getId());
        // A row view is built directly to check how item 0's fields are shown. The time text is
        // relative, ending in the suffix asserted.
        View row = rows.getView(0, null, list);
        assertEquals("文化娱乐", text(row, R.id.tv_label));
        assertEquals("云计算市场规模持续扩大", text(row, R.id.tv_title));
        assertTrue(text(row, R.id.tv_time).endsWith("年前"));
        assertEquals("1003", text(row, R.id.tv_see_number));
        // No footer after the full first page of 15.
        assertEquals(0, list.getFooterViewsCount());

        // Selecting row 15 loads the next page, keyed by the last row's id. It brings 5 rows (ids
        // 1005 down to 1001), and that short page adds the end footer.
        list.setSelection(15);
        waitUntil(() -> rows.getCount() == 20);
        assertEquals("1005", rows.getItem(15).getId());
        assertEquals("1001", rows.getItem(19).getId());
        assertEquals(1, list.getFooterViewsCount());
        // A reload (the list error view's tap) starts again from the first page and ends with one footer again.
        list.setSelection(0);
        // The error view's tap reloads from page 1: the count falls back to 15. Paging again ends
        // with one footer, not a second one stacked on the first.
        list.getNetErrorView().performClick();
        waitUntil(() -> rows.getCount() == 15);
        list.setSelection(15);
        waitUntil(() -> rows.getCount() == 20);
        assertEquals(1, list.getFooterViewsCount());

        // Position 0 is the banners' header: a tap there opens nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Position 1 is item 0. Its extras carry that row's title, content and id, plus the
        // news-row titleTag and targetType 1.
        Intent intent = tapNewsRow(main, 1);
        assertEquals(NewsViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "news/1020.html?deviceType=mobile&hiddenbottom=1", intent.getStringExtra("urlTag"));
        assertEquals("资讯", intent.getStringExtra("titleTag"));
        assertEquals(base + "img/news-1020.png", intent.getStringExtra("imageURL"));
        assertEquals(rows.getItem(0).getSTitle(), intent.getStringExtra("contentTitle"));
        assertEquals(rows.getItem(0).getContent(), intent.getStringExtra("contentTag"));
        assertEquals("1020", intent.getStringExtra("newsID"));
        assertEquals(1, intent.getIntExtra("targetType", 0));
    }

    @Test
    public void theSearchBoxOpensTheNewsSearch() {
        MainActivity main = main();
        newsTab(main).getView().findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.com.welvinor.app.irdata.modules.member.NoVipSearchActivity", intent.getComponent().getClassName());
        assertEquals("news", intent.getStringExtra("type"));
    }

    @Test
    public void aTapOnTheErrorViewReloadsTheListAndTheBanners() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // Offline from the start, neither the news list nor the banners get any data, and the list
        // shows its error footer.
        network.setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment news = newsTab(main);
        IRSNetListView list = newsList(news);
        waitUntil(() -> list.getFooterViewsCount() == 1);
        NewsListAdapter rows = rows(list);
        ViewPager banners = (ViewPager) ((Banners) news.getView().findViewById(R.id.banners)).getChildAt(0);
        assertEquals(0, rows.getCount());
        assertEquals(0, banners.getAdapter().getCount());

        network.setActiveNetworkInfo(connected);
        // One tap on the list's error view reloads both the rows and the banners.
        list.getNetErrorView().performClick();
        waitUntil(() -> rows.getCount() == 15 && banners.getAdapter().getCount() == 4);
    }

    @Test
    public void theArticleLoadsItsPageAndListsItsCommentsWithTheirCount() {
        NewsViewActivity article = article(tapNewsRow(main(), 1));
        WebView page = article.findViewById(R.id.news_webView);
        // The article screen loads the address it was given into its WebView.
        assertEquals(base + "news/1020.html?deviceType=mobile&hiddenbottom=1", shadowOf(page).getLastLoadedUrl());
        IRSNetListView list = article.findViewById(R.id.news_web_list);
        CommentListAdapter comments = rows(list);
        waitUntil(() -> comments.getCount() == 15);
        // The count view shows the server's total of 17, while the first comment page lists only
        // 15.
        assertEquals("17", text(article.getWindow().getDecorView(), R.id.comment_count));
        assertEquals(View.GONE, article.findViewById(R.id.ll_empty_view).getVisibility());

        // The second comment page of 2 rows completes the 17 and, being short, adds the end
        // footer.
        list.setSelection(15);
        waitUntil(() -> comments.getCount() == 17);
        assertEquals(1, list.getFooterViewsCount());

        // Any address but http(s) is refused (here what a banner without data would send).
        Intent invalid = new Intent(article, NewsViewActivity.class).putExtra("urlTag", "null?deviceType=mobile&hiddenbottom=1");
        NewsViewActivity refused = Robolectric.buildActivity(NewsViewActivity.class, invalid).setup().get();
        assertEquals("非法地址，无法访问！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) refused.findViewById(R.id.news_webView)).getLastLoadedUrl());
    }

    /** A page's JavaScript alert is shown and answered, so the page's script goes on. */
    private static void assertAlertAnswered(WebView page) {
        // A one-element array lets the lambda record the answer.
        boolean[] answered = {false};
        // The JsResult's receiver runs when the client confirms or cancels the result.
        JsResult result = new JsResult(done -> answered[0] = true);
        // onJsAlert returning true means the screen handles the alert itself, so it must answer
        // the result for the page's script to go on.
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, shadowOf(page).getLastLoadedUrl(), "已保存", result));
        assertTrue(answered[0]);
    }

    @Test
    public void theArticleAndTheWebPageAnswerTheirPagesAlerts() {
        assertAlertAnswered(article(tapNewsRow(main(), 1)).findViewById(R.id.news_webView));
        // WebViewActivity's chrome client is checked the same way, on a plain page address.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("urlTag", base + "news/1019.html?deviceType=mobile")).setup().get();
        assertAlertAnswered(web.findViewById(R.id.webView));
    }

    @Test
    public void writingACommentIsBehindTheLoginAndASentOneIsStoredAndListed() {
        // The article at row position 3 has no comments: the empty view shows and the count view
        // is hidden.
        NewsViewActivity article = article(tapNewsRow(main(), 3));
        CommentListAdapter comments = rows(article.findViewById(R.id.news_web_list));
        assertEquals(0, comments.getCount());
        assertEquals(View.VISIBLE, article.findViewById(R.id.ll_empty_view).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.comment_count).getVisibility());
        View write = article.findViewById(R.id.edit_comment);

        // With no login, the write tap opens LoginActivity instead of the input.
        write.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13800138001");
        // Moving the stored login time back 16 days makes the session count as expired. The tap
        // shows the expiry toast, clears the token to an empty string, and sends the user to login
        // again.
        PREFS.setUserIdGetTime(System.currentTimeMillis() - 16L * 24 * 3600 * 1000);
        write.performClick();
        assertEquals("身份验证已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", PREFS.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("13800138001");
        write.performClick();
        // With a fresh login, the tap swaps the comment bar for the input row.
        assertEquals(View.VISIBLE, article.findViewById(R.id.linear_comment).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.comment_layout).getVisibility());
        // The server's comment count before sending, so the new comment is found at index posted.
        int posted = ApiServer.comments().size();
        View send = article.findViewById(R.id.comment_send);
        send.performClick();
        // An empty input is refused with a toast before anything is sent.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText input = article.findViewById(R.id.tv_comment);
        input.setText("很有启发");
        send.performClick();
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(posted + 1, ApiServer.comments().size());
        assertEquals("很有启发", ApiServer.comments().get(posted).get("content").getAsString());
        // The comment is stored on the server for the article opened from row position 3, with the
        // typed text as content.
        assertEquals("1018", ApiServer.comments().get(posted).get("targetId").getAsString());
        // After success the input is cleared. The list reloads with the new comment, and the count
        // view reappears showing 1 while the empty view hides.
        assertEquals("", input.getText().toString());
        waitUntil(() -> comments.getCount() == 1);
        assertEquals("很有启发", comments.getItem(0).getContent());
        assertEquals("1", text(article.getWindow().getDecorView(), R.id.comment_count));
        assertEquals(View.VISIBLE, article.findViewById(R.id.comment_count).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.ll_empty_view).getVisibility());

        input.setText("期待后续");
        send.performClick();
        waitUntil(() -> comments.getCount() == 2);
        // The newest comment is listed first. Two comments are fewer than a page, so the end
        // footer is shown once.
        assertEquals("期待后续", comments.getItem(0).getContent());
        assertEquals(1, ((IRSNetListView) article.findViewById(R.id.news_web_list)).getFooterViewsCount());
    }

    @Test
    public void aTappedCommentOpensWithItsNameAvatarTimeAndText() {
        NewsViewActivity article = article(tapNewsRow(main(), 2));
        IRSNetListView list = article.findViewById(R.id.news_web_list);
        CommentListAdapter comments = rows(list);
        waitUntil(() -> comments.getCount() == 2);

        // Position 0 is the list's header and opens nothing. Position 1 opens CommentActivity for
        // comment 0.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(article).getNextStartedActivity());
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        Comment first = comments.getItem(0);
        CommentActivity detail = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals(first.getNickname(), text(root, R.id.particulars_name));
        assertEquals(first.getDate(), text(root, R.id.particulars_time));
        assertEquals(first.getContent(), text(root, R.id.particulars_content));
        // The avatar address is on the server, so its image can be loaded and checked below.
        assertTrue(first.getProfile().startsWith(base));
        ImageView avatar = detail.findViewById(R.id.particulars_head);
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void sharingWithoutWeChatInstalledSaysSo() {
        NewsViewActivity article = article(tapNewsRow(main(), 1));
        // The share icon opens a popup. Picking a target while the share app is absent shows a
        // toast and dismisses the popup.
        article.findViewById(R.id.iv_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.friend).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        // Toasts are reset so the next assertion can only see the web page's own toast.
        ShadowToast.reset();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(article, WebViewActivity.class).putExtra("urlTag", base + "news/1019.html?deviceType=mobile")
                        .putExtra("titleTag", "报告")).setup().get();
        // The options menu item clicked here shows the same share popup on the web screen.
        shadowOf(web).clickMenuItem(4097);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.circle_of_friends).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // A share that failed this way leaves the share flag in preferences unset to "1".
        assertFalse("1".equals(PREFS.getWeChatShareOrLogin()));
    }

    @Test
    public void theWebPageOpensAValidAddressRefusesOthersAndBackWalksItsHistoryFirst() {
        String url = base + "news/1019.html?deviceType=mobile";
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("urlTag", url)
                        .putExtra("titleTag", "指数详情")).setup();
        WebViewActivity activity = controller.get();
        WebView page = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // A link followed in the page: the WebView's history holds two pages.
        shadowOf(page).pushEntryToHistory(url);
        shadowOf(page).pushEntryToHistory(base + "news/1018.html");
        activity.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // An empty address is refused the same way as an invalid one: a toast, and nothing loaded.
        WebViewActivity refused = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(activity, WebViewActivity.class).putExtra("urlTag", "")).setup().get();
        assertEquals("非法地址，无法访问！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) refused.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
