/*
 * Fills a comment-detail screen from optional Intent extras. The name, time and content go into
 * TextViews, and the head-picture string is passed to imageLoader together with default_image for
 * both image arguments. Each extra is checked with hasExtra, so a missing one leaves that view as
 * the layout defines it.
 */
package cn.com.welvinor.app.irdata.modules.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;

import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.HashMap;

public final class CommentActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the lookups below, since findCachedView searches this
        // activity's content view.
        this.setContentView(R.layout.activity_comment);
        this.setHeaderText("评论");
        this.setHomeIcon(R.drawable.login_close_icon);
        if (this.getIntent().hasExtra("comment_name")) {
            ((TextView)this.findCachedView(R.id.particulars_name)).setText(this.getIntent
                    ().getStringExtra("comment_name"));
        }
        if (this.getIntent().hasExtra("comment_headPic")) {
            imageLoader.displayImage((CircleTextImageView)this.findCachedView(R
                    .id.particulars_head), this.getIntent().getStringExtra("comment_headPic"), R.drawable
                    .default_image, R.drawable.default_image);
        }
        if (this.getIntent().hasExtra("comment_time")) {
            ((TextView)this.findCachedView(R.id.particulars_time)).setText(this.getIntent
                    ().getStringExtra("comment_time"));
        }
        if (this.getIntent().hasExtra("comment_content")) {
            ((TextView)this.findCachedView(R.id.particulars_content)).setText(this
                    .getIntent().getStringExtra("comment_content"));
        }

    }

    /**
     * Looks up viewId with the activity's findViewById and caches the result. A null result is
     * stored but searched again on the next call because get returns null for it. Nothing in this
     * class clears the cache.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }
}
