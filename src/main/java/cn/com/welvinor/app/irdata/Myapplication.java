/*
 * Application start-up. After BaseApplication's own onCreate, it sets DialogUtils' loading layout
 * and bottom-menu theme and installs the themed DialogFactory. Then it initialises WXApiManager
 * with this application.
 */
package cn.com.welvinor.app.irdata;

import cn.com.welvinor.app.irdata.Base.DialogHelper;
import cn.com.welvinor.app.irdata.wxapi.WXApiManager;

import com.c.a.app.BaseApplication;
import com.common.android.util.DialogUtils;

public final class Myapplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initLibraries();
        WXApiManager.INSTANCE.init(this);
    }

    private final void initLibraries() {
        DialogUtils.setLoadingLayout(R.layout.activity_loadind_layout);
        DialogUtils.setBottomMenuDialogTheme(R.style.AppTheme_AppBottomMenuDialogTheme);
        DialogHelper.setDialogTheme(R.style.AppWaitingDialogStyle);
    }
}
