package cn.com.welvinor.app.irdata.modules.common.widget.expandmenu

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses

/**
 * Single-level dropdown panel of an ExpandMenuView: one row per ReturnClasses. A pick relabels the
 * menu's open tab with the entry's name, closes the popup and hands (ID, ClassName) to the
 * callback. The panel fills the popup's height; a tap below the rows closes the popup.
 */
class ExpandMenuBuilder(context: Context) : LinearLayout(context) {

    private val listView = ListView(context)
    private val adapter = ExpandTabItemAdapter()

    init {
        orientation = VERTICAL
        listView.setBackgroundColor(Color.WHITE)
        adapter.setTextSize(16f)
        adapter.setBackgrounds(R.color.background_color_gray, R.drawable.expand_tab_popview_item_selector)
        listView.adapter = adapter
        // WRAP_CONTENT keeps the list only as tall as its rows; the rest of the panel below them
        // is this layout, whose click closes the popup.
        addView(listView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Highlights the entry whose name equals value. */
    fun setDefaultSelectByValue(value: String) {
        adapter.setSelectedText(value)
    }

    fun bindTo(list: List<ReturnClasses>, menu: ExpandMenuView, onSelect: (key: String, value: String) -> Unit) {
        adapter.setItems(list)
        adapter.setListener(object : ExpandTabItemAdapter.OnItemClickListener {
            override fun onItemClick(adapter: ExpandTabItemAdapter, position: Int) {
                // The cast holds because setItems was given only ReturnClasses entries.
                val picked = adapter.getItem(position) as ReturnClasses
                menu.setToggleButtonText(picked.className)
                menu.dismissPopup()
                // The callback gets the entry's ID as key and its className as value, only after
                // the popup has closed.
                onSelect(picked.ID, picked.className)
            }
        })
        setOnClickListener { menu.dismissPopup() }
    }
}
