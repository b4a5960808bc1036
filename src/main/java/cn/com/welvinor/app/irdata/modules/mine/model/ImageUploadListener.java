/*
 * Passes upload success, failure and completion unchanged to the wrapped listener, so callers see
 * ProfileUploader's strings as is.
 */
package cn.com.welvinor.app.irdata.modules.mine.model;

import cn.com.welvinor.app.irdata.Base.ModelListener;

public final class ImageUploadListener implements ModelListener<String, String> {
    final ModelListener modelListener;

    ImageUploadListener(final ModelListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void onSuccess(String result) {
        modelListener.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        modelListener.onFailure(message);
    }

    @Override
    public void onComplete() {
        modelListener.onComplete();
    }

}
