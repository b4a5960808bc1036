/*
 * Shows a web page whose address and share text arrive as intent extras, and offers to share that
 * page to WeChat friends or timeline. onCreate copies the extras into fields, sets the header, and
 * configures and loads the WebView only for addresses starting with "http"; otherwise it shows a
 * toast. A menu tap opens a share popup that is built once and reused. Each share entry loads
 * imageUrl through imageLoader, turns it into thumbnail bytes and passes url, contentTitle and
 * content to WXApiManager. View lookups go through findCachedView, which remembers each
 * findViewById result in a map.
 */
package cn.com.welvinor.app.irdata.modules.discover;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.ActionMenuView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.ScreenSize;
import cn.com.welvinor.app.irdata.wxapi.WXApiManager;

import com.c.a.h.StringUtils;
import com.common.android.util.DialogUtils;
import com.common.base.util.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 展示web页面
 */
public final class WebViewActivity extends BaseActivity {
    /**
     * Page address; it stays "" unless the intent carries urlKey, and an empty or non-http value
     * means nothing is loaded.
     */
    private String url;


    /*
        分享需要
     */

    private PopupWindow popupWindow;

    /**
     * Header text, also compared in onCreate to decide whether the share icon is added.
     */
    private String title;

    /**
     * Sent as the description of the shared web page.
     */
    private String content;

    /**
     * Source of the share thumbnail, fetched only when a share entry is tapped.
     */
    private String imageUrl;

    /**
     * Sent as the title of the shared web page, separate from the header title.
     */
    private String contentTitle;

    private final Handler handler;

    /*
        Constant
     */
    private final String urlKey;

    /**
     * Extra names that callers must use exactly, for example "titleTag", for onCreate to find the
     * values.
     */
    private final String titleKey;

    private final String contentKey;

    private final String contentTitleKey;

    private final String imageUrlKey;

