/*
 * Shows a filterable list of video index data. onCreate fills fixed type and terminal option lists
 * and asks the presenter for time periods; showTimeList then turns those periods into a third
 * option list, takes the first entry of each list as the current selection, adds three drop-down
 * menus to one ExpandMenuView and starts the first load. Choosing a menu entry stores its id and
 * name in the matching fields and reloads the list from the top. The IndexDataSource getters read
 * those fields back, and views are found through a per-view cache reset in onDestroyView.
 */
package cn.com.welvinor.app.irdata.modules.index.appexponential;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.welvinor.app.irdata.Base.BaseFragment;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView;
import cn.com.welvinor.app.irdata.modules.index.adapter.MoliVideoIndexAdapter;
import cn.com.welvinor.app.irdata.modules.index.presenter.IndexPresenter;
import cn.com.welvinor.app.irdata.modules.index.view.IndexDataSource;
import cn.com.welvinor.app.irdata.modules.index.view.IndexView;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestMoliVideo;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnTimeList;

import com.common.android.widget.netlist.NetListViewCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoIndexFragment extends BaseFragment implements IndexDataSource, IndexView {
    private ArrayList<ReturnClasses> timeClasses = new ArrayList<>();//ExpandMenu 时间筛选列表

    /**
     * Current selection per menu, held as id and display name; the ids are what requestList sends.
     * terminalId starts at "1", the id of the first terminal option, while the others stay empty
     * until showTimeList sets them.
     */
    private String timeId = "";
    private String typeId = "";
    private String typeName = "";
    private String terminalId = "1";
    private String terminalName = "";
    private String timeName = "";

    private ArrayList<ReturnClasses> typeClasses = new ArrayList<>();
    private ArrayList<ReturnClasses> terminalClasses = new ArrayList<>();
    /**
     * Created with the fragment and used only to delay hiding the loading overlay.
     */
    private Handler handler = new Handler();



    private IndexPresenter indexPresenter;
    private MoliVideoIndexAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        indexPresenter = new IndexPresenter(this);
        adapter = new MoliVideoIndexAdapter();


        if (indexPresenter != null) {
            // Nothing is loaded into the list here; the first load is started by showTimeList once
            // a time list is handed to it.
            indexPresenter.loadTimeList("video");
        }

        // Fixed type options as name and id; the first one is the default chosen in showTimeList.
        ReturnClasses typeAll = new ReturnClasses("全部分类", "", null);
        ReturnClasses typeMovie = new ReturnClasses("电影", "1", null);
        ReturnClasses typeTv = new ReturnClasses("电视剧", "2", null);
        ReturnClasses typeVariety = new ReturnClasses("综艺", "3", null);
        ReturnClasses typeCartoon = new ReturnClasses("动漫", "4", null);

        typeClasses.add(typeAll);
        typeClasses.add(typeMovie);
        typeClasses.add(typeTv);
        typeClasses.add(typeVariety);
        typeClasses.add(typeCartoon);

        // Fixed terminal options; their ids start at "1", so the first entry matches the initial
        // terminalId.
        ReturnClasses terminalAll = new ReturnClasses("全部终端", "1", null);
        ReturnClasses terminalMobile = new ReturnClasses("移动端", "2", null);
        ReturnClasses terminalPc = new ReturnClasses("PC端", "3", null);
        ReturnClasses terminalOtt = new ReturnClasses("OTT端", "4", null);

        terminalClasses.add(terminalAll);
        terminalClasses.add(terminalMobile);
        terminalClasses.add(terminalPc);
        terminalClasses.add(terminalOtt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (inflater != null) {
            // Inflated without a parent, so it is not attached here; the fragment machinery adds
            // the returned view to the container.
            view = inflater.inflate(R.layout.molivideo_index_fragment_layout, null);
        } else {
            view = null;
        }
        // A null inflater yields a null view, which leaves the fragment without UI.
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((IRSNetListView) getViewById(R.id.index_listView)).setFooterLayout(getActivity(), R.layout.list_footer_layout);

    }


    @Override
    public ArrayList<ReturnClasses> getClassList() {
        // Returns the live list, so callers see entries that showTimeList appends later.
        return this.timeClasses;
    }

    @Override
    public void showClasses(ArrayList<ReturnClasses> array) {
        Intrinsics.checkParameterIsNotNull(array, "array");

    }

    @Override
    public void showTimeList(ArrayList<ReturnTimeList> array) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        // With an empty answer no menus are built and the selection fields keep their earlier
        // values, yet the list is still requested below.
        if (array.size() != 0) {
            timeId = String.valueOf(array.get(0).getID());
            timeName = array.get(0).getTimeName();
            // Example: periods with IDs 12 and 13 give timeId "12" and that period's name; type
            // and terminal fall back to their first options, terminal id "1".
            typeId = typeClasses.get(0).getID();
            typeName = typeClasses.get(0).getClassName();
            terminalId = terminalClasses.get(0).getID();
            terminalName = terminalClasses.get(0).getClassName();
            // Entries are appended, never cleared, so a second call would add the periods again
            // after the first set.
            for (ReturnTimeList time : array) {
                ReturnClasses timeClass = new ReturnClasses(time.getTimeName(), String.valueOf(time.getID()), null);
                timeClasses.add(timeClass);
            }


            // All three lookups return the same cached view, so each setupExpandMenu call adds
            // another tab to one menu bar, in the order type, time, terminal.
            ExpandMenuView typeExpandView = (ExpandMenuView) getViewById(R.id.expandtab_view);
            Intrinsics.checkExpressionValueIsNotNull(typeExpandView, "expandtab_view");
            setupExpandMenu(typeExpandView, typeClasses, typeClasses.get(0).getClassName(), typeClasses.get(0).getClassName());
            ExpandMenuView timeExpandView = (ExpandMenuView) getViewById(R.id.expandtab_view);
            Intrinsics.checkExpressionValueIsNotNull(timeExpandView, "expandtab_view");
            // timeClasses.get(0) is the first entry ever added, which is the new first period only
            // if the list was empty before.
            setupExpandMenu(timeExpandView, timeClasses, timeClasses.get(0).getClassName(), timeClasses.get(0).getClassName());
            ExpandMenuView terminalExpandView = (ExpandMenuView) getViewById(R.id.expandtab_view);
            Intrinsics.checkExpressionValueIsNotNull(terminalExpandView, "expandtab_view");
            setupExpandMenu(terminalExpandView, terminalClasses, terminalClasses.get(0).getClassName(), terminalClasses.get(0).getClassName());
        }
        // Unlike reloadList, this neither scrolls to the top nor registers the load listeners.
        requestList();
    }

    /**
     * Loads the list from the mediaExponential/getList endpoint with the current type, terminal
     * and time ids; the two fixed middle arguments are sent unchanged.
     */
    public final void requestList() {
        ((IRSNetListView) getViewById(R.id.index_listView)).loadData("mediaExponential/getList", new RequestMoliVideo(typeId, terminalId, "", "1", timeId), adapter);
    }

    /**
     * Runs after each menu choice: scrolls back to the first row, attaches the loading overlay
     * listeners, then loads with the new selection.
     */
    public void reloadList() {
        ((IRSNetListView) getViewById(R.id.index_listView)).setSelection(0);
        setupListeners();
        ((IRSNetListView) getViewById(R.id.index_listView)).loadData("mediaExponential/getList", new RequestMoliVideo(this.typeId, this.terminalId, "", "1", this.timeId), this.adapter);
    }

    /**
     * Shows the loading overlay when a first page starts and hides it half a second after the
     * first page finishes.
     */
    public final void setupListeners() {
        ((IRSNetListView) getViewById(R.id.index_listView)).setOnLoadStartListener(
                new NetListViewCallbacks.OnLoadStartListener() {

                    @Override
                    public void onLoadStart(boolean beginFirstLoading) {
                        try {
                            // After the fragment is detached getActivity() is null; the resulting
                            // exception is caught and only printed.
                            if (beginFirstLoading && !getActivity().isFinishing()) {
                                getViewById(R.id.molivideo_loadind_layout).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        ((IRSNetListView) getViewById(R.id.index_listView)).setOnLoadFinishListener(new NetListViewCallbacks.OnLoadFinishListener<Object>(){
            @Override
            public final void onLoadFinish(
                    boolean isTheFirst, boolean isSuccess, Object data, Throwable exception) {
                // The first flag is the list's isTheFirst: the overlay is hidden after the first
                // page's answer, loaded or failed.
                if (isTheFirst) {
                    try {
                        // INVISIBLE keeps the overlay's space in the layout once it is hidden.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // no view once the user has left within the 500 ms
                                if (getView() != null) {
                                    getViewById(R.id.molivideo_loadind_layout).setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 500L);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * Adds one drop-down tab to expandTabView listing lists; defaultSelect goes to
     * setDefaultSelectByValue and defaultShowText becomes the label given to addMenuItem. Callers
     * here pass the first option's name for both.
     */
    public final void setupExpandMenu(ExpandMenuView expandTabView, final List<ReturnClasses> lists, String defaultSelect,String defaultShowText) {
        Intrinsics.checkParameterIsNotNull(expandTabView, "expandTabView");
        Intrinsics.checkParameterIsNotNull(lists, "lists");
        Intrinsics.checkParameterIsNotNull(defaultSelect, "defaultSelect");
        Intrinsics.checkParameterIsNotNull(defaultShowText, "defaultShowText");

        Context context = getActivity();
        if (context == null) {
           // Throws when the fragment is not attached, since the builder needs a Context.
           Intrinsics.throwNpe();
        }
        ExpandMenuBuilder builder = new ExpandMenuBuilder(context);

        builder.setDefaultSelectByValue(defaultSelect);
        // Wraps onSelected as a two-argument Kotlin function for bindTo; the key is stored as the
        // id and the value as the name.
        class OnSelected extends Lambda implements Function2 {
            OnSelected() {
                super(2);
            }

            @Override
            public Object invoke(Object key,Object value) {
                onSelected((String)key,(String)value);
                return Unit.INSTANCE;
            }

            public final void onSelected(String key, String value) {
                Intrinsics.checkParameterIsNotNull(key, "key");
                Intrinsics.checkParameterIsNotNull(value,"value");
                Log.e("tag", "id :" + key + " ,value :" + value);
                // areEqual falls back to equals, and ArrayList.equals compares elements in order,
                // so the three option lists are told apart by content; the time list is checked
                // first.
                if (Intrinsics.areEqual(timeClasses,lists)) {
                    timeId = key;
                    timeName = value;
                    reloadList();

                } else if (Intrinsics.areEqual(typeClasses,lists)) {
                    typeId = key;
                    typeName = value;
                    reloadList();
                } else if (Intrinsics.areEqual(terminalClasses,lists)) {
                    terminalId = key;
                    terminalName = value;
                    reloadList();

                }


            }




        }
        builder.bindTo(lists, expandTabView, new OnSelected());

        expandTabView.addMenuItem(defaultShowText, builder);
    }

    @Override
    public ReturnClasses getPrimaryClass() {
        // Each getter builds a new ReturnClasses from the current fields: primary is time,
        // secondary terminal, tertiary type.
        return new ReturnClasses(timeName, timeId, null);
    }

    @Override
    public ReturnClasses getSecondaryClass() {
        return new ReturnClasses(terminalName, terminalId, null);
    }

    @Override
    public ReturnClasses getTertiaryClass() {
        return new ReturnClasses(typeName, typeId, null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so later lookups search the next view tree.
        clearViewCache();
    }


    /**
     * Cache of views by id; cleared in onDestroyView() so views of a destroyed layout are not returned later.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


    /**
     * Returns the cached view for id or searches the current root; with no root it returns null
     * and caches nothing.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // An id absent from the layout is stored as null, so every later call for it searches
        // again.
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
            }
        }
        return view;
    }
}
