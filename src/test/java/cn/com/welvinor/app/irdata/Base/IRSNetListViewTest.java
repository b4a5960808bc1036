/*
 * Drives IRSNetListView inside a Robolectric BaseActivity against ApiServer's ranking endpoint,
 * which serves 17 rows at 15 a page. Each test builds its own list and IndexListAdapter and starts
 * the first request with loadData. It then uses TestSupport.waitUntil to run the paused main
 * looper until the adapter reaches the expected count. The list pages by itself: selecting its
 * last loaded row asks for the next page. A page shorter than 15 rows, or a failed load, leaves
 * exactly one footer view, which the assertions count.
 */
package cn.com.welvinor.app.irdata.Base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.index.adapter.IndexListAdapter;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestIndex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import cn.com.welvinor.app.irdata.TestSupport;
import stubserver.ApiServer;

/** A paged list (the APP index ranking: 17 rows, 15 a page) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IRSNetListViewTest {

    @Before
    public void setUp() {
        // ApiServer is started first, so TestSupport.server finds a base URL and only sets the
        // app's URL property and grants the permissions.
        ApiServer.start();
        TestSupport.server();
    }

    @Test
    public void pagesToTheShortPageThenRefreshStartsAgain() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        IRSNetListView list = new IRSNetListView(activity);
        activity.setContentView(list);
        list.setFooterLayout(activity, R.layout.list_footer_layout);
        IndexListAdapter adapter = new IndexListAdapter();
        RequestIndex request = new RequestIndex("", "", "app", "", "-2", "");

        list.loadData("appExponential/getAppOrPcExponentialForList", request, adapter);
        // The first page is full (15 rows), so no end footer is added yet.
        TestSupport.waitUntil(() -> adapter.getCount() == 15);
        assertEquals(15, adapter.getCount());
        assertEquals(0, list.getFooterViewsCount());

        // Row 14 is the last loaded row, so selecting it requests page 2. That page holds only
        // ranks 16 and 17, which brings the count to 17, and being short it adds the end footer.
        list.setSelection(14);
        TestSupport.waitUntil(() -> adapter.getCount() == 17);
        assertEquals(2, request.getPageNo());
        assertEquals(16, adapter.getItem(15).getRank());
        assertEquals(1, list.getFooterViewsCount());
        // Once the end footer is shown, selecting past the end must not load again: after 300 ms
        // and an idle looper the count is still 17.
        list.setSelection(17);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, adapter.getCount());

        // refresh starts over from page 1: the adapter again holds ranks 1 to 15 and the end
        // footer is removed.
        list.setSelection(0);
        list.refresh();
        TestSupport.waitUntil(() -> adapter.getCount() == 15);
        assertEquals(1, adapter.getItem(0).getRank());
        assertEquals(15, adapter.getItem(14).getRank());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void withoutNetworkTheErrorViewShowsAndATapReloads() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored before the retry.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network info, the list makes no request. It shows the toast asserted
        // below and adds its error view as the single footer.
        network.setActiveNetworkInfo(null);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        IRSNetListView list = new IRSNetListView(activity);
        activity.setContentView(list);
        IndexListAdapter adapter = new IndexListAdapter();

        list.loadData("appExponential/getAppOrPcExponentialForList", new RequestIndex("", "", "app", "", "-2", ""), adapter);
        TestSupport.waitUntil(() -> list.getFooterViewsCount() == 1);
        assertEquals("无可用网络请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getFooterViewsCount());

        // The network must be back before the tap, since the error view's click reloads the first
        // page.
        network.setActiveNetworkInfo(connected);
        list.getNetErrorView().performClick();
        TestSupport.waitUntil(() -> adapter.getCount() == 15);
        assertEquals(15, adapter.getCount());
        assertEquals(0, list.getFooterViewsCount());
    }
}
