/*
 * Base screen for the app's activities. It adds itself to the shared activity stack on create and
 * removes itself on destroy, and it builds a centred custom title bar. It offers one optional,
 * always-visible action-bar item whose icon and title are kept in fields and pushed to the live
 * MenuItem when that item exists. Loading indicators, toasts and alerts go through DialogUtils,
 * ToastUtils and CommonDialog, and loading dialogs are skipped once the activity is finishing. The
 * up button either finishes directly or first asks an OnBackPressListener whether it may.
 */
package cn.com.welvinor.app.irdata.Base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ActionMenuView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;

import com.c.a.h.StringUtils;
import com.common.android.core.ActivityStack;
import com.common.android.util.DialogUtils;
import com.common.android.util.LogUtils;
import com.common.base.core.Core;
import com.common.base.util.ImageLoader;
import com.common.android.util.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class BaseActivity extends SwipeBackActivity implements LoadingView {

    /**
     * Owned by this activity: cancelled and released in onDestroy, and lent to fragments through
     * getImageLoader.
     */
    protected final ImageLoader imageLoader = new ImageLoader();
    protected final ActivityStack lifecycleHelper = Core.getActivityStack();

    /**
     * Configuration of the optional action-bar item; the item is created only when at least one of
     * these three is set.
     */
    private Drawable menuIcon;
    private int menuIconRes;
    private String menuTitle;
    private ActionMenuView.OnMenuItemClickListener menuItemListener;

    /**
     * Live item created in onCreateOptionsMenu; it is null before that or when nothing was
     * configured, so setters touch it only if present.
     */
    private MenuItem menuItem;
    /**
     * Title TextView of the custom action-bar view; it stays null when the activity has no action
     * bar.
     */
    private TextView titleView;
    /**
     * When null, the up button always finishes.
     */
    private OnBackPressListener backListener;

    // Optional hooks, invoked through reflection only when the build type check passes
    private Method onResumeHook;
    private Method onPauseHook;
    private Method onTouchHook;
    protected final BaseActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.add(this);
        // The action bar is set up before the up indicator is enabled; both steps are skipped when
        // the theme provides no action bar.
        initActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.g.a.b.b(this);

        if (StringUtils.equals("release", "debug")) {
            try {
                if (onResumeHook != null)
                    onResumeHook.invoke(null, activity);
            } catch (IllegalAccessException e) {
                LogUtils.error(e);
            } catch (InvocationTargetException e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.g.a.b.a(this);

        if (StringUtils.equals("release", "debug")) {
            try {
                if (onPauseHook != null)
                    onPauseHook.invoke(null, activity);
            } catch (IllegalAccessException e) {
                LogUtils.error(e);
            } catch (InvocationTargetException e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending loads are cancelled before the loader's resources are released.
        imageLoader.cancel();
        imageLoader.release();
        lifecycleHelper.remove(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (StringUtils.equals("release", "debug")) {
            try {
                if (onTouchHook != null)
                    onTouchHook.invoke(null, activity, event);
            } catch (IllegalAccessException e) {
                LogUtils.error(e);
            } catch (InvocationTargetException e) {
                LogUtils.error(e);
            }
        }
        // The hook only observes; the event always reaches normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    public void setMenuItemListener(ActionMenuView.OnMenuItemClickListener listener) {
        menuItemListener = listener;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no title, icon resource or drawable configured, no item is added.
        if (StringUtils.isEmpty(menuTitle) && menuIconRes == 0 && menuIcon == null) return super.onCreateOptionsMenu(menu);

        // Id 4097 is matched again in onOptionsItemSelected to route clicks to menuItemListener.
        menuItem = menu.add(0, 4097, 0, menuTitle);
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Both icons may be set; the drawable is applied last and wins.
        if (menuIconRes != 0)
            menuItem.setIcon(menuIconRes);
        if (menuIcon != null)
            menuItem.setIcon(menuIcon);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Re-applies the stored configuration each time the menu is prepared, so values changed
        // after creation appear after invalidateOptionsMenu; an empty title leaves the current
        // title in place.
        if (menuItem != null) {
            if (menuIconRes != 0)
                menuItem.setIcon(menuIconRes);
            if (menuIcon != null)
                menuItem.setIcon(menuIcon);
            if (StringUtils.isNotEmpty(menuTitle))
                menuItem.setTitle(menuTitle);
        }
        super.onPrepareOptionsMenu(menu);
        // Always true, so the menu is displayed whatever the superclass returns.
        return true;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    protected void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * No dialog is shown once finish() has begun, and any exception from DialogUtils is caught
     * here so the caller never sees it.
     */
    protected void showLoadingUnlessFinishing() {
        try {
            if (!isFinishing())
                DialogUtils.showLoading(this);
        } catch (Exception e) {
        }
    }

    protected void hideLoadingUnlessFinishing() {
        try {
            if (!isFinishing())
                DialogUtils.hideLoading();
        } catch (Exception e) {
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        showLoadingUnlessFinishing();
    }

    /**
     * Passes isCancel on to DialogUtils; IRSNetListView calls this with true for its first-page
     * load.
     */
    public void showLoadingDialog(boolean isCancel) {
        try {
            if (!isFinishing())
                DialogUtils.showLoadingDialog(activity, null, isCancel);
        } catch (Exception e) {
        }
    }

    @Override
    public void hideLoading() {
        hideLoadingUnlessFinishing();
    }

    public void setHeaderText(String text) {
        // No-op without an action bar; an empty text hides the title view instead of setting it.
        if (titleView == null) return;

        if (StringUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
        }
    }


    public void setHomeIcon(Drawable icon) {
        getSupportActionBar().setHomeAsUpIndicator(icon);
    }

    public void setHeaderColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Alert with both buttons; CommonDialog's cancel settings are left unchanged.
     */
    public void showAlert(String title, String positiveButtonText, String negativeButtonText, View.OnClickListener onClickYes, View.OnClickListener onClickNo) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveText(positiveButtonText);
        builder.setNegativeText(negativeButtonText);
        builder.setPositiveListener(onClickYes);
        builder.setNegativeListener(onClickNo);
        builder.show();
    }

    public void showAlert(String title, String positiveButtonText, String negativeButtonText, View.OnClickListener onClickYes, View.OnClickListener onClickNo, boolean isCancel) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(title);
        builder.setPositiveText(positiveButtonText);
        builder.setNegativeText(negativeButtonText);
        builder.setPositiveListener(onClickYes);
        builder.setNegativeListener(onClickNo);
        // One flag controls both outside-touch and back-key cancellation.
        builder.setCanceledOnTouchOutside(isCancel);
        builder.setCancelable(isCancel);
        builder.show();
    }

    public void showDialog(String title) {
        // Passes no listeners and no positive-button text; BaseFragment.showDialog forwards here.
        showAlert(title, null, "", null, null);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The custom title layout is centred horizontally, and the default title is hidden so
            // only this view shows text.
            actionBar.setCustomView(View.inflate(activity, R.layout.actionbar_custom_title_layout, null), new ActionBar.LayoutParams(Gravity.CENTER_HORIZONTAL));
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            titleView = (TextView) actionBar.getCustomView().findViewById(R.id.title);
            // Zero elevation removes the bar's shadow.
            actionBar.setElevation(0.0f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is still called after either item has been handled.
        if (item.getItemId() == android.R.id.home) {
            if (backListener != null) {
                // The listener can keep the activity open by returning false.
                if (backListener.canFinish())
                    finish();
            } else {
                finish();
            }
        } else if (item.getItemId() == 4097) {
            if (menuItemListener != null)
                menuItemListener.onMenuItemClick(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Dialogs are dismissed before super.finish so none stays attached to the closing window.
        DialogUtils.dismissAll();
        super.finish();
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    public void setStatusBarDarkMode(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // dark sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark status-bar icons, and false
        // clears it; all other visibility flags are kept. Example: flags 0x0 with dark true become
        // 0x2000.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void disableHomeButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    public void setBackListener(OnBackPressListener backListener) {
        this.backListener = backListener;
    }

    public void setMenuIcon(int menuIconRes) {
        // Stored so that onCreateOptionsMenu and onPrepareOptionsMenu apply it; a value of 0
        // leaves the live icon unchanged.
        this.menuIconRes = menuIconRes;

        if (menuItem != null && menuIconRes != 0)
            menuItem.setIcon(menuIconRes);
    }

    public void setHomeIcon(int resId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(resId);
        }
    }

    /**
     * Asked by the up button whether the activity may finish.
     */
    public interface OnBackPressListener {
        boolean canFinish();
    }
}
