// Stand-in for the EasyImage picker library (pl.aprilapps.easyphotopicker), which is not served by any registry
// here. Written from its one caller, MineFragment: openCamera(Fragment, int) and openGallery(Fragment, int)
// (the int is the caller's "type", handed back to the callback), and handleActivityResult(...) turns the result
// into a File for the callback. Camera and gallery are a device: starting them fires an intent and the answer
// comes back through the fragment's onActivityResult.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class EasyImage {

    /** Where a picked image came from. */
    public enum ImageSource { CAMERA, GALLERY }

    /** What the caller is told about a pick. */
    public interface Callback {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    // request codes of the two intents (a support Fragment only takes the lower 16 bits)
    private static final int REQUEST_CAMERA = 0x3A01;
    private static final int REQUEST_GALLERY = 0x3A02;
    private static final String PREFS = "easyimage";
    private static final String KEY_TYPE = "type";

    private EasyImage() {
    }

    /** Opens the camera for the fragment; type comes back to the callback. */
    public static void openCamera(Fragment fragment, int type) {
        // No EXTRA_OUTPUT Uri is passed, so the camera returns only a thumbnail; the library
        // supplies a file for the full photo.
        start(fragment, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, type);
    }

    /** Opens the gallery (any image content) for the fragment; type comes back to the callback. */
    public static void openGallery(Fragment fragment, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(fragment, intent, REQUEST_GALLERY, type);
    }

    private static void start(Fragment fragment, Intent intent, int requestCode, int type) {
        fragment.getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).apply();
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("EasyImage", "no app for " + intent.getAction(), e);
        }
    }

    /**
     * Handles a result of the camera or gallery intent (other request codes are left alone): RESULT_OK with a file or
     * content Uri (or a camera thumbnail) gives the File, RESULT_CANCELED is a cancel, and a missing image is an error.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callback callback) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return;
        ImageSource source = requestCode == REQUEST_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY;
        int type = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCanceled(source, type);
            return;
        }
        if (resultCode != Activity.RESULT_OK) return;
        try {
            List<File> files = new ArrayList<>();
            files.add(toFile(data, activity));
            callback.onImagesPicked(files, source, type);
        } catch (Exception e) {
            callback.onImagePickerError(e, source, type);
        }
    }

    private static File toFile(Intent data, Activity activity) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            // a camera asked without an output Uri answers with a thumbnail
            Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            if (!(thumbnail instanceof Bitmap)) throw new IOException("no image in the result");
            File file = newFile(activity, ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file;
        }
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (!file.isFile()) throw new IOException("image file not found: " + file);
            return file;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            File file = newFile(activity, ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return file;
        }
    }

    private static File newFile(Activity activity, String suffix) throws IOException {
        File dir = new File(activity.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        return File.createTempFile("picked", suffix, dir);
    }
}
