package cn.com.welvinor.app.irdata.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads an image file (a picked or taken avatar) into a bitmap; null when it is not an image.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap decodeFile(File file) {
        // BitmapFactory returns null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
