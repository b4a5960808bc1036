/*
 * Robolectric tests for startup and the main screen: routing from the splash, the four-page guide,
 * tab switching in MainActivity including rapid taps, permission re-requests, the back-press
 * toast, and reloading after a return from the background. assertShown checks that among the
 * top-level fragments only the expected type is visible and all others are hidden. Fragment
 * transactions and delayed steps run on the main looper, so each action is followed by idling it,
 * for a set time where the step is delayed.
 */
package cn.com.welvinor.app.irdata.start;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.TestSupport;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.discover.homepage.HomepageFragment;
import cn.com.welvinor.app.irdata.modules.index.appexponential.IndexFragment;
import cn.com.welvinor.app.irdata.modules.login.SplashActivity;
import cn.com.welvinor.app.irdata.modules.login.UserGuildActivity;
import cn.com.welvinor.app.irdata.modules.member.home.MemberHomeFragment;
import cn.com.welvinor.app.irdata.modules.mine.fragment.MineFragment;
import cn.com.welvinor.app.irdata.modules.report.fragment.ReportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Starts the splash, advances 1000 ms for its delayed routing, checks that it finishes, and
     * returns the intent it started.
     */
    private static Intent routeOfSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheGuideOnTheFirstRunAndTheMainScreenAfter() {
        // The two launches share stored state within the test, so order matters: the first run
        // opens the guide and the second opens the main screen.
        assertEquals(UserGuildActivity.class.getName(), routeOfSplash().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), routeOfSplash().getComponent().getClassName());
    }

    @Test
    public void guideShowsFourPagesAndOnlyTheLastOneOpensTheMainScreen() {
        UserGuildActivity guide = Robolectric.buildActivity(UserGuildActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager_guide);
        assertEquals(4, pager.getAdapter().getCount());
        List<Integer> images = Arrays.asList(R.drawable.default_1, R.drawable.default_2, R.drawable.default_3,
                R.drawable.default_4);
        Set<Integer> seen = new HashSet<>();
        View last = null;
        // The ViewPager holds only the current page and its neighbours as children, so every page
        // is visited in turn to see all four images.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // Maps a page's background to its place in images; a drawable not in the list
                // gives -1.
                int index = images.indexOf(shadowOf(child.findViewById(R.id.iv_guide).getBackground()).getCreatedFromResId());
                // The open button is visible only on the page showing the fourth image (index 3).
                assertEquals(index == 3, child.findViewById(R.id.open).getVisibility() == View.VISIBLE);
                seen.add(index);
                // Keeps the page showing the fourth image so its open button can be tapped after
                // the loop.
                last = index == 3 ? child : last;
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3)), seen);
        last.findViewById(R.id.open).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainScreenOpensOnDiscoverAndSwitchesToEachTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, HomepageFragment.class);
        // The list ends on discover, so switching back to the first tab is checked too.
        int[] tabs = {R.id.main_report, R.id.main_index, R.id.main_member, R.id.main_my, R.id.main_discover};
        Class<?>[] shown = {ReportFragment.class, IndexFragment.class, MemberHomeFragment.class, MineFragment.class,
                HomepageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(main, shown[i]);
        }
    }

    @Test
    public void tabsTappedFasterThanTheirSwitchesRunAddEachFragmentOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Three clicks without idling queue three switches before any of them runs.
        for (int tab : new int[]{R.id.main_report, R.id.main_discover, R.id.main_report}) {
            ((RadioButton) main.findViewById(tab)).performClick();
        }
        // Once the queued switches run, only the report fragment, the last one tapped, is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, ReportFragment.class);
    }

    @Test
    public void aPermissionDeniedOnceIsAskedAgainButNotOnceTheUserSaysNeverAsk() {
        String camera = Manifest.permission.CAMERA;
        // With the camera permission denied, MainActivity asks for it when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A rationale of true means the user denied once but may still be asked, so a new request
        // must follow.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        assertNotSame(asked, again);
        // "Don't ask again": the system denies at once from now on.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
        // With no rationale after the denial, the user chose not to be asked again, so no new
        // request is made and the last request stays the same object.
        main.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, denied);
        assertSame(again, shadowOf(main).getLastRequestedPermission());
    }

    private static void assertShown(MainActivity main, Class<?> type) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        boolean found = false;
        for (Fragment fragment : fragments) {
            // Considers only attached top-level fragments; child fragments nested inside them are
            // skipped.
            if (fragment.getParentFragment() == null && fragment.isAdded()) {
                // Each such fragment must be visible exactly when it is of the expected type; the
                // message names the offending fragment's class.
                assertEquals(fragment.getClass().getSimpleName(), type.isInstance(fragment), !fragment.isHidden());
                found |= type.isInstance(fragment);
            }
        }
        assertTrue(type.getSimpleName() + " not added", found);
    }

    @Test
    public void firstBackPressAsksForASecond() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // A single back press only shows the toast and keeps the activity open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void returningFromTheBackgroundReloadsTheCheckedTabFromTheSecondRestartOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in the main frame, discover by default, whose view instance shows whether
        // it was reloaded.
        Fragment discover = controller.get().getSupportFragmentManager().findFragmentById(R.id.main_page_FrameLayout);
        View before = discover.getView();
        controller.pause().stop().restart().start().resume();
        // Gives any reload up to 200 ms to run before the view is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After the first return from the background the view is the same instance, so nothing was
        // reloaded.
        assertTrue(before == discover.getView());
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(discover.isAdded());
        // After the second return the fragment is still attached but has a new view, so the
        // checked tab was reloaded.
        assertNotSame(before, discover.getView());
    }
}
