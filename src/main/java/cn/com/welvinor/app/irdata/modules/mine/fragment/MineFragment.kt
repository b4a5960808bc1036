/*
 * Shows the "mine" tab: the user's name and round head image, plus rows that open feedback,
 * company info, logout and head-image change. Login state is read from UserPreferences on every
 * onResume and on every onHiddenChanged that makes the fragment visible, so the header follows
 * logins and logouts made elsewhere. A head tap sends logged-out users to LoginActivity and shows
 * logged-in users a camera/gallery picker. EasyImage then delivers the result through
 * onActivityResult, and the first chosen file goes to ImageUploadPresenter. That presenter is
 * built in onViewCreated with this fragment as its MineFragmentView.
 */
package cn.com.welvinor.app.irdata.modules.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.welvinor.app.irdata.Base.BaseFragment
import cn.com.welvinor.app.irdata.Base.BottomMenuAdapter
import cn.com.welvinor.app.irdata.Base.CommonDialog
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.discover.MainActivity
import cn.com.welvinor.app.irdata.modules.login.LoginActivity
import cn.com.welvinor.app.irdata.modules.login.session.SessionCleaner
import cn.com.welvinor.app.irdata.modules.mine.CompanyInfoActivity
import cn.com.welvinor.app.irdata.modules.mine.FeedBackActivity
import cn.com.welvinor.app.irdata.modules.mine.presenter.ImageUploadPresenter
import cn.com.welvinor.app.irdata.modules.mine.view.MineFragmentView
import cn.com.welvinor.app.irdata.session.UserPreferences
import com.c.a.h.StringUtils
import com.common.base.util.ImageLoader
import com.core.common.helper.ActivityLauncher
import com.thinkcool.circletextimageview.CircleTextImageView
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import java.io.File
import java.util.Arrays

class MineFragment : BaseFragment(), MineFragmentView {

