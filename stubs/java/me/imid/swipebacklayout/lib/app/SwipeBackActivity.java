// Stand-in for the SwipeBackLayout library's SwipeBackActivity (me.imid.swipebacklayout), the superclass of
// BaseActivity and so of every activity. The library is not served by any registry here. Swipe-back is only a
// gesture, so this is a plain AppCompatActivity (real appcompat 28), which gives callers getSupportActionBar()
// and getSupportFragmentManager().
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

/**
 * No swipe-back gesture or getSwipeBackLayout() here, unlike the library's activity.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
