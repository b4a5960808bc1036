/*
 * Shows a list of ReturnClasses entries as one-line TextView rows and tracks which row is selected
 * by its className text rather than by position. Each row's background is chosen by comparing its
 * name with the stored selection. Tapping a row records its name, redraws the list and passes the
 * row index to an OnItemClickListener. The owner wires this up by calling setItems, setBackgrounds
 * and setListener, plus setTextSize if the layout's own size should be overridden.
 */
package cn.com.welvinor.app.irdata.modules.common.widget.expandmenu

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses

class ExpandTabItemAdapter : BaseAdapter() {

    /**
     * Selection is kept as a name, so every row whose className equals it is highlighted,
     * duplicate names included.
     */
    private var selectedText: String? = null
    private var selectedBackground: Int = 0
    private var unselectedBackground: Int = 0
    private var listener: OnItemClickListener? = null
    private var items: List<ReturnClasses> = ArrayList()
    /**
     * -1f means no size was set, and getView then keeps the size from the row layout.
     */
    private var textSize = -1f

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setItems(list: List<ReturnClasses>) {
        this.items = list
        notifyDataSetChanged()
    }

    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }

    /**
     * Does not call notifyDataSetChanged, so the change appears only on the next redraw, for
     * example after setItems.
     */
    fun setSelectedText(text: String) {
        this.selectedText = text
    }

    fun setBackgrounds(selectedDrawable: Int, unselectedDrawable: Int) {
        selectedBackground = selectedDrawable
        unselectedBackground = unselectedDrawable
    }

    /**
     * Does nothing on an empty list; on a non-empty list an index out of range throws.
     */
    fun setSelectedPosition(position: Int) {
        if (items.size > 0) {
            selectedText = items.get(position).className
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is cast straight to TextView, which holds because every row is inflated
        // from the same layout.
        val textView = if (convertView != null)
            convertView as TextView
        else {
            View.inflate(parent?.context, R.layout.expand_tab_popview_item1_layout, null) as TextView
        }
        val classes = getItem(position) as ReturnClasses

        if (classes.className == selectedText) {
            textView.setBackgroundResource(selectedBackground)
        } else {
            textView.setBackgroundResource(unselectedBackground)
        }
        // Storing the index on the view lets the click handler read the current position even
        // after the view has been reused for another row.
        textView.tag = position
        val padding = parent?.context?.resources?.getDimensionPixelSize(R.dimen.expand_tab_popview_padingtop)
        if (textSize != -1f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
        if (padding != null) {
            // Uses the dimension for left, top and bottom padding and 0 for right.
            textView.setPadding(padding, padding, 0, padding)
        }
        textView.text = classes.className
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no listener set, a tap changes neither the selection nor the highlight.
                if (listener != null) {
                    v as TextView
                    val position = v.tag as Int
                    setSelectedText(v.text.toString())
                    // This call overwrites the name just stored with items[position].className and
                    // triggers the redraw that setSelectedText alone would not.
                    setSelectedPosition(position)
                    listener?.onItemClick(this@ExpandTabItemAdapter, position) // 将点击事件移交给外部使用者
                }
            }
        })
        return textView
    }

    interface OnItemClickListener {
        fun onItemClick(adapter: ExpandTabItemAdapter, position: Int)
    }
}
