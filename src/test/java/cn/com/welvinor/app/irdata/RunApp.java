/*
 * Launches the app the way the launcher would under Robolectric, then prints which screen it
 * reaches and the texts visible there. The launcher intent is resolved and built into an activity.
 * One second of looper time lets the splash start its next screen, which is then built from the
 * recorded intent. If that screen is UserGuildActivity, the guide pager jumps to its last page,
 * each visible open button is clicked, and the screen started next is printed too. The only
 * assertion is that the splash starts a screen.
 */
package cn.com.welvinor.app.irdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.com.welvinor.app.irdata.modules.login.UserGuildActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README: the run command): the stand-in server is started, the launcher intent
 * is launched, the splash is followed and the screen reached is printed with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void launchFromLauncher() throws Exception {
        // server() runs before any activity is built, so the app reads ApiServer's URL from the
        // system property it sets.
        System.out.println("API server stand-in: " + TestSupport.server());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launch);
        // The splash only schedules its next screen, so looper time has to pass before
        // getNextStartedActivity returns it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opens no screen", next);
        Activity screen = start(next);
        print(screen);
        if (screen instanceof UserGuildActivity) {
            // first run: page through the guide and tap its open button
            ViewPager pager = screen.findViewById(R.id.viewpager_guide);
            // Passing false jumps straight to the last page without a smooth scroll. The idle lets
            // the pager lay out the pages around it.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Only pages the pager currently holds as children are searched, and only an open
            // button that is visible is clicked.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View open = pager.getChildAt(i).findViewById(R.id.open);
                if (open.getVisibility() == View.VISIBLE) {
                    open.performClick();
                }
            }
            print(start(shadowOf(screen).getNextStartedActivity()));
        }
    }

    private static void print(Activity screen) {
        // Two seconds of looper time let the screen's posted work and the loads it starts finish
        // before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + screen.getClass().getName() + "\nVisible texts:" + texts);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by name from the intent's component, so start can build any
        // activity an explicit intent names, and it passes that intent along.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // as a whole.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts are collected, each on its own indented line, in depth-first layout
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
