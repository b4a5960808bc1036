/*
 * Loading-capable form view that supplies entered company, demand, contact and city values,
 * displays a city list, and is told once submitted.
 */
package cn.com.welvinor.app.irdata.modules.mine.view;

import cn.com.welvinor.app.irdata.Base.LoadingView;
import cn.com.welvinor.app.irdata.modules.returnparams.City;

import java.util.ArrayList;

public abstract interface InfoEditView extends LoadingView {

    void showCities(ArrayList<City> cities);
    String getCompanyName();
    String getDemand();
    String getEmail();
    String getName();
    String getPhone();
    int getCityId();
    void onSubmitted();
}
