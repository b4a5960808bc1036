/*
 * Runs the discover screen's news feed: a banner carousel in the list header, a paged news list, a
 * search entry and an app update prompt. The presenter is created in onCreate. Once the view
 * exists, it asks for update info and banners and reports back through showUpdate and showBanners.
 * IRSNetListView drives the paging: getDataList records the last item's id, the ParamMaker puts
 * that id and freshly signed headers on the next request, and isLoadMoreAble decides from the page
 * size whether to keep paging. Banner playback follows the fragment's resume, pause and stop.
 */
package cn.com.welvinor.app.irdata.modules.discover.homepage

import app.util.ListUtils
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RelativeLayout
import cn.com.welvinor.app.irdata.Base.BaseFragment
import cn.com.welvinor.app.irdata.Base.IRSNetListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.discover.MainActivity
import cn.com.welvinor.app.irdata.modules.discover.NewsViewActivity
import cn.com.welvinor.app.irdata.modules.discover.adapters.BannerViewFactory
import cn.com.welvinor.app.irdata.modules.discover.adapters.Banners
import cn.com.welvinor.app.irdata.modules.discover.adapters.NewsListAdapter
import cn.com.welvinor.app.irdata.modules.discover.presenter.DiscoverPresenter
import cn.com.welvinor.app.irdata.modules.discover.view.DiscoverView
import cn.com.welvinor.app.irdata.modules.member.NoVipSearchActivity
import cn.com.welvinor.app.irdata.modules.requestparams.ReportParam
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnBanner
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnNews
import cn.com.welvinor.app.irdata.modules.returnparams.UpdateData
import cn.com.welvinor.app.irdata.session.UserPreferences
import cn.com.welvinor.app.irdata.util.DataRequestParams
import cn.com.welvinor.app.irdata.util.SignUtils
import com.c.a.app.AppInfo
import com.common.android.util.RequestParams
import com.common.android.widget.netlist.NetListViewCallbacks
import com.common.base.core.Core
import com.common.framework.http.download.DownloadTask
import com.deviceinfo.lib.util.DeviceIdUtils
import java.util.Date

class NewsFragment : BaseFragment(),DiscoverView {
    /**
     * Created in onCreate with this fragment as its view; the safe calls skip any use before that.
     */
    private var discoverPresenter : DiscoverPresenter?=null

    private var adapter : NewsListAdapter?=null
    private var fragmentManager : FragmentManager?=null

    /**
     * Both are inflated once in onCreate, before onViewCreated and initNewsList attach them, and
     * the same footer instance is reused for every page.
     */
    private var headerView: View?=null
    private var footerView : View?=null

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        discoverPresenter = DiscoverPresenter(this)

        // activity!! throws if the fragment is not yet attached when it is created.
        fragmentManager = activity!!.supportFragmentManager

        headerView = View.inflate(activity, R.layout.discover_head_layout,null)
        footerView=View.inflate(activity,R.layout.list_footer_layout,null)

        // Registers an IndexHandler under the key "index" in Core's shared handler map.
        Core.getHandlers().put("index", IndexHandler())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discoverd, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must exist before initNewsList hands it to loadData.
        adapter = NewsListAdapter()

        discoverPresenter?.checkUpdate()

        // The header becomes row 0 of the list, which is why the item click handler subtracts one
        // from the position.
        view.findViewById<IRSNetListView>(R.id.news_list).addHeaderView(headerView)

        discoverPresenter?.loadBanners()

        initNewsList()