    // request types handed to EasyImage for the camera and the gallery
    private val cameraRequestCode: Int = 65538
    private val albumRequestCode: Int = 65537
    /**
     * One loader is used for every head-image load in this fragment, always with default_head for
     * both fallback drawables.
     */
    val imageLoader = ImageLoader()
    /**
     * Stays null until onViewCreated, so an image picked before then is dropped by the safe call
     * in onImagesPicked.
     */
    private var presenter: ImageUploadPresenter? = null
    override fun showHeadImage(imageUrl: String) {
        // View callback; requires the fragment's view to exist, since view!! throws otherwise.
        imageLoader.displayImage(view!!.findViewById<CircleTextImageView>(R.id.iv_head), imageUrl, R.drawable.default_head, R.drawable.default_head)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null root returns the inflated layout unattached, leaving the fragment manager to add
        // it.
        return inflater.inflate(R.layout.mine_fragment_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rebuilt on each onViewCreated, so a recreated view gets a presenter bound to the current
        // fragment.
        presenter = ImageUploadPresenter(this)
        view!!.findViewById<RelativeLayout>(R.id.feedback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityLauncher.start(requireActivity(), FeedBackActivity::class.java)
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.call_me).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityLauncher.start(requireActivity(), CompanyInfoActivity::class.java)
            }
        })
        view!!.findViewById<RelativeLayout>(R.id.exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no token there is no session to end, so a message is shown and no
                // confirmation dialog is built.
                if (UserPreferences.INSTANCE.token.isNullOrEmpty()) {
                    showDialog("未登录")
                    return
                }
                // The negative button gets the no-op listener, so "忽略" only does whatever
                // CommonDialog does on a click.
                buildConfirmDialog("是否注销登录？", "忽略", "注销", EmptyClickListener, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The session is cleared first, so the head image below is reloaded from
                        // whatever headImage holds after clearing. The view used there is
                        // onViewCreated's parameter, captured by this listener.
                        SessionCleaner.clearSession()
                        imageLoader.displayImage(view!!.findViewById<CircleTextImageView>(R.id.iv_head), UserPreferences.INSTANCE.headImage, R.drawable.default_head, R.drawable.default_head)
                        showDialog("注销登录成功")
                        (requireActivity() as MainActivity).showDiscoverTab()
                    }
                })
            }
        })
        view!!.findViewById<CircleTextImageView>(R.id.iv_head).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A head tap means login when there is no token and an image change when there is
                // one.
                if (UserPreferences.INSTANCE.token.isNullOrEmpty()) {
                    ActivityLauncher.start(requireActivity(), LoginActivity::class.java)
                } else {
                    buildPickerDialog()
                }
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show/hide transactions do not rerun onResume, so the header is refreshed here only when
        // the fragment becomes visible.
        if (hidden == false) {
            // Only the name is set when logged out, so the head image keeps whatever was last
            // loaded, such as the one set at logout.
            if (UserPreferences.INSTANCE.token.isNullOrEmpty()) {
                view!!.findViewById<TextView>(R.id.user_name).text = "未登录"
            } else {
                // For a mobile login with no user name, the phone number is shown and the head
                // image is not reloaded. A name, when present, is shown together with the stored
                // head image.
                if (UserPreferences.INSTANCE.isMobileLogin) {
                    if (UserPreferences.INSTANCE.userName.isNullOrEmpty()) {
                        view!!.findViewById<TextView>(R.id.user_name).text = UserPreferences.INSTANCE.phone
                    } else {
                        view!!.findViewById<TextView>(R.id.user_name).text = UserPreferences.INSTANCE.userName
                        imageLoader.displayImage(view!!.findViewById<CircleTextImageView>(R.id.iv_head), UserPreferences.INSTANCE.headImage, R.drawable.default_head, R.drawable.default_head)
                    }
                } else {
                    imageLoader.displayImage(view!!.findViewById<CircleTextImageView>(R.id.iv_head), UserPreferences.INSTANCE.headImage, R.drawable.default_head, R.drawable.default_head)
                    view!!.findViewById<TextView>(R.id.user_name).text = UserPreferences.INSTANCE.userName
                }
            }
        }
    }

    /**
     * Applies the same refresh as onHiddenChanged(), so the two branches must be kept identical when either one
     * changes.
     */
    override fun onResume() {
        super.onResume()
        if (UserPreferences.INSTANCE.token.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.user_name).text = "未登录"
        } else {
            if (UserPreferences.INSTANCE.isMobileLogin) {
                if (UserPreferences.INSTANCE.userName.isNullOrEmpty()) {
                    view!!.findViewById<TextView>(R.id.user_name).text = UserPreferences.INSTANCE.phone
                } else {
                    view!!.findViewById<TextView>(R.id.user_name).text = UserPreferences.INSTANCE.userName
                    imageLoader.displayImage(view!!.findViewById<CircleTextImageView>(R.id.iv_head), UserPreferences.INSTANCE.headImage, R.drawable.default_head, R.drawable.default_head)
                }
            } else {
                imageLoader.displayImage(view!!.findViewById<CircleTextImageView>(R.id.iv_head), UserPreferences.INSTANCE.headImage, R.drawable.default_head, R.drawable.default_head)
                view!!.findViewById<TextView>(R.id.user_name).text = UserPreferences.INSTANCE.userName
            }
        }
    }

    /**
     * Builds the bottom-menu picker shown to logged-in users after a head tap.
     */
    private fun buildPickerDialog() {
        val builder = CommonDialog.Builder(requireActivity())
        builder.setStyle(1)
        var adapter = BottomMenuAdapter(Arrays.asList("拍照", "手机相册"))
        builder.setAdapter(adapter)
        // Items are matched by their text, not by position, so reordering the list keeps each
        // action. A label matching neither branch does nothing.
        builder.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, position, id ->
            if (StringUtils.equals("拍照", adapter.getItemText(position))) {
                // The second argument is the type EasyImage hands back to the callbacks in
                // onActivityResult.
                EasyImage.openCamera(this, cameraRequestCode)
            } else if (StringUtils.equals("手机相册", adapter.getItemText(position))) {
                EasyImage.openGallery(this, albumRequestCode)
            }
        })
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EasyImage decodes the result for the camera or gallery request started in
        // buildPickerDialog and reports it through the callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), object : DefaultCallback() {
            override fun onImagePickerError(e: Exception?, source: EasyImage.ImageSource?, type: Int) {
                super.onImagePickerError(e, source, type)
                showDialog("获取照片失败!")
            }

            override fun onCanceled(source: EasyImage.ImageSource?, type: Int) {
                super.onCanceled(source, type)
                showDialog("您已取消选择")
            }

            override fun onImagesPicked(imageFiles: MutableList<File>, source: EasyImage.ImageSource?, type: Int) {
                // Only the first picked file is uploaded; the others are ignored.
                presenter?.uploadImages(imageFiles.get(0))
            }
        })
    }

    /**
     * Generic two-button confirmation, with message used as the dialog title; it is used here only
     * for logout.
     */
    private fun buildConfirmDialog(message: String, negativeText: String, positiveText: String, negativeListener: View.OnClickListener, positiveListener: View.OnClickListener) {
        val builder = CommonDialog.Builder(requireActivity())
        builder.setTitle(message)
        builder.setNegativeText(negativeText)
        builder.setPositiveText(positiveText)
        builder.setNegativeListener(negativeListener)
        builder.setPositiveListener(positiveListener)
        builder.show()
    }

    /**
     * Only delegates to the superclass; presenter and imageLoader outlive the view, and presenter
     * is replaced on the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
