package com.common.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.c.a.h.HttpRequest;
import com.common.base.util.executor.TaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from their URLs on a background thread, keeps recent ones in memory and hands them
 * over on the main thread. A screen's loader is cancelled when the screen goes: answers still on
 * their way are then dropped.
 */
public class ImageLoader {

    /** Answer of loadBitmap; isImmediate when the bitmap came from memory at once. */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap, boolean isImmediate);

        void onError(Throwable error);
    }

    /**
     * Shared by all loaders. The limit is counted in bytes through sizeOf: 16 MiB is four
     * 1024x1024 ARGB_8888 bitmaps of 4 MiB each.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    /**
     * Weak keys, so views that are gone drop out. The url last asked for a view decides which
     * answer that view shows.
     */
    private final Map<ImageView, String> shownUrls = new WeakHashMap<>();
    private int generation;
    private boolean paused;
    private final List<Runnable> held = new ArrayList<>();

    /** Shows url in view: placeholder while it loads, error image when it cannot be loaded. */
    public void displayImage(final ImageView view, final String url, int placeholder, final int error) {
        // Recorded first, so an earlier, slower answer for this view is ignored.
        shownUrls.put(view, url);
        // The placeholder is set only when a download is needed. A cached image is set at once by
        // loadBitmap.
        if (url != null && !url.isEmpty() && CACHE.get(url) == null) {
            view.setImageResource(placeholder);
        }
        if (paused && url != null && !url.isEmpty() && CACHE.get(url) == null) {
            // Held until resume, and rerun only if the view still wants this url.
            held.add(() -> {
                if (url.equals(shownUrls.get(view))) {
                    displayImage(view, url, placeholder, error);
                }
            });
            return;
        }
        loadBitmap(url, new LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, boolean isImmediate) {
                // Drops answers for a url the view no longer shows, such as in a reused row.
                if (url.equals(shownUrls.get(view))) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An empty or null url fails at once. A null url cannot be compared, so its view
                // always gets the error image.
                if (url == null || url.equals(shownUrls.get(view))) {
                    view.setImageResource(error);
                }
            }
        });
    }

    public void loadBitmap(final String url, final LoadCallback callback) {
        if (url == null || url.isEmpty()) {
            callback.onError(new IOException("图片地址为空"));
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            // isImmediate true means the callback runs inside this call.
            callback.onLoaded(cached, true);
            return;
        }
        // cancel increases the generation, so an answer started before it is dropped.
        final int started = generation;
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(() -> {
            Bitmap bitmap = null;
            Throwable failure = null;
            try {
                bitmap = download(url);
            } catch (Throwable e) {
                failure = e;
            }
            final Bitmap loaded = bitmap;
            final Throwable error = failure;
            // The cache write and the callbacks happen on the main thread.
            main.post(() -> {
                // Dropped answers are not cached either.
                if (started != generation) {
                    return;
                }
                if (loaded != null) {
                    CACHE.put(url, loaded);
                    callback.onLoaded(loaded, false);
                } else {
                    callback.onError(error);
                }
            });
        });
    }

    /** Holds back displayImage's downloads (a list being flung) until resume(). */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Copied and cleared before running, since a run may add to held again.
        List<Runnable> runs = new ArrayList<>(held);
        held.clear();
        for (Runnable run : runs) {
            run.run();
        }
    }

    /** Drops the answers of the loads under way. */
    public void cancel() {
        // Only answers that arrive afterwards are dropped. The downloads keep running.
        generation++;
    }

    /** Forgets the views this loader has shown images in. */
    public void release() {
        // Held displays then find no url for their view and do nothing.
        shownUrls.clear();
    }

    private static Bitmap download(String url) throws IOException {
        byte[] bytes = HttpRequest.get(url);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Data that cannot be decoded counts as a failed load.
        if (bitmap == null) {
            throw new IOException("图片加载失败");
        }
        return bitmap;
    }
}
