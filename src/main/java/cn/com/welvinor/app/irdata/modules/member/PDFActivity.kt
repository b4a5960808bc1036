/*
 * Shows a PDF in a screen whose contents are kept out of screenshots and non-secure displays.
 * onCreate reads a title and an optional "UrlPath" extra, passes the path through urlEncode into
 * pdfUrl, and shows a loading dialog. The bytes are fetched on an AsyncTask background thread.
 * Both the success and the failure path post back through the handler, so the view and dialog are
 * touched on the main thread.
 */
package cn.com.welvinor.app.irdata.modules.member

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import cn.com.welvinor.app.irdata.Base.BaseActivity
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.wxapi.WXApiManager
import kotlinx.android.synthetic.main.activity_pdf.*

class PDFActivity : BaseActivity()  {

    // Built while the activity is constructed on the main thread, so its posts run on the main
    // looper.
    private val handler = Handler()


    // Stays empty unless the "UrlPath" extra is present; set only from inside this class.
    var pdfUrl: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_pdf)
        setHeaderText(intent.getStringExtra("title"))
        if(intent.hasExtra("UrlPath")){
            val path=intent.getStringExtra("UrlPath")
            pdfUrl=urlEncode(path)
        }
        showLoadingDialog(true)
        AsyncTask.execute {
            try {
                // Blocking network call; allowed here because this block runs off the main thread.
                val bytes = WXApiManager.httpGet(pdfUrl)
                handler.post{
                    pdf_view.fromBytes(bytes).load()
                    hideLoading()
                }

            }catch (e: Exception){
                // a failed download leaves the viewer empty, ends the loading and says why
                handler.post{
                    hideLoading()
                    showMessage(e.message)
                }
            }
        }
    }


    // Percent-encodes every character above U+00FF as its UTF-8 bytes
    fun urlEncode(str: String): String {
        val encoded = StringBuffer()
        for (c in str) {
            if (c <= '\u00FF' && c >= '\u0000') {
                encoded.append(c)
            } else {
                // Stays empty if encoding throws, so that character then adds nothing to the
                // output.
                var bytes = ByteArray(0)
                try {
                    bytes = c.toString().toByteArray(charset("utf-8"))
                } catch (e: Exception) {
                    println(e)
                }

                for (byte in bytes) {
                    var value = byte.toInt()
                    // Kotlin bytes are signed; for example '中' gives UTF-8 E4 B8 AD, and E4 reads
                    // as -28, so adding 256 restores 228 and emits "%E4".
                    if (value < 0) {
                        value += 256
                    }
                    encoded.append("%").append(Integer.toHexString(value).uppercase())
                }
            }
        }
        return encoded.toString()
    }
}
