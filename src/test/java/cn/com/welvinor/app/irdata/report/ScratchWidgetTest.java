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
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnReport;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 报告 tab (filters, paged list, opening a report) and the filter menu widget. */
@RunWith(RobolectricTestRunner.class)
public class ScratchWidgetTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }


    static BaseAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return (BaseAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    private static List<String> redisIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            ids.add(((ReturnReport) rows(list).getItem(i)).getRedisId());
        }
        return ids;
    }

    private static CheckBox toggle(ExpandMenuView menu, int tab) {
        return ((ViewGroup) menu.getChildAt(tab)).findViewById(R.id.Toggle_Button);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the tab's panel and taps its entry at position (single-level panel). */
    private static void pick(ExpandMenuView menu, int tab, int position) {
        toggle(menu, tab).performClick();
        ListView panel = (ListView) ((ExpandMenuBuilder) ((ViewGroup) popup().getContentView()).getChildAt(0)).getChildAt(0);
        panel.getAdapter().getView(position, null, panel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static int panelSize(ExpandMenuView menu, int tab) {
        toggle(menu, tab).performClick();
        ListView panel = (ListView) ((ExpandMenuBuilder) ((ViewGroup) popup().getContentView()).getChildAt(0)).getChildAt(0);
        int size = panel.getAdapter().getCount();
        ((View) toggle(menu, tab).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return size;
    }

    @Test
    public void menuWidgetOpensAndClosesPanelsAndLabelsTheTabWithThePick() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ExpandMenuView menu = new ExpandMenuView(activity);
        activity.setContentView(menu);
        List<String> picked = new ArrayList<>();
        ExpandMenuBuilder single = new ExpandMenuBuilder(activity);
        single.setDefaultSelectByValue("全部行业");
        single.bindTo(Arrays.asList(new ReturnClasses("全部行业", "", null), new ReturnClasses("金融", "2", null)), menu,
                (key, value) -> { picked.add(key + "/" + value); return kotlin.Unit.INSTANCE; });
        menu.addMenuItem("全部行业", single);

        ReturnClasses all = new ReturnClasses("全部分类", "0", null);
        ReturnClasses social = new ReturnClasses("社交", "7", null);
        ExpandTabPopView twoLevel = new ExpandTabPopView(activity);
        twoLevel.bind(menu, Arrays.asList(all, social), Arrays.asList(new ArrayList<>(),
                new ArrayList<>(Arrays.asList(new ReturnClasses("全部", "70", null), new ReturnClasses("即时通讯", "71", null)))),
                (text, parentId, childId) -> picked.add(text + "/" + parentId + "/" + childId));
        menu.addMenuItem("分类", twoLevel);
        shadowOf(Looper.getMainLooper()).idle();

        // a tap opens the tab's panel below the bar; a second tap on the tab closes it, as does the shade
        toggle(menu, 0).performClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertEquals(single, ((ViewGroup) popup.getContentView()).getChildAt(0));
        ((View) toggle(menu, 0).getParent()).performClick();
        assertFalse(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        toggle(menu, 0).performClick();
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        pick(menu, 0, 1);
        assertEquals("金融", toggle(menu, 0).getText().toString());
        assertEquals(Arrays.asList("2/金融"), picked);

        // two levels: a parent shows its children; "全部" labels the tab with the parent
        toggle(menu, 1).performClick();
        assertEquals(twoLevel, ((ViewGroup) popup().getContentView()).getChildAt(0));
        ListView parents = twoLevel.findViewById(R.id.parent_listView);
        ListView children = twoLevel.findViewById(R.id.child_listView);
        parents.getAdapter().getView(1, null, parents).performClick();
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(2, children.getAdapter().getCount());
        children.getAdapter().getView(0, null, children).performClick();
        assertFalse(popup().isShowing());
        assertEquals("社交", toggle(menu, 1).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // "全部分类" picks itself at once
        toggle(menu, 1).performClick();
        parents.getAdapter().getView(0, null, parents).performClick();
        assertFalse(popup().isShowing());
        assertEquals("全部分类", toggle(menu, 1).getText().toString());
        assertEquals(Arrays.asList("2/金融", "全部/7/70", "全部分类/0/0"), picked);

        // the menu's attributes: colours as colour values, the text size in pixels as given
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.expandMenuToggleBackgroundColor, "#ff112233")
                .addAttribute(R.attr.expandMenuToggleTextSize, "20px").build();
        ExpandMenuView styled = new ExpandMenuView(activity, attrs);
        styled.addMenuItem("年份", new ExpandMenuBuilder(activity));
        assertEquals(0xff112233, ((ColorDrawable) toggle(styled, 0).getBackground()).getColor());
        assertEquals(20f, toggle(styled, 0).getTextSize(), 0.01f);
    }
}
