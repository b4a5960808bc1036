/*
 * Builds the rows of a video index list from ReturnMoliVideo items. getView inflates
 * molivideo_index_item_layout when no view can be reused and caches its four children in a
 * ViewHolder kept as the view's tag. It then binds a 1-based rank badge, the name, the UV text and
 * the class name for that position.
 */
package cn.com.welvinor.app.irdata.modules.index.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.ViewFinder
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnMoliVideo
import com.c.a.adapter.DataListAdapter
import com.common.base.util.ImageLoader
import com.thinkcool.circletextimageview.CircleTextImageView

/**
 * 指数的适配器
 **/

class MoliVideoIndexAdapter : DataListAdapter<ReturnData<List<ReturnMoliVideo>>, ReturnMoliVideo>() {
    private var imageLoader: ImageLoader

    init {
        imageLoader = ImageLoader()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var viewTag: ViewHolder
        var view = convertView
        // Child lookups happen only for new rows; reused rows take the cached holder from the tag.
        if (view == null) {
            viewTag = ViewHolder()
            view = View.inflate(parent?.context, R.layout.molivideo_index_item_layout, null)
            viewTag.name = ViewFinder.findView(view, R.id.tv_name) as TextView

            viewTag.grade = ViewFinder.findView(view, R.id.app_grade) as CircleTextImageView

            viewTag.channel = ViewFinder.findView(view, R.id.tv_channel) as TextView

            viewTag.equipmentCount = ViewFinder.findView(view, R.id.tv_equipment_count) as TextView

            view?.tag = viewTag
        } else {
            viewTag = view.tag as ViewHolder
        }
        val item = getItem(position)
        // position + 1 is the rank: positions 0 to 2 get three distinct fills, and all later
        // positions share the last one. The fill is reset on each call because the view may be
        // recycled.
        if (position + 1 == 1) {
            viewTag.grade?.setFillColor(Color.parseColor("#ff5b04"))
        } else if (position + 1 == 2) {
            viewTag.grade?.setFillColor(Color.parseColor("#fbb400"))
        } else if (position + 1 == 3) {
            viewTag.grade?.setFillColor(Color.parseColor("#ffd300"))
        } else {
            viewTag.grade?.setFillColor(Color.parseColor("#d8d8d8"))
        }
        viewTag.name?.text = item.mName

        viewTag.grade?.setText((position + 1).toString())

        // UV is assigned to the text as it is, without toString, unlike the counts in the app
        // adapters.
        viewTag.equipmentCount?.text = item.UV
        viewTag.channel?.text = item.ClassName
        return view
    }

    class ViewHolder {//每个item的控件
        var name: TextView? = null
        var equipmentCount: TextView? = null
        var grade: CircleTextImageView? = null
        var channel: TextView? = null
    }
}
