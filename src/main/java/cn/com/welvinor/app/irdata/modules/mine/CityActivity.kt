/*
 * Lists the cities passed in under the "cityList" extra and returns the chosen one. Tapping a row
 * puts that city's areaId and title into the intent as "cityID" and "cityName", sets RESULT_OK and
 * finishes.
 */
package cn.com.welvinor.app.irdata.modules.mine

import android.app.Activity
import android.os.Bundle

import cn.com.welvinor.app.irdata.Base.BaseActivity
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.mine.adapter.CityListAdapter
import cn.com.welvinor.app.irdata.modules.returnparams.City

import kotlinx.android.synthetic.main.activity_city.*

/**
 * City Selection Activity
 */
class CityActivity : BaseActivity() {
    private var cityAdapter: CityListAdapter? = null
    var cities: ArrayList<City> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city)
        setHeaderText("城市选择")

        cities = intent.getSerializableExtra("cityList") as ArrayList<City>
        cityAdapter = CityListAdapter()
        cityAdapter?.setList2(cities)
        city_List.adapter = cityAdapter
        city_List.setOnItemClickListener({ parent, view, position, id ->
            intent.putExtra("cityID", cities[position].areaId)
            intent.putExtra("cityName", cities[position].title)
            // The activity's own starting intent is returned as the result, so the caller also
            // gets back every extra it sent, cityList included.
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }
}
