package cn.com.welvinor.app.irdata.modules.member.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The member home's swipeable banner: one page per item, each page built by the ViewCreator the
 * items come with.
 */
public class MemberBanners extends ViewPager {

    public MemberBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the pages shown, before a new set of items comes in. */
    public void reset() {
        setAdapter(null);
    }

    public <T> void setItems(final ViewCreator<T> creator, final List<T> items) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = creator.createView(MemberBanners.this, getContext(), position, items.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
