/*
 * Runs a video search screen: a text field whose keyboard search action starts a paged request,
 * plus three dropdown filters for category, time and platform whose selected codes go into every
 * request. onCreate builds the category and platform options and takes the time options and any
 * preselected filters from the "moliVideo" bundle extra. It then builds the menus. searchMovies
 * rewires the list view's listeners and loads data. Picking a filter stores its code and searches
 * again with the current text. Views are fetched through findCachedView, which keeps found views
 * in a map.
 */
package cn.com.welvinor.app.irdata.modules.index;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView;
import cn.com.welvinor.app.irdata.modules.index.adapter.MoliVideoSearchAdapter;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestMovieSearch;
import cn.com.welvinor.app.irdata.modules.returnparams.MoliVideoSearchResultData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnMoliVideo;

import com.common.android.util.KeyboardUtils;
import com.common.android.widget.netlist.NetListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MoliVideoSearchActivity extends BaseActivity {
    /**
     * Filter codes sent with every search. Time starts empty, while platform and type start at
     * "1"; onCreate overwrites each one whose preselection arrives in the bundle.
     */
    private String timeId = "";
    private String timeName = "";
    private  String platformTypeId = "1";
    private String platformTypeName = "";
    private String molivideoTypeId = "1";
    private String molivideoTypeName = "";
    /**
     * Option lists behind the three filter menus. timeList starts empty and is filled only from
     * the bundle, so without one the time menu gets no options.
     */
    private ArrayList<ReturnClasses> timeList = new ArrayList();
    private ArrayList<ReturnClasses> typeList = new ArrayList();
    private ArrayList<ReturnClasses> platformList = new ArrayList();
    /**
     * Footer added under the list when a page comes back short; searchMovies removes it before
     * each new search.
     */
    private View footerView;
    private MoliVideoSearchAdapter searchAdapter;
    private ReturnClasses selectedTime;
    private ReturnClasses platformType;
    private ReturnClasses molivideoType;
    /**
     * Lazily created map from view id to the view found for it, used only by findCachedView.
     */
    private HashMap viewCache;
    /**
     * Delays hiding the loading layout after the first page answers.
     */
    private Handler handler = new Handler();

    public MoliVideoSearchActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_movie_search);
        this.hideActionBar();
        this.footerView = View.inflate(this, R.layout.list_footer_layout, null);
        this.searchAdapter = new MoliVideoSearchAdapter();
        (new Handler()).postDelayed(new Runnable() {
            public final void run() {
                // Runs 100 ms after onCreate posts it, opening the keyboard on the search field
                // once setContentView has run.
                KeyboardUtils.showKeyboard(MoliVideoSearchActivity.this.findCachedView(R.id.tv_search));
            }
        }, 100L);
        // Category options, each built from a display label and a short string: "" for the
        // all-categories entry, then "1" to "4".
        ReturnClasses rcAll = new ReturnClasses("全部分类", "", null);
        ReturnClasses rcMovie = new ReturnClasses("电影", "1", null);
        ReturnClasses rcTv = new ReturnClasses("电视剧", "2", null);
        ReturnClasses rcVariety = new ReturnClasses("综艺", "3", null);
        ReturnClasses rcCartoon = new ReturnClasses("动漫", "4", null);
        this.typeList.add(rcAll);
        this.typeList.add(rcMovie);
        this.typeList.add(rcTv);
        this.typeList.add(rcVariety);
        this.typeList.add(rcCartoon);
        // Platform options reuse the same locals. Here the all-platforms entry carries "1",
        // matching the default platformTypeId, not an empty string.
        rcAll = new ReturnClasses("全部终端", "1", null);
        rcMovie = new ReturnClasses("移动端", "2", null);
        rcTv = new ReturnClasses("PC端", "3", null);
        rcVariety = new ReturnClasses("OTT端", "4", null);
        this.platformList.add(rcAll);
        this.platformList.add(rcMovie);
        this.platformList.add(rcTv);
        this.platformList.add(rcVariety);
        // Optional "moliVideo" extra from the launching screen. When present, it supplies the time
        // options and any preselected time, platform and type; when absent, the defaults above
        // stay.
        Bundle bundle = this.getIntent().getBundleExtra("moliVideo");
        if (bundle != null) {
            ArrayList times = bundle.getParcelableArrayList("times");
            // Throws if the bundle exists but holds no "times" list.
            Intrinsics.checkExpressionValueIsNotNull(times, "bundle.getParcelableArra\u2026t<ReturnClasses>(\"times\")");
            this.timeList = times;
            this.selectedTime = bundle.getParcelable("time");
            this.platformType = bundle.getParcelable("platformType");
            this.molivideoType = bundle.getParcelable("molivideoType");
        }

        // Copies the preselected time's id and name into the fields, turning a null id or name
        // into an empty string. The name later becomes the time menu's default entry and label.
        if (this.selectedTime != null) {
            ReturnClasses time = this.selectedTime;
            String timeValue;
            if (time != null) {
                timeValue = time.getID();
                if (timeValue != null) {

                } else {
                    timeValue = "";
                }
            } else {
                timeValue = "";
            }
            this.timeId = timeValue;
            time = this.selectedTime;

            if (time != null) {
                timeValue = time.getClassName();
                if (timeValue != null) {

                } else {
                    timeValue = "";
                }
            } else {
                timeValue = "";
            }
            this.timeName = timeValue;
        }

        // Same copy for platform. A preselection replaces the default code "1", even with an empty
        // string when its id is null.
        if (this.platformType != null) {
            ReturnClasses platform = this.platformType;
            String platformValue;
            if (platform != null) {
                platformValue = platform.getID();
                if (platformValue != null) {

                } else {
                    platformValue = "";
                }
            } else {
                platformValue = "";
            }

            this.platformTypeId = platformValue;
            platform = this.platformType;

            if (platform != null) {
                platformValue = platform.getClassName();
                if (platformValue != null) {

                } else {
                    platformValue = "";
                }
            } else {
                platformValue = "";
            }
            this.platformTypeName = platformValue;
        }

        // Same copy for the video type, replacing the default code "1".
        if (this.molivideoType != null) {
            ReturnClasses type = this.molivideoType;
            String typeValue;
            if (type != null) {
                typeValue = type.getID();
                if (typeValue != null) {

                } else {
                    typeValue = "";
                }
            } else {
                typeValue = "";
            }

            this.molivideoTypeId = typeValue;
            type = this.molivideoType;
            if (type != null) {
                typeValue = type.getClassName();
                if (typeValue != null) {

                } else {
                    typeValue = "";
                }
            } else {
                typeValue = "";
            }

            this.molivideoTypeName = typeValue;
        }

        ((EditText)this.findCachedView(R.id.tv_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only the keyboard's search action runs a search and closes the keyboard. Returning
            // false for other actions leaves them to the default handling.
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MoliVideoSearchActivity.this.searchMovies();
                    KeyboardUtils.hideKeyboard(MoliVideoSearchActivity.this.findCachedView(R.id.tv_search));
                    handled = true;
                } else {
                    handled = false;
                }

                return handled;
            }
        });
        // Called last, after the lists and selected names are final, because the menus are built
        // from them.
        this.initFilterMenus();
    }

    /**
     * Adds three menus to the same expand view, in the order type, time, platform. Each menu's
     * selected name serves as both the default selection and the shown text.
     */
    public final void initFilterMenus() {
        ExpandMenuView expandMenuView = (ExpandMenuView)this.findCachedView(R.id.expandtab_view);
        Intrinsics.checkExpressionValueIsNotNull(expandMenuView, "expandtab_view");
        this.setupExpandMenu(expandMenuView, this.typeList, this.molivideoTypeName, this.molivideoTypeName);
        expandMenuView = (ExpandMenuView)this.findCachedView(R.id.expandtab_view);
        Intrinsics.checkExpressionValueIsNotNull(expandMenuView, "expandtab_view");
        this.setupExpandMenu(expandMenuView, this.timeList, this.timeName, this.timeName);
        expandMenuView = (ExpandMenuView)this.findCachedView(R.id.expandtab_view);
        Intrinsics.checkExpressionValueIsNotNull(expandMenuView, "expandtab_view");
        this.setupExpandMenu(expandMenuView, this.platformList, this.platformTypeName, this.platformTypeName);
    }

    /**
     * Each call first removes any footer left by an earlier short result, then re-registers all
     * list listeners. It then calls loadData with the search path, a request built from the
     * field's current text and the type, platform and time codes, and the adapter.
     */
    public final void searchMovies() {
        ((IRSNetListView)this.findCachedView(R.id.index_listView)).removeFooterView(this.footerView);
        ((IRSNetListView)this.findCachedView(R.id.index_listView)).setLoadOkToast(false);
        ((IRSNetListView)this.findCachedView(R.id.index_listView)).setOnLoadStartListener(new NetListView.OnLoadStartListener() {
            @Override
            public final void onLoadStart(boolean isTheFirst) {
                try {
                    // Shows the loading layout only for the first page, and not while the screen
                    // is finishing. Any exception is printed and swallowed.
                    if (isTheFirst && !MoliVideoSearchActivity.this.activity.isFinishing()) {
                        MoliVideoSearchActivity.this.findCachedView(R.id.loadind_layout).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ((IRSNetListView)this.findCachedView(R.id.index_listView)).setOnLoadFinishListener(new NetListView.OnLoadFinishListener<Object>() {
            @Override
            public final void onLoadFinish(boolean isTheFirst, boolean isSuccess, Object responseInfo, Throwable error) {
                try {
                    if (isTheFirst) {
                        // The first flag is the list's isTheFirst: hides the loading layout 500 ms
                        // after the first page's answer, loaded or failed.
                        MoliVideoSearchActivity.this.handler.postDelayed(new Runnable() {
                            public final void run() {
                                MoliVideoSearchActivity.this.findCachedView(R.id.loadind_layout).setVisibility(View.INVISIBLE);
                            }
                        }, 500L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ((IRSNetListView)this.findCachedView(R.id.index_listView)).setLoadMoreAbleListener(new NetListView.LoadMoreAbleListener<ReturnData<MoliVideoSearchResultData>>() {
            @Override
            public boolean isLoadMoreAble(ReturnData<MoliVideoSearchResultData> response, List<?> responseData) {
                boolean loadMoreAble = false;

                // Page size is 15. A page of 15 or more allows loading more; fewer adds the end
                // footer and stops. Example: 7 results add the footer and return false, while 15
                // return true with no footer. A null list returns false and adds nothing.
                if (responseData != null) {
                    // A search without any result hides the total-count text (a trailing empty
                    // page keeps it).
                    if (responseData.size() == 0 && MoliVideoSearchActivity.this.searchAdapter.getList().isEmpty()) {
                        MoliVideoSearchActivity.this.findCachedView(R.id.tv_totalNum).setVisibility(View.GONE);
                    }

                    if (responseData.size() < 15) {
                        ((IRSNetListView)MoliVideoSearchActivity.this.findCachedView(R.id.index_listView)).addFooterView(MoliVideoSearchActivity.this.footerView);
                    }

                    loadMoreAble = responseData.size() >= 15;
                }

                return loadMoreAble;
            }

            @Override
            public List<?> getDataList(ReturnData<MoliVideoSearchResultData> response) {
                // On a response with data, reveals the result views and writes the total count
                // into a Chinese text meaning "video index: N search results in total".
                if (response != null) {
                    MoliVideoSearchResultData resultData = response.getData();
                    if (resultData != null) {
                        MoliVideoSearchActivity.this.showSearchResults();
                        TextView totalNumView = (TextView)MoliVideoSearchActivity.this.findCachedView(R.id.tv_totalNum);
                        StringBuilder totalText = (new StringBuilder()).append("影视指数：共").append(resultData.getTotalNum()).append("个搜索结果");
                        totalNumView.setText(totalText.toString());
                    }
                }

                // Returns the video list, or an empty list when the response, its data or the list
                // is null, so the list view never receives null from here.
                List retList;
                if (response != null) {
                    MoliVideoSearchResultData searchData = response.getData();
                    if (searchData != null) {
                        ArrayList<ReturnMoliVideo> videos = searchData.getData();
                        if (videos != null) {
                            retList = videos;
                            return retList;
                        }
                    }
                }

                retList = CollectionsKt.emptyList();
                return retList;
            }
        });
        ((IRSNetListView)this.findCachedView(R.id.index_listView)).loadData("global/Video/Search", new RequestMovieSearch(((EditText)this.findCachedView(R.id.tv_search)).getText().toString(), this.molivideoTypeId, this.platformTypeId, this.timeId), this.searchAdapter);
    }

    /**
     * Builds one dropdown for the given options, passes defaultSelect to the builder as its
     * default selection, and adds the dropdown to the view under defaultShowText.
     */
    public final void setupExpandMenu(ExpandMenuView expandTabView, final List<ReturnClasses> lists, String defaultSelect, String defaultShowText) {
        Intrinsics.checkParameterIsNotNull(expandTabView, "expandTabView");
        Intrinsics.checkParameterIsNotNull(lists, "lists");
        Intrinsics.checkParameterIsNotNull(defaultSelect, "defaultSelect");
        Intrinsics.checkParameterIsNotNull(defaultShowText, "defaultShowText");
        ExpandMenuBuilder builder = new ExpandMenuBuilder(this);
        builder.setDefaultSelectByValue(defaultSelect);
        builder.bindTo(lists, expandTabView, new Function2() {
            // Generic entry point required by Function2: casts both arguments to String, runs the
            // typed overload and returns Unit.
            public Object invoke(Object key, Object value) {
                invoke((String)key, (String)value);
                return Unit.INSTANCE;
            }

            public final void invoke(String key, String value) {
                Intrinsics.checkParameterIsNotNull(key, "key");
                Intrinsics.checkParameterIsNotNull(value, "value");
                Log.e("tag", "id :" + key + " ,value :" + value);
                // Chooses the field to update by comparing lists with equals, which for ArrayList
                // compares contents. The time list is checked first, so it wins if two lists ever
                // hold equal contents. Each selection stores the key as that filter's code and
                // searches again; the stored names are left unchanged.
                if (Intrinsics.areEqual(MoliVideoSearchActivity.this.timeList, lists)) {
                    MoliVideoSearchActivity.this.timeId = key;
                    MoliVideoSearchActivity.this.searchMovies();
                } else if (Intrinsics.areEqual(MoliVideoSearchActivity.this.typeList, lists)) {
                    MoliVideoSearchActivity.this.molivideoTypeId = key;
                    MoliVideoSearchActivity.this.searchMovies();
                } else if (Intrinsics.areEqual(MoliVideoSearchActivity.this.platformList, lists)) {
                    MoliVideoSearchActivity.this.platformTypeId = key;
                    MoliVideoSearchActivity.this.searchMovies();
                }

            }
        });
        expandTabView.addMenuItem(defaultShowText, builder);
    }

    /**
     * Reveals the total count, the filter bar and the title; called each time a response carries
     * data.
     */
    public final void showSearchResults() {
        this.findCachedView(R.id.tv_totalNum).setVisibility(View.VISIBLE);
        this.findCachedView(R.id.expandtab_view).setVisibility(View.VISIBLE);
        this.findCachedView(R.id.layout_title).setVisibility(View.VISIBLE);
    }

    /**
     * Looks up a view once and keeps it in viewCache under its boxed id. A lookup that finds
     * nothing stores null, and since get then returns null, the next call searches again. Example:
     * the first call for tv_search runs findViewById, and later calls return the stored view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
