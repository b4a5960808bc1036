/*
 * Hosts five tab fragments in one frame container and switches between them from a row of radio
 * buttons. onCreate builds all five fragments, adds only the discover one, and wires each button
 * to a show method. Each show method adds its fragment on first use, then shows it and hides the
 * other four, so added fragments keep their state while hidden. The transaction and
 * fragmentManager fields are shared by all of these methods, and fragmentManager is set in
 * onCreate before any listener exists. On restart the checked tab's fragment is removed and
 * re-added to reload it; back needs a second press within two seconds to exit; and startup asks
 * for storage, camera and phone-state permissions.
 */
package cn.com.welvinor.app.irdata.modules.discover

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import cn.com.welvinor.app.irdata.Base.BaseActivity
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.report.fragment.ReportFragment
import cn.com.welvinor.app.irdata.modules.discover.homepage.HomepageFragment
import cn.com.welvinor.app.irdata.modules.index.appexponential.IndexFragment
import cn.com.welvinor.app.irdata.modules.member.home.MemberHomeFragment
import cn.com.welvinor.app.irdata.modules.mine.fragment.MineFragment
import cn.com.welvinor.app.irdata.session.UserPreferences

/**
 * 应用主Activity类
 * 功能：通过界面底部的单选按钮在各个功能模块之间进行切换显示。
 */
class MainActivity : BaseActivity() {
    /**
     * 发现模块界面
     */
    private var discoverFragment: HomepageFragment? = null
    /**
     * 报告模块界面
     */
    private var reportFragment: ReportFragment? = null
    /**
     * 指数模块界面
     */
    private var indexFragment: IndexFragment? = null
    /**
     * 会员模块界面
     */
    private var memberFragment: MemberHomeFragment? = null
    /**
     * 我的模块界面
     */
    private var mineFragment: MineFragment? = null
    /**
     * Reused by every tab method: each switch begins a fresh transaction, stores it here and
     * commits it before returning, so a stored transaction is never committed twice.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * Set from supportFragmentManager in onCreate before the click listeners are attached, so the
     * tab methods always find it set.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * 返回键最近点击的时间
     */
    private var lastBackPressTime: Long = 0
    /**
     * 应用动态权限申请的 request_code
     */
    private val permissionRequestCode = 16
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        //隐藏顶部的action title工具栏
        hideActionBar()
        fragmentManager = supportFragmentManager
        // Runs on every creation of the activity, but asks only for the permissions not yet
        // granted.
        requestRequiredPermissions()
        setStatusBarDarkMode(false)

        // On a new activity instance all five fields start null, so each check here creates its
        // fragment. Only discover is added now; the others wait until their tab is first chosen.
        if (discoverFragment==null) {//判断是否已经存储了Fragment，没有则进行创建

            discoverFragment = HomepageFragment()

        }
        if (reportFragment==null) {//判断是否已经存储了Fragment，没有则进行创建

            reportFragment = ReportFragment()

        }
        if (indexFragment==null) {//判断是否已经存储了Fragment，没有则进行创建

            indexFragment = IndexFragment()

        }
        if (memberFragment==null) {//判断是否已经存储了Fragment，没有则进行创建

            memberFragment =  MemberHomeFragment()

        }
        if (mineFragment==null) {//判断是否已经存储了Fragment，没有则进行创建

            mineFragment = MineFragment()

        }
        if (discoverFragment!=null){//默认显示发现界面
            transaction = fragmentManager?.beginTransaction()

            // A fragment created just above is not yet resumed, so the add branch runs. The !!
            // never throws here because the field was just set.
            if(discoverFragment?.isResumed()!!){//若本身在显示中，不更新fragment

                transaction?.show(discoverFragment)
                        ?.hide(reportFragment)
                        ?.hide(indexFragment)
                        ?.hide(memberFragment)
                        ?.hide(mineFragment)
            }else {//添加fragment到界面
                transaction?.add(R.id.main_page_FrameLayout, discoverFragment)
                        ?.show(discoverFragment)
                        ?.hide(reportFragment)
                        ?.hide(indexFragment)
                        ?.hide(memberFragment)
                        ?.hide(mineFragment)
            }
            // commit() queues the transaction to run later on the main thread, whereas the tab
            // methods use commitNow and finish the switch before returning.
            transaction?.commit()

        }

