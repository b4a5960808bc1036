/*
 * Feedback screen. The submit button calls FeedbackPresenter.submit, which reads the text through
 * getFeedbackContent. Once the presenter calls onFeedbackSaved, the activity finishes. Views are
 * looked up through findViewCached, which keeps findViewById results in a map keyed by id.
 */
package cn.com.welvinor.app.irdata.modules.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.mine.presenter.FeedbackPresenter;
import cn.com.welvinor.app.irdata.modules.mine.view.ProfileView;

import java.util.HashMap;

/**
 * 文件说明：意见反馈界面
 */
public final class FeedBackActivity extends BaseActivity implements ProfileView {

    private FeedbackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setHeaderText("意见反馈");
        // The click handler below reads the presenter through getPresenter, so it must be set
        // before any click.
        presenter = new FeedbackPresenter(this);

        findViewCached(R.id.submit_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackPresenter feedbackPresenter = getPresenter();
                if (feedbackPresenter != null) feedbackPresenter.submit();
            }
        });

    }

    public FeedbackPresenter getPresenter() {
        return presenter;
    }

    @Override
    public String getFeedbackContent() {
        // Returns the field's text exactly as typed, possibly empty; no trimming is done here.
        return ((EditText) findViewCached(R.id.feedback_content)).getText().toString();
    }

    /**
     * Called once feedback is saved; it closes the screen.
     */
    @Override
    public void onFeedbackSaved() {
        this.finish();
    }

    private HashMap viewCache;

    /**
     * Looks up each id once and returns the stored view afterwards. A null result is retried on
     * the next call.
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
