/*
 * Reads the app's label, version name, version code and package name from the package manager
 * through static getters. The static block loads ApplicationInfo and PackageInfo once. A getter
 * that finds its object null calls loadPackageInfo again, and only falls back to a fixed
 * placeholder if that retry also fails, so a failed first lookup is retried on later calls.
 */
package com.c.a.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.base.core.Core;
import com.common.android.util.LogUtils;

public class AppInfo {

    private static ApplicationInfo applicationInfo;
    private static PackageInfo packageInfo;
    /**
     * Read once, when the class is first used; the static block below depends on it.
     */
    private static final Context context = Core.getSystemContext();
    static{
        loadPackageInfo();
    }

    /**
     * Each lookup has its own try, so one failing does not stop the other; a failure is only
     * logged and leaves that field unchanged.
     */
    private static void loadPackageInfo(){
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
        }
    }

    public static String getAppName() {
        String app_name = "未知应用";
        if (applicationInfo != null) {
            int stringId = applicationInfo.labelRes;   //返回当前的应用名称的id
            // A labelRes of 0 has no string resource to load, so the placeholder is kept.
            app_name = stringId == 0 ? "未知应用" : context.getString(stringId);  //根据id获取应用名称字符串
        }else {
            //继续装载包信息
            loadPackageInfo();
            if (applicationInfo != null) {
                int stringId = applicationInfo.labelRes;
                app_name = stringId == 0 ? "未知应用" : context.getString(stringId);
            }else{
                app_name = "未知应用";
            }
        }
        return app_name;
    }

    public static String getVersionName() {
        String version_name = null;
        if (packageInfo != null) {
            // This can be null when the package declares no version name; the placeholder is used
            // only when the lookup itself fails.
            version_name = packageInfo.versionName;
        }else {
            loadPackageInfo();
            if (packageInfo != null) {
                 version_name = packageInfo.versionName;
            }else{
                version_name = "未知版本号";
            }
        }
        return version_name;
    }

    public static String getPackageName() {
        String package_name = null;
        if (packageInfo != null) {
            package_name = packageInfo.packageName;
        }else {
            loadPackageInfo();
            if (packageInfo != null) {
                package_name = packageInfo.packageName;
            }else{
                // On failure this returns the same placeholder text that getVersionName uses.
                package_name = "未知版本号";
            }
        }
        return package_name;
    }

    public static int getVersionCode() {
        int version_code = 0;
        if (packageInfo != null) {
            version_code = packageInfo.versionCode;
        }else {
            loadPackageInfo();
            if (packageInfo != null) {
                version_code = packageInfo.versionCode;
            }else{
                version_code = 0;
            }
        }
        return version_code;
    }

}