        // Click listeners fire on every tap, including a tap on the tab already checked. That
        // fragment is then resumed, so only the show/hide branch re-runs.
        findViewById<RadioButton>(R.id.main_discover).setOnClickListener{showDiscoverTab()}
        findViewById<RadioButton>(R.id.main_report).setOnClickListener{ showReportTab()}
        findViewById<RadioButton>(R.id.main_index).setOnClickListener{showIndexTab()}
        findViewById<RadioButton>(R.id.main_my).setOnClickListener { showMineTab() }
        // The member button calls showMemberTab, which shows the member fragment.
        findViewById<RadioButton>(R.id.main_member).setOnClickListener { showMemberTab() }

    }

    /**
     * 显示会员界面
     */
    fun showMemberTab(){
        // The same add-or-show pattern as the other tabs is used, here for the member tab. Each tab
        // commits now, so a quick next tap finds the fragment already added and resumed.
        transaction = fragmentManager?.beginTransaction()
        // isResumed is true once the fragment is added and the activity is resumed, and hiding
        // does not change it. So an added but hidden fragment takes the show-only branch, and add
        // is never called twice for it; the fragment manager rejects adding a fragment that is
        // already added.
        if(memberFragment?.isResumed()!!){//若本身在显示中，不更新fragment

            transaction?.show(memberFragment)
                    ?.hide(discoverFragment)
                    ?.hide(indexFragment)
                    ?.hide(reportFragment)
                    ?.hide(mineFragment)
        }else {//添加fragment到界面
            // First visit: the fragment is placed into the shared container and shown, and the
            // other four are hidden behind it.
            transaction?.add(R.id.main_page_FrameLayout, memberFragment)
                    ?.show(memberFragment)
                    ?.hide(discoverFragment)
                    ?.hide(indexFragment)
                    ?.hide(reportFragment)
                    ?.hide(mineFragment)
        }
        transaction?.commitNow()
    }

    /**
     * 显示发现界面
     */
    fun showDiscoverTab() {
        // Checking the button here keeps the radio group in step with the shown fragment, also
        // when this method is called from code rather than a tap.
        findViewById<RadioButton>(R.id.main_discover).isChecked = true
        transaction = fragmentManager?.beginTransaction()
        if(discoverFragment?.isResumed()!!){//若本身在显示中，不更新fragment

            transaction?.show(discoverFragment)
                    ?.hide(reportFragment)
                    ?.hide(indexFragment)
                    ?.hide(memberFragment)
                    ?.hide(mineFragment)
        }else {//添加fragment到界面
            transaction?.add(R.id.main_page_FrameLayout, discoverFragment)
                    ?.show(discoverFragment)
                    ?.hide(reportFragment)
                    ?.hide(indexFragment)
                    ?.hide(memberFragment)
                    ?.hide(mineFragment)
        }
        transaction?.commitNow()




    }

    /**
     * 显示指数界面
     */
    fun showIndexTab() {
        findViewById<RadioButton>(R.id.main_index).isChecked = true
        transaction = fragmentManager?.beginTransaction()
        if(indexFragment?.isResumed()!!){//若本身在显示中，不更新fragment

            transaction?.show(indexFragment)
                    ?.hide(discoverFragment)
                    ?.hide(reportFragment)
                    ?.hide(memberFragment)
                    ?.hide(mineFragment)
        }else {//添加fragment到界面
            transaction?.add(R.id.main_page_FrameLayout, indexFragment)
                    ?.show(indexFragment)
                    ?.hide(discoverFragment)
                    ?.hide(reportFragment)
                    ?.hide(memberFragment)
                    ?.hide(mineFragment)
        }
        transaction?.commitNow()
    }

    /**
     * 显示报告界面
     */
    fun showReportTab() {
        findViewById<RadioButton>(R.id.main_report).isChecked = true
        transaction = fragmentManager?.beginTransaction()
        if(reportFragment?.isResumed()!!){//若本身在显示中，不更新fragment

            transaction?.show(reportFragment)
                    ?.hide(discoverFragment)
                    ?.hide(indexFragment)
                    ?.hide(memberFragment)
                    ?.hide(mineFragment)
        }else {//添加fragment到界面
            transaction?.add(R.id.main_page_FrameLayout, reportFragment)
                    ?.show(reportFragment)
                    ?.hide(discoverFragment)
                    ?.hide(indexFragment)
                    ?.hide(memberFragment)
                    ?.hide(mineFragment)
        }
        transaction?.commitNow()
    }

    /**
     * 显示我的界面
     */
    fun showMineTab() {
        findViewById<RadioButton>(R.id.main_my).isChecked = true
        transaction = fragmentManager?.beginTransaction()
        if(mineFragment?.isResumed()!!){//若本身在显示中，不更新fragment

            transaction?.show(mineFragment)
                    ?.hide(discoverFragment)
                    ?.hide(indexFragment)
                    ?.hide(reportFragment)
                    ?.hide(memberFragment)
        }else {//添加fragment到界面
            transaction?.add(R.id.main_page_FrameLayout, mineFragment)
                    ?.show(mineFragment)
                    ?.hide(discoverFragment)
                    ?.hide(indexFragment)
                    ?.hide(reportFragment)
                    ?.hide(memberFragment)
        }
        transaction?.commitNow()
    }

    /**
     * 当点击了返回按钮时，提示用户是否真的要退出应用
     */
    override fun onBackPressed() {
        // 设置再次点击返回键退出程序

        exitOnDoubleBack()
    }

    /**
     * 再次点击返回键退出程序
     */
    private fun exitOnDoubleBack() {
        // Example: the first press at 10000 ms with lastBackPressTime 0 gives 10000 > 2000, so a
        // toast is shown. A press at 11500 gives 1500, which is not over 2000, so the app exits; a
        // press at 12500 instead gives 2500 and shows the toast again.
        val current = System.currentTimeMillis()
        // 最近两次点击的时间间隔是否>2秒
        if (current - lastBackPressTime > 2000) {
            showToast("再按一次退出程序")
            // Stored from a new clock read rather than current, so the window starts at the moment
            // the toast was issued.
            lastBackPressTime = System.currentTimeMillis()
            return
        }
        finish()
        // finish() closes the activity, then System.exit(0) ends the whole process, not just this
        // screen.
        System.exit(0)
    }

    /**
     * 申请所需的动态权限
     */
    private fun requestRequiredPermissions() {

        // Collects only permissions whose check is not PERMISSION_GRANTED, so granted ones are
        // never asked for again.
        val listNeed: MutableList<String> = ArrayList()

        val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            listNeed.add(permission)
        }

        val perCamera = android.Manifest.permission.CAMERA
        if (ContextCompat.checkSelfPermission(this, perCamera) != PackageManager.PERMISSION_GRANTED) {
            listNeed.add(perCamera)
        }

        val perDeviceID = android.Manifest.permission.READ_PHONE_STATE
        if (ContextCompat.checkSelfPermission(this, perDeviceID) != PackageManager.PERMISSION_GRANTED) {
            listNeed.add(perDeviceID)
        }

        // With all three already granted the list is empty and no dialog is shown.
        if (listNeed.size != 0) {

            // The answer arrives in onRequestPermissionsResult with request code 16, which
            // handlePermissionResult matches.
            ActivityCompat.requestPermissions(this, listNeed.toTypedArray(), permissionRequestCode)
        }
    }

    /**
     * 应用动态权限申请结果回调
     *
     * @param requestCode  权限申请标识
     * @param permissions  权限名数组
     * @param grantResults 结果标识数组 申请通过状态：PackageManager.PERMISSION_GRANTED
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, permissions, grantResults)
    }

    /**
     * 处理动态权限申请结果，有权限未通过时重新申请
     *
     * @param requestCode 权限申请标识
     * @param permissions 权限名数组
     * @param results     结果标识数组
     */
    private fun handlePermissionResult(requestCode: Int, permissions: Array<String>, results: IntArray) {
        // Results for other request codes are ignored, and an empty results array, such as from an
        // interrupted request, ends without asking again.
        if (requestCode != permissionRequestCode || results.size == 0) {
            return
        }
        // permissions and results are parallel arrays, so index i pairs each result with its
        // permission name.
        for ((i, result) in results.withIndex()) {
            if (result != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                // A denial asks again for every permission still missing, unless the user chose
                // not to be asked again: the system would then deny at once, again and again.
                requestRequiredPermissions()
                // One new request already covers every permission still missing, so the loop stops
                // at the first such denial.
                return
            }
        }
    }

    /**
     * 不保存界面状态
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle?) {

    }



    /**
     * Created during field initialisation on the main thread, so posted work runs on the main
     * looper. Only the delayed re-add in onRestart uses it.
     */
    private val handler = Handler()

    override fun onRestart() {
        super.onRestart()
        // The flag is set to true at the end of every restart. Unless other code clears it, each
        // later restart takes this reload path.
        if (UserPreferences.INSTANCE.isBackstage) {
            // 重新加载当前选中的模块界面

            val selected = findViewById<RadioGroup>(R.id.radio_group)

            // The checked tab is matched by its button text against four labels. The fifth button
            // has no branch, so when it is checked nothing is reloaded.
            val checkedButton = findViewById<View>(selected.getCheckedRadioButtonId()) as RadioButton

            val checkedLabel = checkedButton.getText()

            if(checkedLabel=="发现") {

                //刷新fragment
                fragmentManager?.beginTransaction()?.remove(discoverFragment)?.commitNowAllowingStateLoss()

                // The remove is committed at once. After 100 ms, replace re-adds the same
                // instance, which goes through its creation lifecycle again and reloads. replace
                // also removes every other fragment in the container, so those tabs take the add
                // branch the next time they are shown.
                handler.postDelayed({
                    fragmentManager?.beginTransaction()?.replace(R.id.main_page_FrameLayout, discoverFragment)?.commitNow()
                }, 100)

            }else if(checkedLabel=="报告"){
                //刷新fragment
                fragmentManager?.beginTransaction()?.remove(reportFragment)?.commitNowAllowingStateLoss()
                handler.postDelayed({
                    fragmentManager?.beginTransaction()?.replace(R.id.main_page_FrameLayout, reportFragment)?.commitNow()
                }, 100)

            }else if(checkedLabel=="指数"){
                //刷新fragment
                fragmentManager?.beginTransaction()?.remove(indexFragment)?.commitNowAllowingStateLoss()
                handler.postDelayed({
                    fragmentManager?.beginTransaction()?.replace(R.id.main_page_FrameLayout, indexFragment)?.commitNow()
                }, 100)

            }else if(checkedLabel=="会员"){

                //刷新fragment
                fragmentManager?.beginTransaction()?.remove(memberFragment)?.commitNowAllowingStateLoss()
                handler.postDelayed({
                    fragmentManager?.beginTransaction()?.replace(R.id.main_page_FrameLayout, memberFragment)?.commitNow()
                }, 100)

            }
        }
        // Set after the check, so this restart was decided by the flag's previous value.
        UserPreferences.INSTANCE.isBackstage= true
    }
}
