/*
 * Connects an index screen to its data model: each load method calls the view's onShow, starts a
 * request on an IndexApi that the presenter creates itself, and answers through an anonymous
 * ModelListener. A success result is cast to a list and passed to showClasses or showTimeList, a
 * failure is cast to a String and passed to showMessage, and onComplete calls onHide.
 * loadClassesAndPc chains two requests: it asks for the "pc" time list only after the index
 * classes have arrived and been shown.
 */
package cn.com.welvinor.app.irdata.modules.index.presenter;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.index.api.IndexApi;
import cn.com.welvinor.app.irdata.modules.index.view.IndexView;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnTimeList;

import java.util.ArrayList;

public final class IndexPresenter {
    /**
     * The view is held for the presenter's whole life, and the listeners reach it through
     * getFragment.
     */
    private final IndexView fragment;
    private final IndexApi model;

    public IndexPresenter(final IndexView indexFragment) {
        super();
        this.fragment = indexFragment;
        this.model = new IndexApi();
    }

    public final IndexView getFragment() {
        return this.fragment;
    }

    /**
     * Fetches the class list. A null list or a null error message is dropped, so in that case the
     * view only sees onShow and onHide.
     */
    public final void loadClasses() {
        this.fragment.onShow();
        this.model.fetchClasses(new ModelListener() {

            public void handleData(ArrayList<ReturnClasses> data) {
                if (data != null) {
                    IndexPresenter.this.getFragment().showClasses(data);
                }
            }

            public void handleMessage(String data) {
                if (data != null) {
                    IndexPresenter.this.getFragment().showMessage(data);
                }
            }

            @Override
            public void onSuccess(Object data) {
                handleData((ArrayList) data);
            }

            @Override
            public void onFailure(Object data) {
                handleMessage((String) data);
            }

            @Override
            public void onComplete() {
                IndexPresenter.this.getFragment().onHide();
            }
        });
    }


    /**
     * Uses fetchIndexClasses rather than fetchClasses. It starts the second request from inside
     * the success path, so the time list is never requested when the classes fail or come back
     * null. The nested call runs its own onShow and onHide pair.
     */
    public final void loadClassesAndPc() {
        this.fragment.onShow();
        this.model.fetchIndexClasses(new ModelListener() {

            public void handleData(ArrayList<ReturnClasses> data) {
                if (data != null) {
                    IndexPresenter.this.getFragment().showClasses(data);
                    // once the classes are shown, load the "pc" time list
                    IndexPresenter.this.loadTimeList("pc");
                }
            }

            public void handleMessage(String data) {
                if (data != null) {
                    IndexPresenter.this.getFragment().showMessage(data);
                }
            }

            @Override
            public void onSuccess(Object data) {
                handleData((ArrayList) data);
            }

            @Override
            public void onFailure(Object data) {
                handleMessage((String) data);
            }

            @Override
            public void onComplete() {
                IndexPresenter.this.getFragment().onHide();
            }
        });
    }

    /**
     * type is handed to fetchTimeList unchanged; loadClassesAndPc passes "pc".
     */
    public final void loadTimeList(final String type) {
        this.fragment.onShow();
        this.model.fetchTimeList(type, new ModelListener() {

            public void handleData(ArrayList<ReturnTimeList> data) {
                if (data != null) {
                    IndexPresenter.this.getFragment().showTimeList(data);
                }
            }

            public void handleMessage(String data) {
                if (data != null) {
                    IndexPresenter.this.getFragment().showMessage(data);
                }
            }

            @Override
            public void onSuccess(Object data) {
                handleData((ArrayList) data);
            }

            @Override
            public void onFailure(Object data) {
                handleMessage((String) data);
            }

            @Override
            public void onComplete() {
                IndexPresenter.this.getFragment().onHide();
            }
        });
    }
}
