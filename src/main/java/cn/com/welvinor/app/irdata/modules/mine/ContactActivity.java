/*
 * Contact form. On creation it asks ContactPresenter to load the cities, which arrive through
 * showCities and are kept in cities. Tapping the city row starts CityActivity with that list for a
 * result, and onActivityResult stores the chosen id and name. The submit button calls
 * presenter.submit, which reads the form through the InfoEditView getters. onSubmitted then closes
 * the screen.
 */
package cn.com.welvinor.app.irdata.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.mine.presenter.ContactPresenter;
import cn.com.welvinor.app.irdata.modules.mine.view.InfoEditView;
import cn.com.welvinor.app.irdata.modules.returnparams.City;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件说明：联系我们
 */
public final class ContactActivity extends BaseActivity implements InfoEditView {

    private ContactPresenter presenter;
    /**
     * Starts as an empty list, so the city picker can open before loadCities answers. In that case
     * the picker receives an empty list.
     */
    private ArrayList<City> cities = new ArrayList<City>();

    public ArrayList<City> getCities() {
        return cities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        setHeaderText("联系我们");

        presenter = new ContactPresenter(this);

        ContactPresenter contactPresenter = getPresenter();
        // presenter was assigned just above, so loadCities always runs here.
        if (contactPresenter != null) contactPresenter.loadCities();

        findViewCached(R.id.submit_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ContactPresenter contactPresenter = getPresenter();
                if (contactPresenter != null) contactPresenter.submit();
            }
        });

        findViewCached(R.id.rl_et_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent target = new Intent(ContactActivity.this, CityActivity.class);
                // ArrayList matches putExtra's Serializable overload, so the list travels under
                // the key "cityList".
                target.putExtra("cityList", getCities());
                // Request code 0 is not checked later; onActivityResult looks only at resultCode.
                startActivityForResult(target, 0);
            }
        });
    }

    public ContactPresenter getPresenter() {
        return presenter;
    }

    /**
     * -1 means no city has been chosen; it is returned as the city id when submitting.
     */
    private int cityId = -1;
    /**
     * The last chosen city's name. It is set only in onActivityResult and used to fill tv_city.
     */
    private String cityName = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes the choice, so backing out of the picker keeps the previous city.
        // Example: extras cityID 12 and a name set cityId to 12 and show that name. Without data,
        // cityId falls back to -1 and cityName to null.
        if (resultCode == RESULT_OK) {
            cityId = data != null ? data.getIntExtra("cityID", -1) : -1;
            cityName = data != null ? data.getStringExtra("cityName") : null;

            ((TextView) findViewCached(R.id.tv_city)).setText(cityName);

        }
    }

    @Override
    public void showCities(ArrayList<City> cityList) {
        // Keeps the presenter's list reference itself, replacing the initial empty list.
        cities = cityList;
    }

    /**
     * Returns the chosen city id.
     */
    @Override
    public int getCityId() {
        return cityId;
    }

    @Override
    public String getCompanyName() {
        // Each getter reads the field's current text on every call and returns an empty string for
        // an empty field.
        return ((TextInputEditText) findViewCached(R.id.et_company)).getText().toString();
    }

    @Override
    public String getDemand() {
        return (( EditText )findViewCached( R.id.et_demand ) ).getText().toString();
    }

    @Override
    public String getEmail() {
        return ((TextInputEditText) findViewCached(R.id.et_email)).getText().toString();
    }

    @Override
    public String getName() {
        return ((TextInputEditText) findViewCached(R.id.et_name)).getText().toString();
    }

    @Override
    public String getPhone() {
        return ((TextInputEditText) findViewCached(R.id.et_phone)).getText().toString();
    }

    @Override
    public void onSubmitted() {
        // Closing the screen here returns the user to the previous activity once the presenter
        // reports success.
        this.finish();
    }

    private HashMap viewCache;

    /**
     * Same lookup cache as in the other activities: findViewById runs once per id, unless the
     * lookup returned null.
     */
    public View findViewCached(int key) {
        if (viewCache == null) viewCache = new HashMap();
        Object result = viewCache.get(key);
        if (result == null) {
            result = findViewById(key);
            viewCache.put(key, result);
        }
        return (View) result;
    }

}
