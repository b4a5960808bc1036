// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for layout
// item_company_layout on a View (kotlinx.android.synthetic.main.item_company_layout.view.*); the plugin cannot run
// here. Only the properties CompanyListAdapter uses on a row view.
package kotlinx.android.synthetic.main.item_company_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.welvinor.app.irdata.R

/**
 * A missing id throws here; the plugin's platform-typed property gives null instead.
 */
val View.ll_company_info: LinearLayout get() = findViewById(R.id.ll_company_info)
val View.tv_company_name: TextView get() = findViewById(R.id.tv_company_name)
val View.tv_company_status: TextView get() = findViewById(R.id.tv_company_status)
val View.tv_company_marketValue: TextView get() = findViewById(R.id.tv_company_marketValue)
val View.tv_company_revenue: TextView get() = findViewById(R.id.tv_company_revenue)
val View.tv_company_increase: TextView get() = findViewById(R.id.tv_company_increase)
val View.company_logo: ImageView get() = findViewById(R.id.company_logo)
val View.ll_tracks: LinearLayout get() = findViewById(R.id.ll_tracks)
val View.ll_originator: LinearLayout get() = findViewById(R.id.ll_originator)
val View.ll_company_name: View get() = findViewById(R.id.ll_company_name)
