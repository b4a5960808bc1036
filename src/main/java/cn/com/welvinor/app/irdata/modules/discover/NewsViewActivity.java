/*
 * Shows a news article in a WebView with a paged comment list below it, a comment input bar and
 * WeChat sharing. onCreate reads the article's URL, texts, image URL, news id and target type from
 * intent extras into fields, loads the page only when the URL begins with "http", wires every
 * listener, and calls loadComments to hook the list's paging callbacks and request the first page.
 * As a NewsDetailView it hands the news id, target type and typed text through its getters, and
 * onCommentSaved clears the input and refreshes the list. Both share paths load the article image,
 * shrink it with compressBitmap and pass it to WXApiManager. Every view lookup goes through
 * findCachedView, which memoizes findViewById results in viewCache.
 */
package cn.com.welvinor.app.irdata.modules.discover;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.ActionMenuView;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.adapters.CommentListAdapter;
import cn.com.welvinor.app.irdata.modules.discover.presenter.CommentPresenter;
import cn.com.welvinor.app.irdata.modules.discover.view.NewsDetailView;
import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.modules.login.session.SessionCleaner;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestComment;
import cn.com.welvinor.app.irdata.modules.returnparams.Comment;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnComment;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.ScreenSize;
import cn.com.welvinor.app.irdata.wxapi.WXApiManager;

import com.c.a.h.StringUtils;
import com.common.android.util.DialogUtils;
import com.common.android.util.KeyboardUtils;
import com.common.android.widget.netlist.NetListViewCallbacks;
import com.common.base.util.ImageLoader;
import com.core.common.helper.ActivityLauncher;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static cn.com.welvinor.app.irdata.R.id.*;

public final class NewsViewActivity extends BaseActivity implements NewsDetailView {

    /**
     * Built on the first showSharePopup call and reused after that, so its three click listeners
     * are attached only once.
     */
    private PopupWindow sharePopup;

    /**
     * Intent extra keys read in onCreate; the news id and target type use the literal keys
     * "newsID" and "targetType" instead.
     */
    private final String urlTagKey = "urlTag";
    private final String titleTagKey = "titleTag";
    private final String contentTagKey = "contentTag";
    private final String contentTitleKey = "contentTitle";
    private final String imageUrlKey = "imageURL";

    /**
     * Each of these starts as "", so a missing extra leaves an empty string for the share and
     * header code that reads it.
     */
    private String pageUrl = "";
    private String pageTitle = "";
    private String pageContent = "";
    private String imageUrl = "";
    private String contentTitle = "";
    private final Handler handler = new Handler();
    private CommentListAdapter commentAdapter;
    private View footerView;
    /**
     * The news id and target type identify the article both in the comment request and in
     * getTargetId and getTopicType.
     */
    private String newsId = "";
    private int targetType;
    private View headerView;
    private CommentPresenter presenter;
    private final boolean hasKitKatApis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Maps view ids (autoboxed Integers) to views; created and filled lazily by findCachedView.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedView call, because every lookup searches
        // this content view.
        setContentView(R.layout.layout_activity_news);
        commentAdapter = new CommentListAdapter();
        presenter = new CommentPresenter(this);
        // Inflated with no parent and added as a list header, which shifts list positions by one
        // relative to adapter indexes (see the item click handler).
        headerView = View.inflate(NewsViewActivity.this, R.layout.news_head_layout, null);
        footerView = View.inflate(NewsViewActivity.this, R.layout.list_footer_layout, null);
        ((IRSNetListView) findCachedView(news_web_list)).addHeaderView(headerView);
        setHeaderColor(this.getResources().getColor(R.color.text_color_black));
        // Each extra is read only when present, so absent ones keep their defaults: "" for strings
        // and 0 for targetType.
        if (this.getIntent().hasExtra(this.urlTagKey)) {
            this.pageUrl = this.getIntent().getStringExtra(this.urlTagKey);
        }

        if (this.getIntent().hasExtra(this.titleTagKey)) {
            this.pageTitle = this.getIntent().getStringExtra(this.titleTagKey);
        }

