/*
 * Fills comment rows from the Comment items held by the DataListAdapter base. For each position it
 * writes the nickname, date and content into three text views. It then loads the profile image
 * into a circular image view through one ImageLoader shared by all rows. Row views passed in by
 * the list are reused, and a new one is inflated only when none is given.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.Comment;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnComment;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;

import com.c.a.adapter.DataListAdapter;
import com.common.base.util.ImageLoader;
import com.thinkcool.circletextimageview.CircleTextImageView;

public final class CommentListAdapter extends DataListAdapter<ReturnData<ReturnComment>, Comment> {
    private ImageLoader imageLoader;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tempConvertView = convertView;
        if(tempConvertView == null) {
            Context context = parent !=null?parent.getContext():null;
            tempConvertView = View.inflate(context, R.layout.item_comment_layout, null);
        }

        // The item is used without a null check, so every position must map to a non-null Comment.
        Comment item = this.getItem(position);
        ((TextView)tempConvertView.findViewById(R.id.comment_name)).setText(item.getNickname());
        ((TextView)tempConvertView.findViewById(R.id.comment_time)).setText(item.getDate());
        ((TextView)tempConvertView.findViewById(R.id.comment_content)).setText(item.getContent());
        // The comment_head view is cast to CircleTextImageView, so the layout must declare that
        // widget there. Otherwise the cast throws ClassCastException.
        this.imageLoader.displayImage((CircleTextImageView)tempConvertView.findViewById(R.id.comment_head),item.getProfile(), R.drawable.default_image, R.drawable.default_image);
        return tempConvertView;
    }

    public CommentListAdapter() {
        super();
        this.imageLoader = new ImageLoader();
    }
}
