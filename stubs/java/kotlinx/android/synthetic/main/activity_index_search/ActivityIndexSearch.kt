// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for layout
// activity_index_search (kotlinx.android.synthetic.main.activity_index_search.*); the plugin cannot run here. Only the
// properties PCSearchActivity uses.
package kotlinx.android.synthetic.main.activity_index_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.welvinor.app.irdata.Base.IRSNetListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView

val Activity.tv_search: EditText get() = findViewById(R.id.tv_search)
val Activity.type_name: TextView get() = findViewById(R.id.type_name)
val Activity.tv_type: TextView get() = findViewById(R.id.tv_type)
val Activity.expandtab_view: ExpandMenuView get() = findViewById(R.id.expandtab_view)
val Activity.index_search_listView: IRSNetListView get() = findViewById(R.id.index_search_listView)
val Activity.loadind_layout: View get() = findViewById(R.id.loadind_layout)
val Activity.tv_totalNum: TextView get() = findViewById(R.id.tv_totalNum)
val Activity.layout_title: LinearLayout get() = findViewById(R.id.layout_title)
