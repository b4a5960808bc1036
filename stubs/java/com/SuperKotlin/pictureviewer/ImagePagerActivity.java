// Stand-in for the picture viewer library's full-screen image pager (com.SuperKotlin.pictureviewer), which is not
// served by any registry here. Written from its one caller, MemberHomeFragment (the industry map): one page per
// image URL, starting at the configured page, with an "n/N" index when asked. Each page is an ImageView loaded by
// the app's image loader, with the placeholder while it loads or when it fails.
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.util.ImageLoader;

import java.util.ArrayList;

public class ImagePagerActivity extends Activity {

    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_SHOW_INDEX = "showIndex";
    private static final String EXTRA_PLACEHOLDER = "placeholder";

    /** Opens the pager as the configuration says. */
    public static void start(Context context, ImagePagerConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, config.images);
        intent.putExtra(EXTRA_POSITION, config.position);
        intent.putExtra(EXTRA_SHOW_INDEX, config.showIndex);
        intent.putExtra(EXTRA_PLACEHOLDER, config.placeholder);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final ImageLoader imageLoader = new ImageLoader();
    private ArrayList<String> images;
    private int placeholder;
    private ViewPager pager;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) images = new ArrayList<>();
        placeholder = getIntent().getIntExtra(EXTRA_PLACEHOLDER, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_INDEX, false) ? View.VISIBLE : View.GONE);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), images.size() - 1));
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.cancel();
    }

    private void showIndex(int position) {
        index.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setContentDescription(images.get(position));
            imageLoader.displayImage(image, images.get(position), placeholder, placeholder);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