        if (this.getIntent().hasExtra(this.contentTagKey)) {
            this.pageContent = this.getIntent().getStringExtra(this.contentTagKey);
        }

        if (this.getIntent().hasExtra(this.imageUrlKey)) {
            this.imageUrl = this.getIntent().getStringExtra(this.imageUrlKey);
        }

        if (this.getIntent().hasExtra(this.contentTitleKey)) {
            this.contentTitle = this.getIntent().getStringExtra(this.contentTitleKey);
        }

        if (this.getIntent().hasExtra("newsID")) {
            this.newsId = this.getIntent().getStringExtra("newsID");
        }

        if (this.getIntent().hasExtra("targetType")) {
            this.targetType = this.getIntent().getIntExtra("targetType", 0);
        }

        // The share icon is skipped for one specific page title only. Calling equals on the
        // constant means a null title raises no error and still gets the icon.
        if (!"指数详情".equals(this.pageTitle)) {
            setMenuIcon(R.drawable.share);
        }

        setHeaderText(this.pageTitle);
        // Tapping the menu icon opens the same share popup as the iv_share button.
        setMenuItemListener(new ActionMenuView.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                showSharePopup();
                return false;
            }
        });
        // Comments are requested even when the URL is rejected below, so the list works without
        // the page.
        loadComments();
        if (StringUtils.isNotEmpty(this.pageUrl) && StringUtils.startsWith(this.pageUrl, "http")) {
            ((WebView) findCachedView(news_webView)).getSettings().setJavaScriptEnabled(true);
            ((WebView) findCachedView(news_webView)).getSettings().setSupportZoom(true);
            ((WebView) findCachedView(news_webView)).getSettings().setUseWideViewPort(true);
            ((WebView) findCachedView(news_webView)).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ((WebView) findCachedView(news_webView)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            ((WebView) findCachedView(news_webView)).getSettings().setLoadWithOverviewMode(true);
            ((WebView) findCachedView(news_webView)).setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The WebView reports 0 to 100 and Activity.setProgress expects 0 to 10000, so
                    // 45 becomes 4500.
                    setProgress(newProgress * 100);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Returning true tells the WebView the alert was handled here instead of by
                    // its default dialog; confirming it lets the page's script go on.
                    showDialog(message);
                    result.confirm();
                    return true;
                }
            });
            ((WebView) findCachedView(news_webView)).setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The loading dialog is also hidden on error, because onPageFinished may not
                    // be the only callback that needs to close it.
                    NewsViewActivity.this.showMessage("Oh no! " + description);
                    DialogUtils.hideLoading();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Closes the loading dialog opened in onPageStarted.
                    DialogUtils.hideLoading();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                    // Runs for every page start, including links followed inside the WebView, and
                    // each one is paired with the hide in onPageFinished or onReceivedError.
                    showLoadingDialog(true);
                }
            });
            ((WebView) findCachedView(news_webView)).loadUrl(this.pageUrl);
        } else {
            this.showMessage("非法地址，无法访问！");
        }

        ((WebView) findCachedView(news_webView)).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Content height is in page units, so it is multiplied by the zoom scale to get
                // screen pixels. For example, content 1000 at scale 2.0 gives 2000, which matches
                // a view height of 800 scrolled by 1200.
                float contentHeight = ((WebView) findCachedView(news_webView)).getContentHeight() * ((WebView) findCachedView(news_webView)).getScale();
                int visibleBottom = ((WebView) findCachedView(news_webView)).getHeight() + ((WebView) findCachedView(news_webView)).getScrollY();
                int currentScrollY = ((WebView) findCachedView(news_webView)).getScrollY();
                // The tolerance below 1 absorbs the fractional part of the scaled float height.
                // Both branches only log.
                if (Math.abs(contentHeight - visibleBottom) < 1) {
                    Log.i("TAG1", "已经处于底端");
                } else if (currentScrollY == 0) {
                    Log.i("TAG1", "已经处于顶端");
                }
            }
        });

        ((EditText) findCachedView(edit_comment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // No token, or an empty one, means the user is not logged in, so the login screen
                // opens instead of the input bar.
                CharSequence token = (CharSequence) UserPreferences.INSTANCE.getToken();
                if (token != null && token.length() != 0) {
                    // The token's age in milliseconds (Date.getTime) must not exceed the validity
                    // period. For example, fetched at 1000 with a period of 500, a tap at 1600
                    // gives 600, which is expired.
                    if (new Date().getTime() - UserPreferences.INSTANCE.getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        ((LinearLayout) findCachedView(comment_layout)).setVisibility(8);
                        ((LinearLayout) findCachedView(linear_comment)).setVisibility(0);
                        ((EditText) findCachedView(tv_comment)).requestFocus();
                        // The field is focused before the keyboard is requested so that the
                        // keyboard attaches to it.
                        KeyboardUtils.showKeyboard((EditText) findCachedView(tv_comment));
                    } else {
                        showMessage("身份验证已过期，请重新登录");
                        // An expired session is cleared before the login screen is launched.
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) NewsViewActivity.this, LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) NewsViewActivity.this, LoginActivity.class);
                }

            }
        });
        ((EditText) findCachedView(tv_comment)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                // Losing focus swaps the visible comment bar back to its collapsed row, undoing
                // the swap made when the field was tapped.
                if (!hasFocus) {
                    ((LinearLayout) findCachedView(comment_layout)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findCachedView(linear_comment)).setVisibility(View.GONE);
                }

            }
        });
        ((TextView) findCachedView(comment_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The presenter is created in onCreate, and submitComment is the only path that
                // posts a comment.
                if (presenter != null) {
                    presenter.submitComment();
                }

            }
        });
        ((IRSNetListView) findCachedView(news_web_list)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // ACTION_DOWN falls through to return false so the list still
                    // scrolls. Taking focus here pulls it off the comment field, whose focus
                    // listener then swaps the input bar back.
                    case MotionEvent.ACTION_DOWN:
                        ((IRSNetListView) findCachedView(news_web_list)).requestFocus();
                    default:
                        return false;
                }
            }
        });
        ((ImageView) findCachedView(iv_wechat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                shareToWechat();
            }
        });
        ((ImageView) findCachedView(iv_circle_friends)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                shareToCircleOfFriends();
            }
        });
        ((ImageView) findCachedView(iv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                showSharePopup();
            }
        });
        ((FrameLayout) findCachedView(fl_comment_count)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each tap flips stackFromBottom, jumping the list between top-aligned and
                // bottom-aligned so the comments come into view or leave it.
                if (!((IRSNetListView) findCachedView(news_web_list)).isStackFromBottom()) {
                    ((IRSNetListView) findCachedView(news_web_list)).setStackFromBottom(true);
                } else {
                    ((IRSNetListView) findCachedView(news_web_list)).setStackFromBottom(false);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the activity only when no earlier
        // page remains.
        if (((WebView) findCachedView(news_webView)).canGoBack()) {
            ((WebView) findCachedView(news_webView)).goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The popup is sized to the full screen rect and made focusable, so it covers the page and
     * takes input until it is dismissed.
     */
    public final void showSharePopup() {
        if (this.sharePopup == null) {
            View moreView = View.inflate(this.activity, R.layout.share_item_layout, null);
            this.sharePopup = new PopupWindow(moreView, ScreenSize.getRect().width(), ScreenSize.getRect().height(), true);
            ((LinearLayout) moreView.findViewById(friend)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (WXApiManager.INSTANCE.isAppInstalled()) {
                        // Marks the WeChat preference with "1" before sharing; the missing-client
                        // case shows a message and shares nothing.
                        UserPreferences.INSTANCE.setWeChatShareOrLogin("1");
                        shareToWechat();
                    } else {
                        showMessage("请先安装微信客户端");
                    }

                    // The popup closes after either branch, whether or not the share started.
                    PopupWindow window = sharePopup;
                    if (window != null) {
                        window.dismiss();
                    }

                }
            });
            ((LinearLayout) moreView.findViewById(circle_of_friends)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (WXApiManager.INSTANCE.isAppInstalled()) {
                        UserPreferences.INSTANCE.setWeChatShareOrLogin("1");
                        shareToCircleOfFriends();
                    } else {
                        showMessage("请先安装微信客户端");
                    }

                    PopupWindow window = sharePopup;
                    if (window != null) {
                        window.dismiss();
                    }

                }
            });
            ((ImageView) moreView.findViewById(iv_spacer)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PopupWindow window = sharePopup;
                    if (window != null) {
                        window.dismiss();
                    }

                }
            });
        }

        PopupWindow window = this.sharePopup;
        if (window != null) {
            // The WebView serves only as the anchor that supplies the window token; the
            // bottom-center gravity places the full-screen popup.
            window.showAtLocation((WebView) findCachedView(news_webView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * The share is sent from the image callback, so it happens only after the image loads. A
     * failed load shows the error instead and shares nothing. It differs from shareToWechat only
     * in posting to the timeline.
     */
    public final void shareToCircleOfFriends() {
        imageLoader.loadBitmap(this.imageUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, boolean isImmediate) {
                // Passing false leaves the loaded bitmap unrecycled.
                byte[] thumbData = compressBitmap(bitmap, false);
                WXApiManager.INSTANCE.shareWebpageToTimeline(pageUrl, contentTitle, pageContent, thumbData);
            }

            @Override
            public void onError(Throwable error) {
                // Concatenating with "" turns a null message into the text "null" rather than
                // throwing.
                showMessage("" + error.getMessage());
            }
        });
    }

    /**
     * Same flow as shareToCircleOfFriends, but sends to a WeChat chat through shareWebpage.
     */
    public final void shareToWechat() {
        imageLoader.loadBitmap(this.imageUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, boolean isImmediate) {
                byte[] thumbData = compressBitmap(bitmap, false);
                WXApiManager.INSTANCE.shareWebpage(pageUrl, contentTitle, pageContent, thumbData);
            }

            @Override
            public void onError(Throwable error) {
                showMessage("" + error.getMessage());
            }
        });
    }

    // Scales the bitmap down to an 80x80 thumbnail and encodes it as PNG
    public final byte[] compressBitmap(Bitmap bitMap, boolean clear) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept. For example, 400x200
        // gives factors 0.2 and 0.4, and both sides become 80.
        float scaleWidth = (float) 80 / (float) width;
        float scaleHeight = (float) 80 / (float) height;
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on for smoother downscaling; the result is a new bitmap, separate from the
        // source.
        Bitmap newBitmap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        // Recycling happens only after the scaled copy has been made, because createBitmap reads
        // the source pixels.
        if (clear) {
            bitMap.recycle();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the bytes are what WXApiManager
        // receives as the thumbnail.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    public String getTargetId() {
        // Returns the news id from the intent, or "" when the extra was absent.
        return this.newsId;
    }

    @Override
    public int getTopicType() {
        // Returns the target type from the intent, or 0 when the extra was absent.
        return this.targetType;
    }

    @Override
    public String getContent() {
        // Reads the field's text at call time, untrimmed, so an empty field yields "".
        return ((EditText) findCachedView(tv_comment)).getText().toString();
    }

    /**
     * Clears the typed text, then asks the list to refresh so the saved comment can appear.
     */
    @Override
    public void onCommentSaved() {
        ((EditText) findCachedView(tv_comment)).setText("");
        ((IRSNetListView) findCachedView(news_web_list)).refresh();
    }

    /**
     * The footer is removed first so that a repeat call never leaves a stale end-of-list footer.
     * Success toasts are turned off for this list.
     */
    public final void loadComments() {
        ((IRSNetListView) findCachedView(news_web_list)).removeFooterView(footerView);
        ((IRSNetListView) findCachedView(news_web_list)).setLoadOkToast(false);
        ((IRSNetListView) findCachedView(news_web_list)).setLoadMoreAbleListener(new NetListViewCallbacks.LoadMoreAbleListener<ReturnData<ReturnComment>>() {
            // A full page holds 15 comments; a shorter page is the last one
            @Override
            public boolean isLoadMoreAble(ReturnData<ReturnComment> json, List<?> list) {
                // A null list means no more pages are loaded and the footer and empty view are
                // left unchanged.
                if (list != null) {
                    // The end-of-list footer is added (once: a refresh removes it first) whenever a
                    // page is short. The empty check below removes it again when the adapter holds
                    // no comments at all.
                    if (list.size() < 15) {
                        ((IRSNetListView) findCachedView(news_web_list)).removeFooterView(footerView);
                        ((IRSNetListView) findCachedView(news_web_list)).addFooterView(footerView);
                    }

                    CommentListAdapter adapter = commentAdapter;
                    List<Comment> comments;
                    if (adapter != null && (comments = adapter.getList()) != null && comments.size() == 0) {
                        ((IRSNetListView) findCachedView(news_web_list)).removeFooterView(footerView);
                        ((LinearLayout) findCachedView(ll_empty_view)).setVisibility(View.VISIBLE);
                    } else {
                        ((LinearLayout) findCachedView(ll_empty_view)).setVisibility(View.GONE);
                    }

                    // Exactly 15 allows another request. For example, 15 then 0 means a second
                    // request that returns an empty page, which adds the footer; a first page of 7
                    // stops at once.
                    return list.size() == 15;
                }

                return false;
            }

            @Override
            public List<?> getDataList(ReturnData<ReturnComment> json) {
                if (json != null) {
                    ReturnComment returnComment = json.getData();
                    if (returnComment != null) {
                        // A zero amount hides the count. A nonzero amount sets the text and shows it
                        // again (the first comment posted on an article that had none).
                        if (returnComment.getAmount() == 0) {
                            ((TextView) findCachedView(comment_count)).setVisibility(View.GONE);
                        } else {
                            ((TextView) findCachedView(comment_count)).setText(String.valueOf(returnComment.getAmount()));
                            ((TextView) findCachedView(comment_count)).setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A null response, null data or null comment list all give an empty list, so
                // isLoadMoreAble receives a non-null list.
                if (json != null) {
                    // The same null checks run again here, so the count update above and this
                    // extraction stay independent.
                    ReturnComment returnComment = json.getData();
                    if (returnComment != null) {
                        List<Comment> comments = returnComment.getComments();
                        if (comments != null) {
                            return comments;
                        }
                    }
                }

                return CollectionsKt.emptyList();
            }
        });
        // The request carries the news id and target type from the intent; the adapter passed here
        // is the same commentAdapter the callbacks above inspect.
        RequestComment requestComment = new RequestComment("", this.newsId, this.targetType);
        ((IRSNetListView) findCachedView(news_web_list)).loadData("findPage/news/getCommentsAndCollection", requestComment, this.commentAdapter);
        ((IRSNetListView) findCachedView(news_web_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header
                if (position > 0) {
                    CommentListAdapter adapter = commentAdapter;
                    Comment comment;
                    if (adapter != null) {
                        // Subtracting one skips the header, so list position 3 maps to adapter
                        // index 2.
                        comment = adapter.getItem(position - 1);
                    } else {
                        comment = null;
                    }

                    // Each extra is null when no adapter is available, so CommentActivity must
                    // accept missing values.
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra("comment_name", comment != null ? comment.getNickname() : null);
                    intent.putExtra("comment_headPic", comment != null ? comment.getProfile() : null);
                    intent.putExtra("comment_time", comment != null ? comment.getDate() : null);
                    intent.putExtra("comment_content", comment != null ? comment.getContent() : null);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The map is created on first use. A null from findViewById is stored, but since get then
     * returns null, that id is looked up again on every later call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is autoboxed to an Integer key, matching the put below.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
