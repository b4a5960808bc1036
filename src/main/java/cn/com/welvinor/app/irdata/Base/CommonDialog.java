/*
 * Shows a configurable dialog fragment. Builder collects a title, button texts and listeners, an
 * optional list adapter, cancel flags, a style and a width ratio. create() turns these into a
 * CommonDialog with a theme and a show callback. When the fragment inflates its layout,
 * onCreateView looks up the child views and then runs that callback, which reads the Builder's
 * fields at that moment to fill, hide or wire each view. show() builds the dialog if needed and
 * commits it through a support fragment transaction with fade animations, and every button or list
 * tap runs its listener, if any, and then dismisses.
 */
package cn.com.welvinor.app.irdata.Base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.util.ScreenSize;

import com.c.a.h.StringUtils;

public class CommonDialog extends DialogFragment {
    /**
     * View references set in onCreateView just before the show callback runs; they stay null when
     * a prebuilt contentView is returned instead.
     */
    TextView tipsText;
    Button leftButton;
    Button rightButton;
    ListView listView;
    View spacer;
    LinearLayout buttonLayout;
    ImageView lineImage;
    LinearLayout tipsLayout;
    /**
     * Installed by Builder.create(); it runs inside onCreateView after the view lookups, so it can
     * write to every view field above.
     */
    private Runnable showCallback;
    /**
     * Prebuilt root from create(), the FrameLayout wrapping a custom view. When present it is
     * returned as is, without inflating the layout or running the show callback, so the title,
     * button and list settings are not applied to it.
     */
    private View contentView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView != null) {
            return contentView;
        } else {
            View view = inflater.inflate(R.layout.fragment_dialog, container, false);
            tipsText = (TextView) view.findViewById(R.id.tv_tips);
            leftButton = (Button) view.findViewById(R.id.btn_left);
            rightButton = (Button) view.findViewById(R.id.btn_right);
            listView = (ListView) view.findViewById(R.id.listView);
            spacer = view.findViewById(R.id.spacer);
            buttonLayout = (LinearLayout) view.findViewById(R.id.ll_btn_layout);
            lineImage = (ImageView) view.findViewById(R.id.line_bt_btn);
            tipsLayout = (LinearLayout) view.findViewById(R.id.fl_tips);
            // The callback must run after the findViewById calls above, since it writes to those
            // fields; with no callback the inflated layout keeps its XML defaults.
            if (showCallback != null) {
                showCallback.run();
            }
            return view;
        }
    }

    private void setShowCallback(Runnable showCallback) {
        this.showCallback = showCallback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Collects the settings for one dialog. create() reads style at once for the theme, while
     * everything else is read later, when the view is created.
     */
    public static final class Builder {
        private String title;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private ListAdapter adapter;
        private AdapterView.OnItemClickListener itemClickListener;
        /**
         * By default the dialog can be cancelled with back, and the constructor also turns on
         * cancel-on-outside-touch.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        /**
         * Fade animations set on the fragment transaction in show().
         */
        private int enterAnim = android.R.anim.fade_in;
        private int exitAnim = android.R.anim.fade_out;
        /**
         * A value of 1 picks the bottom-menu theme and shows the spacer; any other value (default
         * 0) picks the normal theme and hides the spacer.
         */
        private int style;
        /**
         * Fraction of the screen width used for the custom view and for the button row; with the
         * default 0.7 on a 1080 px wide screen, round(756.0) gives 756 px.
         */
        private float widthRatio;
        private Activity activity;
        /**
         * Last dialog built by create(); show() reuses it instead of building a new one.
         */
        private CommonDialog dialog;
        /**
         * When non-null, create() sizes this view and wraps it in a FrameLayout as the dialog's
         * content.
         */
        private View customView;

        public Builder(Activity host) {
            style = 0;
            widthRatio = 0.7f;
            canceledOnTouchOutside = true;
            activity = host;
        }

        public Builder setTitle(String tips) {
            title = tips;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setOnItemClickListener(AdapterView.OnItemClickListener itemListener) {
            this.itemClickListener = itemListener;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        /**
         * These flag setters return void, so unlike the text and listener setters they cannot be
         * chained.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        /**
         * Call this before create(). The theme is chosen from style there, while the spacer logic
         * reads it again when the view is created, so a later change affects only the spacer.
         */
        public void setStyle(int style) {
            this.style = style;
        }

        /**
         * Returns a fresh CommonDialog on each call and caches it for show(). The callback reads
         * the Builder's fields by reference, so setters called after create() but before the view
         * exists still take effect.
         */
        public DialogFragment create() {
            final CommonDialog dialog = new CommonDialog();
            applyTheme(dialog);
            if (customView != null) {
                //自定义布局：宽度按屏幕比例计算，并包裹一层FrameLayout
                dialog.contentView = customView;
                ViewGroup.LayoutParams params = dialog.contentView.getLayoutParams();
                // A view not yet attached to a parent may have no layout params; wrap-content is
                // used then, and only the width is overridden.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                params.width = Math.round(ScreenSize.getRect().width() * widthRatio);
                dialog.contentView.setLayoutParams(params);
                // The custom view goes into a new FrameLayout, which becomes the content that
                // onCreateView returns.
                FrameLayout layout = new FrameLayout(activity);
                layout.addView(dialog.contentView);
                dialog.contentView = layout;
            }
            dialog.setShowCallback(new Runnable() {
                public void run() {
                    // Style 1 shows the spacer. With cancel-on-outside-touch on, tapping the
                    // spacer dismisses the dialog.
                    if (style == 1) {
                        dialog.spacer.setVisibility(View.VISIBLE);
                        if (isCanceledOnTouchOutside()) {
                            dialog.spacer.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        dialog.spacer.setVisibility(View.GONE);
                    }
                    // Without a title text the whole tips area is hidden, not just the text view.
                    if (StringUtils.isNotEmpty(title)) {
                        dialog.tipsText.setText(title);
                    } else {
                        dialog.tipsLayout.setVisibility(View.GONE);
                    }
                    // The button row is sized the same way as a custom view, to widthRatio of the
                    // screen width.
                    ViewGroup.LayoutParams params = dialog.buttonLayout.getLayoutParams();
                    params.width = Math.round(ScreenSize.getRect().width() * widthRatio);
                    dialog.buttonLayout.setLayoutParams(params);
                    // With neither text the row disappears. With only a positive text, the divider
                    // and the right button are hidden, leaving the left button alone.
                    if (StringUtils.isEmpty(positiveText) && StringUtils.isEmpty(negativeText)) {
                        dialog.buttonLayout.setVisibility(View.GONE);
                    }
                    if (StringUtils.isEmpty(negativeText)) {
                        dialog.lineImage.setVisibility(View.GONE);
                    }
                    // The positive text goes on the left button and the negative text on the
                    // right. Each click runs its listener, if set, and then always dismisses.
                    if (StringUtils.isNotEmpty(positiveText)) {
                        dialog.leftButton.setText(positiveText);
                        dialog.leftButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (positiveListener != null) {
                                    positiveListener.onClick(v);
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dialog.leftButton.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(negativeText)) {
                        dialog.rightButton.setText(negativeText);
                        dialog.rightButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (negativeListener != null) {
                                    negativeListener.onClick(v);
                                }
                                dialog.dismiss();
                            }
                        });
                    } else {
                        dialog.rightButton.setVisibility(View.GONE);
                    }
                    // The list is wired only when an adapter was given; an item tap forwards to
                    // itemClickListener and then dismisses.
                    if (adapter != null) {
                        dialog.listView.setVisibility(View.VISIBLE);
                        dialog.listView.setAdapter(adapter);
                        dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(parent, view, position, id);
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                    // When shown through show(), DialogFragment has already built its Dialog
                    // before onCreateView, so getDialog() is available here for the outside-touch
                    // flag.
                    dialog.setCancelable(isCancelable());
                    dialog.getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
                }
            });
            this.dialog = dialog;
            return dialog;
        }

        /**
         * STYLE_NO_TITLE is used in both cases; only the theme resource depends on style.
         */
        private void applyTheme(CommonDialog dialog) {
            if (style == 1) {
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_AppBottomMenuDialogTheme);
            } else {
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppNormalDialogTheme);
            }
        }

        /**
         * Creates the dialog on first use, then commits it with the fade animations through the
         * activity's support fragment manager. A host that is not a FragmentActivity shows
         * nothing.
         */
        public void show() {
            if (dialog == null) {
                create();
            }
            if (activity instanceof FragmentActivity) {
                FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(enterAnim, exitAnim);
                dialog.show(transaction, null);
            }
        }
    }
}
