package cn.com.welvinor.app.irdata.report;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.member.PDFActivity;
import cn.com.welvinor.app.irdata.modules.member.VipSearchActivity;
import cn.com.welvinor.app.irdata.modules.returnparams.CompanyInfo;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import stubserver.ApiServer;

import static cn.com.welvinor.app.irdata.report.ScratchWidgetTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchVipTest {
    @Test
    public void vip() {
        TestSupport.login("13800138001");
        String root = ApiServer.apiUrl().replace("/appApi/", "");
        String userId = ApiServer.userIdOf("13800138001");
        UserPreferences.INSTANCE.setIsVip(1);
        VipSearchActivity screen = Robolectric.buildActivity(VipSearchActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.repost_view_Pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("行业报告", pager.getAdapter().getPageTitle(1).toString());
        EditText box = screen.findViewById(R.id.tv_search);
        box.setText("金");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.report_Tab_layout).getVisibility());
        ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) {
            lists[i] = ((Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i))
                    .getView().findViewById(R.id.net_listView);
        }
        TestSupport.waitUntil(() -> rows(lists[0]).getCount() == 4 && rows(lists[1]).getCount() == 4
                && rows(lists[2]).getCount() == 1);
        assertEquals("内部数据月报 2017年第16期", ((VipReport) rows(lists[0]).getItem(0)).getReportName());
        assertEquals("金融行业洞察第16期", ((VipReport) rows(lists[1]).getItem(0)).getReportName());
        assertEquals("招财金服", ((CompanyInfo) rows(lists[2]).getItem(0)).getName());
        assertEquals(0, UserPreferences.INSTANCE.getIsVip());
        lists[0].performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("内部数据月报 2017年第16期", open.getStringExtra("title"));
        System.out.println("DBG url " + open.getStringExtra("UrlPath"));
        assertTrue(open.getStringExtra("UrlPath").startsWith(root + "/"));
    }
}
