package cn.com.welvinor.app.irdata.modules.discover.homepage

import app.util.g
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.a.n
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
import com.common.framework.core.AppCore
import com.common.framework.http.RequestParams
import com.common.framework.http.download.DownloadTask
import com.common.framework.view.list.NetListView
import com.device.info.util.DeviceIdUtils
import java.util.Date

class NewsFragment : BaseFragment(),DiscoverView {
    private var presenter3 : DiscoverPresenter?=null

    private var adapter : NewsListAdapter?=null
    private var fragmentManager : n?=null

    private var headerView: View?=null
    private var footerView : View?=null

    private val handler = Handler()

    override fun a(savedInstanceState: Bundle?) {
        super.a(savedInstanceState)

        presenter3 = DiscoverPresenter(this)

        fragmentManager = m().f()

        headerView = View.inflate(m(), R.layout.discover_head_layout,null)
        footerView=View.inflate(m(),R.layout.list_footer_layout,null)

        AppCore.getInstance().registerHandler("index", IndexHandler())
    }

    override fun a(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_discoverd, null)
    }

    override fun a(view: View?, savedInstanceState: Bundle?) {
        adapter = NewsListAdapter()

        presenter3?.checkUpdate()

        t().findViewById<IRSNetListView>(R.id.news_list).addHeaderView(headerView)

        presenter3?.loadBanners()

        initNewsList()

        t().findViewById<EditText>(R.id.tv_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                UserPreferences.backstage = false

                val intent = Intent(m(), NoVipSearchActivity::class.java)
                intent.putExtra("type","news")
                a(intent)
            }
        })
    }

    class IndexHandler : Handler() {
        override fun handleMessage(msg: Message?) {

        }
    }


    override fun showBanners(array: List<ReturnBanner>) {
        val banners = t()?.findViewById<Banners>(R.id.banners)
        if(array!!.size <= 1){
            banners?.disableLoop()
        }else{
            banners?.enableLoop()
        }
        banners?.setData(BannerViewFactory(),array)
    }

    override fun showUpdate(updateData: UpdateData) {
        if(updateData.status.equals("1")){
            if(updateData.updateMechanism.equals("1")){
                (m() as MainActivity).showAlert(updateData.description,
                        null,"立即更新",
                        null,
                        ForceUpdateListener(updateData), false)

            }else if(updateData.updateMechanism.equals("0") && UserPreferences.updateVersion < updateData.versionCode){
                (m() as MainActivity).showAlert(updateData.description,
                        "忽略","立即更新",
                        IgnoreVersionListener(updateData),
                        UpdateNowListener(updateData),false)
            }
        }
    }

    class ForceUpdateListener(val updateData: UpdateData) : View.OnClickListener{
        override fun onClick(p0: View?) {
            DownloadTask(updateData.apkLocation).start()
        }
    }

    class IgnoreVersionListener(val updateData: UpdateData):View.OnClickListener{
        override fun onClick(p0: View?) {
            UserPreferences.updateVersion = updateData.versionCode
        }
    }

    class UpdateNowListener(val updateData: UpdateData):View.OnClickListener{
        override fun onClick(p0: View?) {
            DownloadTask(updateData.apkLocation).start()
        }
    }


    private var lastId = ""

    fun initNewsList(){
        t().findViewById<IRSNetListView>(R.id.news_list).removeFooterView(footerView)
        t().findViewById<IRSNetListView>(R.id.news_list).setLoadOkToast(false)
        t().findViewById<IRSNetListView>(R.id.news_list).setLoadMoreAbleListener(object : NetListView.LoadMoreAbleListener<ReturnData<List<ReturnNews>>>{
            override fun canLoadMore(data: ReturnData<List<ReturnNews>>?, result: List<*>?): Boolean {
                var flag = false
                if(result != null){
                    if(result.size < 15){
                        t().findViewById<IRSNetListView>(R.id.news_list).addFooterView(footerView)
                    }

                    flag = (result.size == 15)

                }
                return flag
            }

            override fun parseList(data: ReturnData<List<ReturnNews>>?): List<*> {
                if(data != null){
                    val list = data.data
                    if(list != null){
                        g.b(list)?.let {
                            lastId = it.id
                        }
                    }
                }
                return data?.data ?: emptyList<Any>()
            }

        });


        t().findViewById<IRSNetListView>(R.id.news_list).setParamMaker(object :NetListView.ParamMaker{
            override fun make(src: RequestParams<Any>?, firstReq: Boolean): RequestParams<out Any>? {
                if(firstReq)
                {
                    val params =  DataRequestParams(ReportParam("","","",""))
                    params.setHeaders(buildSignedHeaders())
                    return params
                }

                if(src != null)
                {

                    var reportParam = src.getParam()
                    if(reportParam is ReportParam)
                    {
                        reportParam.lastId = lastId
                    }
                    src.setHeaders(buildSignedHeaders())
                }
                return src

            }

        })

        t().findViewById<IRSNetListView>(R.id.news_list).loadData(
                "findPage/getNewsList", ReportParam("","","",""),
                adapter)

        t().findViewById<IRSNetListView>(R.id.news_list).setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if(adapter != null){
                    adapter?.list?.let {
                        if (it.size == (position - 1)){
                            return
                        }
                    }

                }

                UserPreferences.backstage = false

                val news = adapter?.getItem(position - 1)
                val intent = Intent(m(), NewsViewActivity::class.java)
                intent.putExtra("urlTag", "" + news?.visitUrl + "?deviceType=mobile&hiddenbottom=1")
                intent.putExtra("titleTag", "资讯")
                intent.putExtra("imageURL", "" + news?.smallImg)
                intent.putExtra("contentTitle", "" + news?.sTitle)
                intent.putExtra("contentTag", "" + news?.content)
                intent.putExtra("newsID", "" + news?.id)
                intent.putExtra("targetType", 1)
                a(intent)
            }
        })

       t().findViewById<RelativeLayout>(R.id.include_layout_view_error).setOnClickListener(object :View.OnClickListener{
           override fun onClick(p0: View?) {
               t().findViewById<IRSNetListView>(R.id.news_list).reload()
               presenter3?.loadBanners()
           }

       })

    }


    private fun buildSignedHeaders(): HashMap<String, String> {
        val ret = HashMap<String, String>()
        val curTime = Date().getTime() / 1000

        ret.put("Token", UserPreferences.token)
        ret.put("UserId", "${UserPreferences.userId}")
        ret.put("AppVersion", AppInfo.getVersionName())
        ret.put("Timestamp", "$curTime")
        ret.put("DeviceId", DeviceIdUtils.getDeviceId(AppCore.getContext()))

        // Sign is the upper-case digest of user id, app version, salt and timestamp
        val sign = SignUtils.digest(UserPreferences.userId.toString() + AppInfo.getVersionName() + "YOUR_SIGN_SALT" + curTime).toUpperCase()
        ret.put("Sign", sign)

        return ret
    }

    override fun u() {
        super.u()
        val banners = t()?.findViewById<Banners>(R.id.banners)
        banners?.resume()
    }

    override fun v() {
        super.v()
        val banners = t()?.findViewById<Banners>(R.id.banners)
        banners?.pause()

    }


    override fun w() {
        super.w()
        val banners = t()?.findViewById<Banners>(R.id.banners)
        banners?.stop()
    }

    override fun h() {
        super.h()
    }

}