    /*
     * Does this device have at least API 19 (KitKat)?
     */
    private final boolean hasKitKat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_webview);

        setHeaderColor(getResources().getColor(R.color.text_color_black));

        // Each extra is read only when present, so a missing one leaves the constructor's "" in
        // place.
        if (getIntent().hasExtra(urlKey)) {
            url = getIntent().getStringExtra(urlKey);
        }

        if (getIntent().hasExtra(titleKey)) {
            title = getIntent().getStringExtra(titleKey);
        }

        if (getIntent().hasExtra(contentKey)) {
            content = getIntent().getStringExtra(contentKey);
        }

        if (getIntent().hasExtra(imageUrlKey)) {
            imageUrl = getIntent().getStringExtra(imageUrlKey);
        }

        if (getIntent().hasExtra(contentTitleKey)) {
            contentTitle = getIntent().getStringExtra(contentTitleKey);
        }


        // The comparison is exact, so any other title, including the default "", gets the share
        // icon.
        if (!"指数详情".equals(title)) {
            //指数详情页面不需要分享按钮
            setMenuIcon(R.drawable.share);
        }
        setHeaderText(title);

        // No item id is checked, so a tap on any menu item opens the share popup.
        setMenuItemListener(new ActionMenuView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSharePopup();
                return false;
            }
        });


        if (com.c.a.h.StringUtils.isNotEmpty(url) && com.c.a.h.StringUtils.startsWith(url, "http")) {
            ((WebView) findCachedView(R.id.webView)).getSettings().setJavaScriptEnabled(true);
            ((WebView) findCachedView(R.id.webView)).getSettings().setSupportZoom(true);
            ((WebView) findCachedView(R.id.webView)).getSettings().setUseWideViewPort(true);
            ((WebView) findCachedView(R.id.webView)).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ((WebView) findCachedView(R.id.webView)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            ((WebView) findCachedView(R.id.webView)).getSettings().setLoadWithOverviewMode(true);


            ((WebView) findCachedView(R.id.webView)).setWebChromeClient(new WebChromeClient() {


                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The activity progress bar runs from 0 to 10000, so a WebView progress of 0
                    // to 100 is multiplied by 100; for example, 50 becomes 5000, half the bar.
                    setProgress(progress * 100);
                }

                // Left empty, so the page's own title never replaces the header set from the
                // intent.
                @Override
                public void onReceivedTitle(WebView view, String title) {

                }

                // Returning true means the page's alert is handled here by showDialog, so the
                // WebView shows no dialog of its own; confirming it lets the page's script go on.
                @Override
                public boolean onJsAlert(WebView view, String url,
                                         String message, JsResult result) {
                    showDialog(message);
                    result.confirm();
                    return true;
                }


            });
            ((WebView) findCachedView(R.id.webView)).setWebViewClient(new WebViewClient() {

                // On error the message is shown and the loading dialog is hidden, the same call
                // made when the page finishes.
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description,
                                            String failingUrl) {
                    WebViewActivity.showMessage(WebViewActivity.this, "Oh no! " + description);
                    DialogUtils.hideLoading();
                }


                @Override
                public void onPageFinished(WebView view, String url) {

                    DialogUtils.hideLoading();
                }

                // Each page start shows the loading dialog; onPageFinished and onReceivedError
                // both hide it.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap mFavIcon) {
                    showLoadingDialog(true);
                }
            });


            /*
            ********************************
            *
            *  请求URL内容
            *
            * ******************************
             */
            ((WebView) findCachedView(R.id.webView)).loadUrl(url);


        } else {
            showToast("非法地址，无法访问！");
        }

    }


    /**
     * Back steps through the WebView's history first and leaves the activity only when no earlier
     * page remains.
     */
    @Override
    public void onBackPressed() {
        if (((WebView) findCachedView(R.id.webView)).canGoBack()) {
            ((WebView) findCachedView(R.id.webView)).goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 显示分享弹窗
     */
    public final void showSharePopup() {

        // The popup and its listeners are built on the first call only; later calls just show the
        // stored window again.
        if (popupWindow == null) {

            View view = View.inflate(activity, R.layout.share_item_layout, null);

            // Sized to the full screen and focusable, so it covers the page; the spacer image is
            // the way to close it without sharing.
            popupWindow = new PopupWindow(view, ScreenSize.getRect().width(), ScreenSize.getRect().height(), true);

            ((LinearLayout) view.findViewById(R.id.friend)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The share runs only when the app reports the client installed, after setting
                    // the preference flag to "1".
                    if (WXApiManager.INSTANCE.isAppInstalled()) {
                        UserPreferences.INSTANCE.setWeChatShareOrLogin("1");
                        shareToFriend();
                    } else {
                        WebViewActivity.showMessage(WebViewActivity.this, "请先安装微信客户端");
                    }
                    // The popup is dismissed whether or not the share was attempted.
                    PopupWindow window = getPopupWindow(WebViewActivity.this);
                    if (window != null) {
                        {
                            window.dismiss();
                        }
                    }
                }
            });

            ((LinearLayout) view.findViewById(R.id.circle_of_friends)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (WXApiManager.INSTANCE.isAppInstalled()) {
                        UserPreferences.INSTANCE.setWeChatShareOrLogin("1");
                        shareToTimeline();
                    } else {
                        WebViewActivity.showMessage(WebViewActivity.this, "请先安装微信客户端");
                    }
                    PopupWindow window = getPopupWindow(WebViewActivity.this);
                    if (window != null) {
                        {
                            window.dismiss();
                        }
                    }
                }
            });

            ((ImageView) view.findViewById(R.id.iv_spacer)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Tapping the spacer only closes the popup.
                    PopupWindow window = getPopupWindow(WebViewActivity.this);
                    if (window != null) {
                        {
                            window.dismiss();
                        }
                    }
                }
            });
        }
        PopupWindow window = popupWindow;
        if (window != null) {
            // Shown in the WebView's window, anchored to the bottom centre of the screen.
            window.showAtLocation((WebView) findCachedView(R.id.webView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * 分享到朋友圈
     */
    public final void shareToTimeline() {

        // The share is sent from the load callback, so it happens only after the image arrives; a
        // load error shows the error message instead.
        imageLoader.loadBitmap(imageUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, boolean isImmediate) {
                // Passing false keeps the loaded bitmap; only the scaled copy is compressed.
                byte[] bytes = toThumbnailBytes(bitmap, false);
                WXApiManager.INSTANCE.shareWebpageToTimeline(getUrl(WebViewActivity.this), getContentTitle(WebViewActivity.this), getContent(WebViewActivity.this), bytes);
            }

            @Override
            public void onError(Throwable error) {
                // Concatenating with "" turns a null message into the text "null" rather than
                // failing.
                WebViewActivity.showMessage(WebViewActivity.this, "" + error.getMessage());
            }
        });
    }


    /**
     * 分享给朋友
     */
    public final void shareToFriend() {

        // Same flow as shareToTimeline, but sends through shareWebpage for a single chat.
        imageLoader.loadBitmap(imageUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, boolean isImmediate) {
                byte[] bytes = toThumbnailBytes(bitmap, false);
                WXApiManager.INSTANCE.shareWebpage(getUrl(WebViewActivity.this), getContentTitle(WebViewActivity.this), getContent(WebViewActivity.this), bytes);
            }

            @Override
            public void onError(Throwable error) {
                WebViewActivity.showMessage(WebViewActivity.this, "" + error.getMessage());
            }
        });

    }


    /**
     * 将图片缩放为80x80并压缩为PNG字节数组，用作分享缩略图
     */
    public final byte[] toThumbnailBytes(Bitmap bitMap, boolean recycle) {
        // Width and height are scaled separately, so the aspect ratio is not kept: a 400x200 image
        // gets factors 0.2 and 0.4 and becomes 80x80.
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) 80) / width;
        float scaleHeight = ((float) 80) / height;

        matrix.postScale(scaleWidht, scaleHeight);

        Bitmap createBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        // The source is recycled only after the scaled copy exists, and only when the caller asks.
        if (recycle) {
            bitMap.recycle();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        createBitMap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }


    /**
     * Maps boxed view ids to views; created on first lookup.
     */
    private HashMap viewCache;

    /**
     * 按id查找View并缓存结果
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        // A null result is stored too, but get returns null for it, so that id is looked up again
        // on the next call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Static accessors used by the anonymous listeners above to read the activity's private state.
     */
    public static final PopupWindow getPopupWindow(WebViewActivity activity) {
        return activity.popupWindow;
    }

    public static final void showMessage(WebViewActivity activity, String message) {
        activity.showToast(message);
    }

    public static final String getUrl(WebViewActivity activity) {
        return activity.url;
    }

    public static final String getContentTitle(WebViewActivity activity) {
        return activity.contentTitle;
    }

    public static final String getContent(WebViewActivity activity) {
        return activity.content;
    }

    /**
     * Every string field starts as "", so the getters and share calls see "" when an extra is
     * absent.
     */
    public WebViewActivity() {
        this.url = "";
        this.title = "";
        this.content = "";
        this.imageUrl = "";
        this.contentTitle = "";
        this.handler = new Handler();
        this.urlKey = "urlTag";
        this.titleKey = "titleTag";
        this.contentKey = "contentTag";
        this.contentTitleKey = "contentTitle";
        this.imageUrlKey = "imageURL";
        this.hasKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

}
