/*
 * Builds the rows of the video search-result list, using the same layout and binding as
 * MoliVideoIndexAdapter; only the container type ReturnData<MoliVideoSearchResultData> differs.
 * getView caches child views in a tagged ViewHolder, then shows each ReturnMoliVideo's rank, name,
 * UV and class name.
 */
package cn.com.welvinor.app.irdata.modules.index.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.ViewFinder
import cn.com.welvinor.app.irdata.modules.returnparams.MoliVideoSearchResultData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnMoliVideo
import com.c.a.adapter.DataListAdapter
import com.common.base.util.ImageLoader
import com.thinkcool.circletextimageview.CircleTextImageView

/**
 * 视频搜索结果列表的适配器
 **/

class MoliVideoSearchAdapter : DataListAdapter<ReturnData<MoliVideoSearchResultData>, ReturnMoliVideo>() {
    private var imageLoader: ImageLoader

    init {
        imageLoader = ImageLoader()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var viewTag: ViewHolder
        var view = convertView
        // New rows are inflated and their children looked up once; recycled rows reuse the holder
        // from the tag.
        if (view == null) {
            viewTag = ViewHolder()
            view = View.inflate(parent?.context, R.layout.molivideo_index_item_layout, null)
            viewTag.name = ViewFinder.findView(view, R.id.tv_name) as TextView

            viewTag.grade = ViewFinder.findView(view, R.id.app_grade) as CircleTextImageView

            viewTag.channel = ViewFinder.findView(view, R.id.tv_channel) as TextView

            viewTag.equipmentCount = ViewFinder.findView(view, R.id.tv_equipment_count) as TextView

            view?.tag = viewTag
        } else {
            // The tag is cast without a check, so the reused view must come from this adapter.
            viewTag = view.tag as ViewHolder
        }
        val item = getItem(position)
        // Rank is position + 1, so position 0 is rank 1 with the first fill, and position 4 is
        // rank 5 with the shared fill.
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

        // The badge text and its fill follow the same rank.
        viewTag.grade?.setText((position + 1).toString())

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
