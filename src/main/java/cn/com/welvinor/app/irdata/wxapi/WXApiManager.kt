package cn.com.welvinor.app.irdata.wxapi

import android.content.Context
import android.content.Intent
import com.c.a.h.HttpRequest
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.IOException

/**
 * The app's link to WeChat (the WeChat SDK): sign-in requests, sharing a web page to a chat or to
 * the timeline, and plain downloads for screens that show a file.
 */
object WXApiManager {

    /** The app's id on WeChat's open platform; the maker fills it in for a release. */
    private const val APP_ID = "WECHAT_APP_ID"

    /**
     * Null until init(); until then every request is dropped and the checks return false.
     */
    private var api: IWXAPI? = null

    fun init(context: Context) {
        // The true argument asks the SDK to check the WeChat app's signature.
        val wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true)
        wxApi.registerApp(APP_ID)
        api = wxApi
    }

    fun isAppInstalled(): Boolean = api?.isWXAppInstalled ?: false

    /** Asks WeChat to sign the user in; the answer comes back to the app's WeChat entry screen. */
    fun sendAuthRequest() {
        val req = SendAuth.Req()
        // snsapi_userinfo asks for the user's profile, not only the id; WeChat returns state
        // unchanged in its answer.
        req.scope = "snsapi_userinfo"
        req.state = "login"
        api?.sendReq(req)
    }

    /** Hands what WeChat sent to the app's WeChat entry screen to the SDK; false when it is not WeChat's. */
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler): Boolean = api?.handleIntent(intent, handler) ?: false

    fun shareWebpage(url: String?, title: String?, description: String?, thumb: ByteArray?) {
        shareWebpage(url, title, description, thumb, SendMessageToWX.Req.WXSceneSession)
    }

    fun shareWebpageToTimeline(url: String?, title: String?, description: String?, thumb: ByteArray?) {
        shareWebpage(url, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline)
    }

    /**
     * thumb, if set, is sent as the message's thumbnail bytes; scene picks a chat or the timeline.
     */
    private fun shareWebpage(url: String?, title: String?, description: String?, thumb: ByteArray?, scene: Int) {
        val page = WXWebpageObject()
        page.webpageUrl = url
        val message = WXMediaMessage(page)
        message.title = title
        message.description = description
        message.thumbData = thumb
        val req = SendMessageToWX.Req()
        // A time-based transaction keeps each share request distinct, so WeChat's answer can be
        // matched to it.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        api?.sendReq(req)
    }

    /** Downloads the body of url (call it off the main thread); an answer outside 2xx throws. */
    @Throws(IOException::class)
    fun httpGet(url: String): ByteArray = HttpRequest.get(url)
}