        view.findViewById<EditText>(R.id.tv_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Cleared before starting the search screen, as is also done before opening a news
                // item.
                UserPreferences.INSTANCE.isBackstage = false

                val intent = Intent(activity, NoVipSearchActivity::class.java)
                intent.putExtra("type","news")
                startActivity(intent)
            }
        })
    }

    class IndexHandler : Handler() {
        override fun handleMessage(msg: Message) {

        }
    }


    /**
     * Looping is enabled only for two or more banners; with zero or one banner the carousel stays
     * still. If the view is already gone, banners is null and nothing happens.
     */
    override fun showBanners(array: List<ReturnBanner>) {
        val banners = view?.findViewById<Banners>(R.id.banners)
        if(array!!.size <= 1){
            banners?.disableLoop()
        }else{
            banners?.enableLoop()
        }
        banners?.setData(BannerViewFactory(),array)
    }

    /**
     * Acts only when status is "1". Mechanism "1" shows a dialog with only the update button.
     * Mechanism "0" shows ignore and update buttons, but only when the stored updateVersion is
     * lower: for example, stored 5 with offered 6 prompts, while offered 5 does not. Any other
     * mechanism shows nothing. The cast throws if the host activity is not a MainActivity.
     */
    override fun showUpdate(updateData: UpdateData) {
        if(updateData.status.equals("1")){
            if(updateData.updateMechanism.equals("1")){
                (activity as MainActivity).showAlert(updateData.description,
                        null,"立即更新",
                        null,
                        ForceUpdateListener(updateData), false)

            }else if(updateData.updateMechanism.equals("0") && UserPreferences.INSTANCE.updateVersion < updateData.versionCode){
                (activity as MainActivity).showAlert(updateData.description,
                        "忽略","立即更新",
                        IgnoreVersionListener(updateData),
                        UpdateNowListener(updateData),false)
            }
        }
    }

    /**
     * The forced-update button starts downloading the APK from apkLocation.
     */
    class ForceUpdateListener(val updateData: UpdateData) : View.OnClickListener{
        override fun onClick(v: View?) {
            DownloadTask(updateData.apkLocation).start()
        }
    }

    /**
     * Storing the offered versionCode makes showUpdate skip the optional prompt until a higher
     * version is offered.
     */
    class IgnoreVersionListener(val updateData: UpdateData):View.OnClickListener{
        override fun onClick(v: View?) {
            UserPreferences.INSTANCE.updateVersion = updateData.versionCode
        }
    }

    class UpdateNowListener(val updateData: UpdateData):View.OnClickListener{
        override fun onClick(v: View?) {
            DownloadTask(updateData.apkLocation).start()
        }
    }


    /**
     * Id of the last item in the most recently received page. getDataList writes it and makeParams
     * sends it with the next page request; it stays empty until the first page arrives.
     */
    private var lastId = ""

    /**
     * Called from onViewCreated; every view!! below throws if the fragment has no view.
     */
    fun initNewsList(){
        view!!.findViewById<IRSNetListView>(R.id.news_list).removeFooterView(footerView)
        view!!.findViewById<IRSNetListView>(R.id.news_list).setLoadOkToast(false)
        view!!.findViewById<IRSNetListView>(R.id.news_list).setLoadMoreAbleListener(object : NetListViewCallbacks.LoadMoreAbleListener<ReturnData<List<ReturnNews>>>{
            // A page of exactly 15 counts as full, so more may follow. For example, 15 items
            // returns true, while 9 items adds the footer as an end marker and returns false. A
            // null result returns false and leaves the footer alone.
            override fun isLoadMoreAble(data: ReturnData<List<ReturnNews>>?, result: List<*>?): Boolean {
                var flag = false
                if(result != null){
                    // The footer is removed first, so a reload adds it once
                    if(result.size < 15){
                        view!!.findViewById<IRSNetListView>(R.id.news_list).removeFooterView(footerView)
                        view!!.findViewById<IRSNetListView>(R.id.news_list).addFooterView(footerView)
                    }

                    flag = (result.size == 15)

                }
                return flag
            }

            // A null or empty page leaves lastId unchanged. A null response or null list yields an
            // empty list, so the list view never gets null.
            override fun getDataList(data: ReturnData<List<ReturnNews>>?): List<*> {
                if(data != null){
                    val list = data.data
                    if(list != null){
                        ListUtils.lastOrNull(list)?.let {
                            lastId = it.Id
                        }
                    }
                }
                return data?.data ?: emptyList<Any>()
            }

        });


        view!!.findViewById<IRSNetListView>(R.id.news_list).setParamMaker(object :NetListViewCallbacks.ParamMaker{
            // The first request gets a new empty ReportParam. Later requests reuse src, with
            // lastId written into it when it is a ReportParam. Headers are rebuilt every time so
            // Timestamp and Sign are current. If src is null on a later request, null is returned.
            override fun makeParams(src: RequestParams<*>?, firstReq: Boolean): RequestParams<*>? {
                if(firstReq)
                {
                    val params =  DataRequestParams(ReportParam("","","",""))
                    params.setHeaders(buildSignedHeaders())
                    return params
                }

                if(src != null)
                {

                    var reportParam = src.data
                    if(reportParam is ReportParam)
                    {
                        reportParam.lastId = lastId
                    }
                    src.setHeaders(buildSignedHeaders())
                }
                return src

            }

        })

        // Starts the feed from the "findPage/getNewsList" path, filling the adapter set up in
        // onViewCreated.
        view!!.findViewById<IRSNetListView>(R.id.news_list).loadData(
                "findPage/getNewsList", ReportParam("","","",""),
                adapter)

        view!!.findViewById<IRSNetListView>(R.id.news_list).setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the list header
                if (position == 0) {
                    return
                }
                // Because row 0 is the header, item index is position - 1. When that index equals
                // the list size, the tap is on the footer after the last item (for example, 15
                // items and position 16), so it is ignored.
                if(adapter != null){
                    adapter?.list?.let {
                        if (it.size == (position - 1)){
                            return
                        }
                    }

                }

                UserPreferences.INSTANCE.isBackstage = false

                val news = adapter?.getItem(position - 1)
                val intent = Intent(activity, NewsViewActivity::class.java)
                // The "" + prefix turns a null field into the text "null" rather than failing. The
                // query parameters are appended directly to VisitUrl.
                intent.putExtra("urlTag", "" + news?.VisitUrl + "?deviceType=mobile&hiddenbottom=1")
                intent.putExtra("titleTag", "资讯")
                intent.putExtra("imageURL", "" + news?.SmallImg)
                intent.putExtra("contentTitle", "" + news?.sTitle)
                intent.putExtra("contentTag", "" + news?.Content)
                intent.putExtra("newsID", "" + news?.Id)
                intent.putExtra("targetType", 1)
                startActivity(intent)
            }
        })

       // A retry from the error view reloads both the news list and the banners.
       view!!.findViewById<IRSNetListView>(R.id.news_list).netErrorView.setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View?) {
               view!!.findViewById<IRSNetListView>(R.id.news_list).reload()
               discoverPresenter?.loadBanners()
           }

       })

    }


    /**
     * Collects the token, user id, app version, timestamp, device id and a Sign header computed
     * over the same user id, version and timestamp.
     */
    private fun buildSignedHeaders(): HashMap<String, String> {
        val ret = HashMap<String, String>()
        // Seconds since the epoch; the same value goes into the Timestamp header and the signed
        // string, so the two agree.
        val curTime = Date().getTime() / 1000

        ret.put("Token", UserPreferences.INSTANCE.token)
        ret.put("UserId", "${UserPreferences.INSTANCE.userId}")
        ret.put("AppVersion", AppInfo.getVersionName())
        ret.put("Timestamp", "$curTime")
        ret.put("DeviceId", DeviceIdUtils.getDeviceId(Core.getSystemContext()))

        // Sign is the upper-case digest of user id, app version, salt and timestamp
        val sign = SignUtils.sign(UserPreferences.INSTANCE.userId.toString() + AppInfo.getVersionName() + "YOUR_SIGN_SALT" + curTime).uppercase()
        ret.put("Sign", sign)

        return ret
    }

    override fun onResume() {
        super.onResume()
        // Banner playback is resumed, paused and stopped along with the fragment; a null view
        // makes each call a no-op.
        val banners = view?.findViewById<Banners>(R.id.banners)
        banners?.resume()
    }

    override fun onPause() {
        super.onPause()
        val banners = view?.findViewById<Banners>(R.id.banners)
        banners?.pause()

    }


    override fun onStop() {
        super.onStop()
        val banners = view?.findViewById<Banners>(R.id.banners)
        banners?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
