/*
 * App-wide singleton that loads local image files as thumbnails. display keys each request by path
 * and target size and serves a cache hit immediately. Otherwise it decodes on one of three pool
 * threads, caches the bitmap and posts it to the main thread. The ImageView's tag holds the latest
 * key, so a slower, older decode is dropped if the view was reused in the meantime. decodeSampled
 * reads only the image bounds first in order to choose the downscale factor.
 */
package com.evlelix.grouplibs.modules.job.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片缩略图加载：在后台线程按目标尺寸缩小解码，放进内存缓存，回到主线程显示。
 * ImageView 以 tag 记住最后要显示的路径，复用的行不会显示成之前那张图。
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
        // 用可用内存的 1/8 做缓存，按 KB 计
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entries are weighed in KB to match the cache size unit. A bitmap smaller than 1
                // KB weighs 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * synchronized so that two threads calling at once still create only one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 显示一张本地图片的缩略图
     *
     * @param path      图片文件路径
     * @param imageView 显示的控件；加载完成前保持原来的图片（调用方先放占位图）
     * @param width     目标宽度（像素）
     * @param height    目标高度（像素）
     */
    public void display(final String path, final ImageView imageView, final int width, final int height) {
        // The same file requested at two sizes gets two separate cache entries.
        final String key = path + "@" + width + "x" + height;
        // The tag is set before the cache check, so even a cache hit supersedes any load still
        // pending for this view.
        imageView.setTag(key);
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeSampled(path, width, height);
                // A file that cannot be decoded shows nothing, leaving the placeholder in place.
                // Nothing is cached, so the next call tries again.
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been rebound to another key while decoding ran; the
                        // bitmap is still cached but is not shown here.
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * 先只读尺寸，按目标尺寸算出 2 的幂次的缩小倍数再解码
     */
    private static Bitmap decodeSampled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // The image is halved only while both halves stay at least the target size, so the result
        // is never smaller than asked. Example: 4000x3000 toward 200x200 passes at 2 and 4, and at
        // 8 it checks 250 and 187. Since 187 is below 200, it stops and decodes at 500x375.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
