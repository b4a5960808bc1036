// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for layout
// activity_city (kotlinx.android.synthetic.main.activity_city.*); the plugin cannot run here. Only the properties
// CityActivity uses.
package kotlinx.android.synthetic.main.activity_city

import android.app.Activity
import android.widget.ListView
import cn.com.welvinor.app.irdata.R

val Activity.city_List: ListView get() = findViewById(R.id.city_List)
