/*
 * Loads the industry list for an IndustryView. It calls the view's onShow, asks IndustryModel for
 * the data, and routes success and failure back to the view, calling onHide on completion.
 */
package cn.com.welvinor.app.irdata.modules.industry.presenter;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.industry.model.IndustryModel;
import cn.com.welvinor.app.irdata.modules.industry.view.IndustryView;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndustry;

import java.util.ArrayList;

public final class IndustryPresenter {
    private final IndustryModel industryModel = new IndustryModel();
    private final IndustryView reportFragment;

    public IndustryPresenter(IndustryView industryView) {
        this.reportFragment = industryView;
    }

    public final IndustryView getReportFragment() {
        return this.reportFragment;
    }

    public final void loadReportIndustries() {
        // onShow runs before the request starts, and onComplete below calls onHide.
        this.reportFragment.onShow();
        this.industryModel.requestIndustries(new ModelListener<ArrayList<ReturnIndustry>, String>() {
            @Override
            public void onSuccess(ArrayList<ReturnIndustry> list) {
                // A null list skips showIndustries and leaves the view as it was.
                if (list != null) {
                    IndustryPresenter.this.getReportFragment().showIndustries(list);
                }
            }

            @Override
            public void onFailure(String message) {
                // The message may be null when the failure response was null.
                IndustryPresenter.this.getReportFragment().showMessage(message);
            }

            @Override
            public void onComplete() {
                IndustryPresenter.this.getReportFragment().onHide();
            }
        });
    }
}
