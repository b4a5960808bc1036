/*
 * Lists member activities for one status, paging them from
 * "MemberShipApi/memberShipActivity/getList" into an IRSNetListView. When a page holds the
 * activity named by the "activityId" argument, the list scrolls to it. The fragment implements
 * CompanyView, so the presenter built in onViewCreated, which is shared with the adapter, can ask
 * it to show a message or refresh lists. One handler carries the delayed scroll and the dialog's
 * auto-close, and both are dropped in onDestroyView.
 */
package cn.com.welvinor.app.irdata.modules.member.home

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.welvinor.app.irdata.Base.BaseFragment
import cn.com.welvinor.app.irdata.Base.IRSNetListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.member.ActivityListActivity
import cn.com.welvinor.app.irdata.modules.member.adapters.ActivityListAdapter
import cn.com.welvinor.app.irdata.modules.member.presenter.MemberActivityPresenter
import cn.com.welvinor.app.irdata.modules.requestparams.RequestActivity
import cn.com.welvinor.app.irdata.modules.returnparams.Recents
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnRecent
import cn.com.welvinor.app.irdata.session.UserPreferences
import cn.com.welvinor.app.irdata.util.ScreenSize
import com.common.android.widget.netlist.NetListViewCallbacks
import kotlinx.android.synthetic.main.fragment_activity_list.*

class ActivityListFragment: BaseFragment(),CompanyView{

    private lateinit var activityPresenter: MemberActivityPresenter
    private lateinit var adapter: ActivityListAdapter
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_activity_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activityPresenter = MemberActivityPresenter(this)
        adapter = ActivityListAdapter(activityPresenter)
        // The "status" argument is required and throws if absent. "activityId" defaults to 0, so
        // then only an item whose activityId is 0 triggers a scroll.
        val status=arguments!!.getString("status")!!
        val activityId=arguments!!.getInt("activityId", 0)
        // Must come before loadList, which looks up the empty text inside this empty view.
        member_activity_list.emptyView = view.findViewById(R.id.empty_view)
        loadList(status,activityId)
    }

    fun loadList(status: String,activityId: Int){
        member_activity_list.setLoadOkToast(false)
        member_activity_list.setLoadMoreAbleListener(LoadMoreCallback(activityId))
        // The status goes into the request, and each page's response is read through
        // LoadMoreCallback.
        member_activity_list.loadData("MemberShipApi/memberShipActivity/getList", RequestActivity(status),adapter)
        val emptyText=member_activity_list.emptyView.findViewById<TextView>(R.id.empty_text)
        // Each known status sets its own empty message; any other value leaves the layout's
        // default text.
        if(status=="1"){
            emptyText?.text="暂无已报名活动"
        }else if(status=="2"){
            emptyText?.text="暂无可报名活动"
        }else if(status=="3"){
            emptyText?.text="暂无全部活动"
        }
    }

    private inner class LoadMoreCallback(private val activityId: Int): NetListViewCallbacks.LoadMoreAbleListener<ReturnData<ReturnRecent>> {

        override fun getDataList(info: ReturnData<ReturnRecent>?): List<*> {
            // Each page also updates the stored VIP flag, using 0 when the response has no data.
            UserPreferences.INSTANCE.setIsVip(info?.data?.vip ?: 0)
            return info?.data?.list ?: emptyList<Recents>()
        }

        /**
         * Called per page: it scans the page for the wanted activity and decides whether another
         * page is fetched.
         */
        override fun isLoadMoreAble(info: ReturnData<ReturnRecent>?, newData: MutableList<*>?): Boolean {
            info?.data?.list?.forEach {
                if(it.activityId==activityId){
                    // The adapter already holds this page after the earlier ones, so the row is
                    // counted in the whole list.
                    val index =adapter.list.indexOf(it)
                    // scroll to the requested activity once the list has been laid out
                    handler.postDelayed(Runnable { member_activity_list.setSelection(index) }, 1000)
                }
            }
            // 15 is taken as the page size: a page of exactly 15 items asks for more, while 14,
            // none or a null response stops paging.
            return  info?.data?.list?.size==15
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // the list's scroll and the message dialog's closing go with the screen
        handler.removeCallbacksAndMessages(null)
    }

    override fun showSignUpMessage(message: String) {
        showSelfClosingDialog(message)
    }

    override fun reloadLists() {
        // Assumes the host is ActivityListActivity and that every entry is an
        // ActivityListFragment. It refreshes all of them, this one included; fragments without a
        // view are skipped.
        val list=(activity as ActivityListActivity).fragments
        list?.forEach {
            ((it as ActivityListFragment).view?.findViewById<IRSNetListView>(R.id.member_activity_list))?.refresh()
        }
    }

    private fun showSelfClosingDialog(message: String){
        // 1 is passed as the dialog theme argument as it stands.
        val builder = AlertDialog.Builder(activity!!, 1)
        val view = View.inflate(activity, R.layout.item_tab_layout, null)
        view.findViewById<TextView>(R.id.tv_message).text = message
        val dialog = builder.create()
        dialog.setView(view)
        dialog.show()
        val dialogWindow =  dialog.window!!
        val params = dialogWindow.attributes //获取对话框当前的参数值
        // The dialog takes 60% of the screen width, for example 1080 px wide gives 648 px.
        params.width = Math.round(ScreenSize.getRect().width() * 0.6.toFloat())
        dialogWindow.attributes = params
        // Closes itself after two seconds with no button needed.
        handler.postDelayed(Runnable { dialog.dismiss() }, 2000)
    }
}
