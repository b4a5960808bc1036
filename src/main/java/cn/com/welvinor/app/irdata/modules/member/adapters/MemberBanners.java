package cn.com.welvinor.app.irdata.modules.member.adapters;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.welvinor.app.irdata.modules.discover.adapters.Banners;

import java.util.Collections;
import java.util.List;

/**
 * The member home's name for the Banners carousel: its pages are built by the ViewCreator the
 * items come with.
 */
public class MemberBanners extends Banners {

    public MemberBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the pages shown, before a new set of items comes in. */
    public void reset() {
        // With an empty list the factory is never called, so null is accepted here; the pages are
        // cleared and no turn is scheduled.
        setData(null, Collections.emptyList());
    }

    public <T> void setItems(final ViewCreator<T> creator, List<T> items) {
        setData((banners, context, position, data) -> creator.createView(this, context, position, data), items);
    }
}
