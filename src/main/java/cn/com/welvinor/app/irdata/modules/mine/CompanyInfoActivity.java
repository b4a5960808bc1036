/*
 * Shows the contact page. On creation it asks CompanyInfoPresenter to load the company info, and
 * the presenter returns the result through showContact. showContact fills the page's e-mail and
 * phone, then adds one card per area service to the grid, each card listing that area's staff
 * rows. A button opens ContactActivity. All page lookups go through findViewCached, which keeps
 * each findViewById result in a map keyed by id.
 */
package cn.com.welvinor.app.irdata.modules.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.mine.presenter.CompanyInfoPresenter;
import cn.com.welvinor.app.irdata.modules.mine.view.CompanyInfoView;
import cn.com.welvinor.app.irdata.modules.returnparams.AreaServiceVO;
import cn.com.welvinor.app.irdata.modules.returnparams.Contact;
import cn.com.welvinor.app.irdata.modules.returnparams.StaffVO;

import com.core.common.helper.ActivityLauncher;

import java.util.HashMap;

/**
 * 文件说明：关于我们界面
 */
public final class CompanyInfoActivity extends BaseActivity implements CompanyInfoView {

    private CompanyInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_info);
        setHeaderText("联系我们");

        // The presenter gets this activity as its view, so the result of loadCompanyInfo comes
        // back through showContact.
        this.presenter = new CompanyInfoPresenter(this);
        CompanyInfoPresenter presenter = this.presenter;
        // The field was just given a new instance, so this check never skips the load.
        if (presenter != null) {
            presenter.loadCompanyInfo();
        }

        // Opens ContactActivity through ActivityLauncher.start, which takes the context and target class.
        findViewCached(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.start(CompanyInfoActivity.this, ContactActivity.class);
            }
        });

    }

    @Override
    public void showContact(Contact contact) {

        // The page's own e-mail and phone are set before the staff rows, which carry the same ids,
        // go into the grid: looked up afterwards, findViewById could hit a staff row instead.
        ((TextView) findViewCached(R.id.contact_email)).setText(contact.getEmail());
        ((TextView) findViewCached(R.id.contact_phone)).setText(contact.getPhone());

        // One card is built per area service, in list order. An empty list leaves the grid without
        // cards.
        for (AreaServiceVO areaService : contact.getAreaServiceVOs()) {

            // The grid is passed as parent only so the card's root gets grid layout params. With
            // attachToRoot false, the card is attached at the end of the loop, after its staff
            // rows are added.
            View serviceLayout = getLayoutInflater().inflate(R.layout.item_contact_layout,
                    (GridLayout) findViewCached(R.id.grid_layout),
                    false);

            // The service icon is loaded from getImgUrl, with R.drawable.default_image passed for
            // both drawable arguments.
            imageLoader.displayImage((ImageView) serviceLayout.findViewById(R.id.contact_icon),
                    areaService.getImgUrl(),
                    R.drawable.default_image,
                    R.drawable.default_image);

            ((TextView) serviceLayout.findViewById(R.id.title)).setText(areaService.getAreaService());


            // Each staff row is inflated without a parent and appended to the card's contact_list
            // in list order. For example, two staff members give two rows under one title.
            for (StaffVO staff : areaService.getStaffVOs()) {

                View staffLayout = View.inflate(this, R.layout.item_staff_info_layout, null);

                ((TextView) staffLayout.findViewById(R.id.contact_name)).setText(staff.getName());
                ((TextView) staffLayout.findViewById(R.id.contact_phone)).setText(staff.getPhone());
                ((TextView) staffLayout.findViewById(R.id.contact_email)).setText(staff.getEmail());

                ((LinearLayout) serviceLayout.findViewById(R.id.contact_list)).addView(staffLayout);
            }

            ((GridLayout) findViewCached(R.id.grid_layout)).addView(serviceLayout);
        }
    }

    /**
     * Raw map from boxed view id to the view found for it. It lives as long as the activity.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view on a hit. On a miss it calls findViewById and stores the result. A
     * null result is stored too, but get returns null for it, so the next call searches again.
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
