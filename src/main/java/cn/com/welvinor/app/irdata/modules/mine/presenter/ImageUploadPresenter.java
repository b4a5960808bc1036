/*
 * Uploads one image file through a ContactModel and shows the result on a MineFragmentView.
 * uploadImages puts the view into its loading state, then the listener reports success or failure
 * and hides the loading state on completion. A returned URL is also written to UserPreferences, so
 * the stored head image matches what the view displays.
 */
package cn.com.welvinor.app.irdata.modules.mine.presenter;

import kotlin.jvm.internal.Intrinsics;

import cn.com.welvinor.app.irdata.Base.ModelListener;
import cn.com.welvinor.app.irdata.modules.mine.model.ContactModel;
import cn.com.welvinor.app.irdata.modules.mine.view.MineFragmentView;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import java.io.File;

public final class ImageUploadPresenter {
    private MineFragmentView view;
    private ContactModel model;

    public final MineFragmentView getView() {
        return this.view;
    }

    public ImageUploadPresenter(MineFragmentView iMineFragmentView) {
        Intrinsics.checkParameterIsNotNull(iMineFragmentView, "iMineFragmentView");
        this.view = iMineFragmentView;
        model = new ContactModel();
    }

    public final void uploadImages(File imagesFile) {
        Intrinsics.checkParameterIsNotNull(imagesFile, "imagesFile");
        // onShow is called before the request starts so that the onHide in onComplete has
        // something to close.
        view.onShow();
        model.uploadImage(imagesFile, new ModelListener<String, String>() {
            @Override
            public void onSuccess(String url) {
                // A null URL skips all three steps: no message, no image update and nothing
                // stored.
                if (url != null) {
                    ImageUploadPresenter.this.getView().showMessage("上传成功");
                    ImageUploadPresenter.this.getView().showHeadImage(url);
                    UserPreferences.INSTANCE.setHeadImage(url);
                }
            }

            @Override
            public void onFailure(String info) {
                // The failure text from the model is shown unchanged.
                ImageUploadPresenter.this.getView().showMessage(info);
            }

            @Override
            public void onComplete() {
                ImageUploadPresenter.this.getView().onHide();
            }
        });
    }
}
