/*
 * Connects the discover screen to its data. It owns a DiscoverModel and, for the banner and update
 * requests, passes each non-null result to the matching DiscoverView method. Failures and
 * completion are received but not acted on, so the view only hears about successes.
 */
package cn.com.welvinor.app.irdata.modules.discover.presenter;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.discover.model.DiscoverModel;
import cn.com.welvinor.app.irdata.modules.discover.view.DiscoverView;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnBanner;
import cn.com.welvinor.app.irdata.modules.returnparams.UpdateData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DiscoverPresenter {
    private final DiscoverModel model;
    private final DiscoverView discoverView;

    public DiscoverPresenter(DiscoverView discoverView) {
        // Throws on a null view before the model is created.
        Intrinsics.checkParameterIsNotNull(discoverView, "discoverFragment");
        this.discoverView = discoverView;
        this.model = new DiscoverModel();
    }

    public final DiscoverView getDiscoverView() {
        return this.discoverView;
    }

    /**
     * Starts the banner request. The listener runs when the model's callback fires and calls
     * showBanners only for a non-null list, which may still be empty.
     */
    public final void loadBanners() {
        this.model.requestBanners(new ModelListener<List<ReturnBanner>, String>() {
            @Override
            public void onSuccess(List<ReturnBanner> result) {
                if (result != null) {
                    DiscoverPresenter.this.getDiscoverView().showBanners(result);
                }

            }

            @Override
            public void onFailure(String result) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same pattern as loadBanners: showUpdate is called only when the update data is non-null.
     */
    public final void checkUpdate() {
        this.model.requestUpdate(new ModelListener<UpdateData, String>() {
            @Override
            public void onSuccess(UpdateData result) {
                if (result != null) {
                    DiscoverPresenter.this.getDiscoverView().showUpdate(result);
                }

            }

            @Override
            public void onFailure(String result) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
