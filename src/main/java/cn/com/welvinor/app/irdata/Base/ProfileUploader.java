/*
 * Uploads a profile picture in two stages. First, an AsyncTask decodes the file off the main
 * thread and stores it in an UpdatePic as Base64-encoded JPEG text. Then onPostExecute, back on
 * the main thread, sends it through the inherited executeRequest. The request's success, failure
 * and completion reach the caller's ModelListener as the response data, the failure message and a
 * completion call.
 */
package cn.com.welvinor.app.irdata.Base;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.com.welvinor.app.irdata.modules.requestparams.UpdatePic;
import cn.com.welvinor.app.irdata.modules.returnparams.RequestFailedResponse;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.BitmapUtils;
import cn.com.welvinor.app.irdata.util.HttpClient;

import com.common.android.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ProfileUploader extends RequestTracker {

    public void uploadProfile(File file, final ModelListener<String, String> listener) {
        final UpdatePic pic = new UpdatePic();

        // A new task is created per call, since an AsyncTask instance can run only once.
        AsyncTask<Void, Void, Void> compress = new AsyncTask<Void, Void, Void>() {

            protected Void doInBackground(Void... params) {
                Bitmap bitmap = BitmapUtils.decodeFile(file);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 re-encodes at full JPEG quality, and the image type sent alongside
                // is fixed to jpg.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                pic.setProfile(com.c.a.h.Base64Utils.encode(stream.toByteArray()));
                pic.setImgType("jpg");
                try {
                    stream.close();
                    stream.reset();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after doInBackground, so the request starts only once
                // pic is filled.
                upload(aVoid);
            }

            protected void upload(Void aVoid) {
                executeRequest("user/profile/upload", pic, new HttpClient.ApiCallback<ReturnData<String>>() {
                    @Override
                    public void onSuccess(ReturnData<String> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFailure(RequestFailedResponse requestFailedResponse) {
                        listener.onFailure(requestFailedResponse.getFailedMessage());
                    }

                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }
                });
            }
        };
        compress.execute();
    }
}
