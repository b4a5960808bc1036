/*
 * First-run guide. onCreate builds one page per image in guideImages, four here, and shows them in
 * a ViewPager through a ViewListPagerAdapter. Only the last page gets a visible button, which
 * opens MainActivity and finishes the guide.
 */
package cn.com.welvinor.app.irdata.modules.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.MainActivity;
import cn.com.welvinor.app.irdata.modules.login.adapter.ViewListPagerAdapter;

import com.core.common.helper.ActivityLauncher;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserGuildActivity extends BaseActivity {
    /**
     * Filled by initGuidePages in image order; this same list is passed to the adapter.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();
    private final int[] guideImages = new int[]{R.drawable.default_1,
            R.drawable.default_2, R.drawable.default_3,
             R.drawable.default_4};

    private ViewListPagerAdapter adapter;
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_guild);
        this.hideActionBar();
        this.initGuidePages();
    }

    private final void initGuidePages() {
        // The adapter is given the list while it is still empty, and it is set on the pager only
        // after all pages have been added.
        this.adapter = new ViewListPagerAdapter(this.pageViews);
        int count = this.guideImages.length;

        for(int i = 0; i < count; ++i) {
            // Each page is inflated with no parent, and its image goes on the background of the
            // page's LinearLayout.
            View page = View.inflate(this, R.layout.item_guild_pager, null);
            ((LinearLayout)page.findViewById(R.id.iv_guide)).setBackgroundResource(this.guideImages[i]);
            // only the last page shows the button that opens the main screen
            if(i == this.guideImages.length - 1) {
                // With four images, the button is set up only when i is 3; the other pages keep
                // the layout's own visibility for it.
                Button openButton = (Button)page.findViewById(R.id.open);
                openButton.setVisibility(View.VISIBLE);
                openButton.setOnClickListener((OnClickListener)(new OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        ActivityLauncher.start(UserGuildActivity.this, MainActivity.class);
                        // Finishing keeps back from returning to the guide.
                        UserGuildActivity.this.finish();
                    }
                }));
            }

            this.pageViews.add(page);
        }

        ((ViewPager)this.findViewCached(R.id.viewpager_guide)).setAdapter(this.adapter);
    }

    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
