package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.c.a.b.f_2$1;
import com.c.a.b.g_2;
import com.c.a.c.d$1;
import com.ralmevia.videoplayer.smartvideoplayer.R;

import java.io.File;

/**
 * Loads one row's thumbnail. Videos get a frame bitmap in the background plus a duration label.
 * Images are handed to imageLoader from onPostExecute, so doInBackground returns null for them.
 */
public class ThumbnailLoader extends AsyncTask<Object, Object, Bitmap> {

    /**
     * Shared by all instances. Each constructor overwrites both, so the last one built sets the
     * size that every anonymous target reports.
     */
    static int thumbnailWidth = 80;
    static int thumbnailHeight = 80;
    protected d_2 imageLoader = d_2.a();
    Context context;
    c_2 displayOptions;
    ImageView imageView;
    int loadType;
    String path;
    TextView durationView;
    @SuppressLint("NewApi")
    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

    @Override
    protected Bitmap doInBackground(Object... params) {
        return getThumbnail();
    }

    @Override
    protected void onPostExecute(Bitmap img) {
        super.onPostExecute(img);

        // Runs on the UI thread, so the row's views are changed only here.
        if (loadType == VideoColumns.TYPE_IMAGE) {
            // image
            durationView.setVisibility(View.GONE);

            d_2 imageLoader = this.imageLoader;
            String uri = Uri.fromFile(new File(this.path)).toString();
            c_2 displayOptions = this.displayOptions;
            com.c.a.b.e.a_2 imageAware = new com.c.a.b.e.b(imageView) {
                @Override
                public final int b() {
                    return thumbnailWidth;
                }

                @Override
                public final int a() {
                    return thumbnailHeight;
                }
            };
            imageLoader.b();
            com.c.a.b.f.a_2 imageLoadingListener = imageLoader.d;
            c_2 displayOptions1 = displayOptions;
            // Null options fall back to the configuration's default options.
            if (displayOptions == null) {
                displayOptions1 = imageLoader.b.r;
            }
            if (TextUtils.isEmpty(uri)) {
                imageLoader.c_3.b(imageAware);
                imageAware.d();
                if ((displayOptions1.e != null || displayOptions1.b != 0) ? true : false) {
                    imageAware.a(displayOptions1.b != 0 ? imageLoader.b.a.getDrawable(displayOptions1.b) : displayOptions1.e);
                } else {
                    imageAware.a((Drawable) null);

                }
                imageAware.d();
                return;
            } else {
                e_2 configuration = imageLoader.b;
                DisplayMetrics displayMetrics = configuration.a.getDisplayMetrics();
                int n = configuration.b_3;
                // A configured size of zero or less means the screen's pixel width, and likewise
                // its height.
                if (n <= 0) {
                    n = displayMetrics.widthPixels;
                }
                int width = n;
                n = configuration.c_3;
                if (n <= 0) {
                    n = displayMetrics.heightPixels;
                }
                int height = n;

                com.c.a.b.a.e targetSize = com.c.a.c.a_2.a(imageAware, new com.c.a.b.a.e(width, height));

                // memory cache key: uri plus the target size
                String uret = new StringBuilder(uri).append("_").append(targetSize.a).append("x").append(targetSize.b).toString();
                imageLoader.c_3.e.put(imageAware.f(), uret);
                imageAware.d();
                Bitmap ret = imageLoader.b.n.a(uret);

                // A recycled bitmap can no longer be drawn, so it counts as a miss and is loaded
                // again.
                if (ret == null || ret.isRecycled()) {
                    if ((displayOptions1.d_3 != null || displayOptions1.a != 0) ? true : false) {
                        imageAware.a(displayOptions1.a != 0 ? imageLoader.b.a.getDrawable(displayOptions1.a) : displayOptions1.d_3);
                    } else if (displayOptions1.g) {
                        imageAware.a((Drawable) null);
                    }

                    g_2 imageLoadingInfo = new g_2(uri, imageAware, targetSize, uret, displayOptions1, imageLoadingListener, imageLoader.c_3.a(uri));
                    com.c.a.b.h loadTask = new com.c.a.b.h(imageLoader.c_3, imageLoadingInfo, d_2.a(displayOptions1));
                    // When this option is set the task runs right here on the UI thread; otherwise
                    // it goes to the engine's executor.
                    if (displayOptions1.s) {
                        loadTask.run();
                        return;
                    } else {
                        f_2 engine = imageLoader.c_3;
                        engine.d.execute(new f_2$1(engine, loadTask));
                        return;
                    }
                } else {

                    com.c.a.c.c.a("Load image from memory cache [%s]", uret);

                    if (displayOptions1.a()) {
                        g_2 imageLoadingInfo = new g_2(uri, imageAware, targetSize, uret, displayOptions1, imageLoadingListener, imageLoader.c_3.a(uri));
                        com.c.a.b.i displayTask = new com.c.a.b.i(imageLoader.c_3, ret, imageLoadingInfo, d_2.a(displayOptions1));
                        if (displayOptions1.s) {
                            displayTask.run();
                            return;
                        } else {
                            f_2 engine = imageLoader.c_3;
                            engine.a();
                            engine.c.execute(displayTask);
                            return;
                        }
                    } else {
                        displayOptions1.q.a(ret, imageAware);
                        imageAware.d();
                        return;
                    }
                }
            }
        } else {
            // video
            durationView.setText(MediaUtils.formatVideoDuration(path, metadataRetriever));
            durationView.setVisibility(View.VISIBLE);
            // img is null when thumbnail generation failed, which clears any earlier image left in
            // this view.
            imageView.setImageBitmap(img);
        }
    }

    public ThumbnailLoader(Context context, ImageView img, TextView txt, String path, int type) {
        // getDimension returns pixels as a float and the cast truncates, so 80.75 becomes 80.
        // Height copies width, so thumbnails are square.
        thumbnailWidth = (int) img.getContext().getResources().getDimension(R.dimen.thumbnail_width);
        thumbnailHeight = thumbnailWidth;
        this.path = path;
        this.durationView = txt;
        this.imageView = img;
        this.loadType = type;
        this.context = context;

        // Every construction builds a full configuration and passes it to imageLoader before the
        // display options are set.
        d_2 imageLoader = this.imageLoader;
        Context context1 = this.context;

        // Builds the loader configuration, filling unset options with defaults.
        e_2.a_2 configBuilder = new e_2.a_2(context1);
        if (configBuilder.c == null) {
            configBuilder.c = com.c.a.b.a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.e = true;
        }
        if (configBuilder.d == null) {
            configBuilder.d = com.c.a.b.a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.f = true;
        }
        if (configBuilder.o == null) {
            if (configBuilder.p == null) {
                configBuilder.p = new com.c.a.a.a.b.b();
            }
            configBuilder.o = com.c.a.b.a_2.a(configBuilder.b, configBuilder.p, configBuilder.l, configBuilder.m);
        }
        if (configBuilder.n == null) {
            Context ctx = configBuilder.b;
            int memoryCacheSize = configBuilder.k;
            // Zero means unset: the size comes from the memory class, or from the large memory
            // class when the manifest requests a large heap.
            if (memoryCacheSize == 0) {
                ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                int memoryClass = am.getMemoryClass();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if ((ctx.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                        memoryClass = am.getLargeMemoryClass();
                    }
                }
                // an eighth of the app's memory class
                memoryCacheSize = 1024 * 1024 * memoryClass / 8;
            }
            // For example, a 64 MB memory class gives 1024 * 1024 * 64 / 8 = 8388608 bytes.
            configBuilder.n = new com.c.a.a.b.a.b(memoryCacheSize);
        }


        if (configBuilder.i)
            configBuilder.n = new com.c.a.a.b.a.a_2(configBuilder.n, new d$1());
        if (configBuilder.q == null)
            configBuilder.q = new com.c.a.b.d.a_2(configBuilder.b);
        if (configBuilder.r == null)
            configBuilder.r = new com.c.a.b.b.a_2(configBuilder.t);
        if (configBuilder.s == null)
            configBuilder.s = new c_2.a_2().a();
        e_2 configuration = new e_2(configBuilder, (byte) 0);

        // Initialize ImageLoader with configuration.
        imageLoader.a(configuration);

        c_2.a_2 builder = new c_2.a_2();
        builder.a = R.drawable.exit_sample_loading;
        builder.b = R.drawable.exit_sample_loading;
        builder.c = R.drawable.exit_sample_loading;
        builder.h = true;
        builder.i = true;
        builder.m = true;
        // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

        if (bitmapConfig == null)
        throw new IllegalArgumentException("bitmapConfig can't be null");
        builder.k.inPreferredConfig = bitmapConfig;

        displayOptions = builder.a();
    }

    /**
     * Hash and equality both follow path, so two loaders for the same file are equal.
     */
    @Override
    public int hashCode() {
        if (this.path != null) {
            return this.path.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof ThumbnailLoader)) {
            return false;
        }

        ThumbnailLoader other = (ThumbnailLoader) object;
        return this.path != null && other.path != null && this.path.equals(other.path);
    }

    /**
     * Only videos get a bitmap here. For images it returns null, and onPostExecute does the
     * loading.
     */
    private Bitmap getThumbnail() {
        getClass().getSimpleName();
        String.valueOf(Thread.getAllStackTraces().keySet().size());
        Bitmap tmp = null;

        if (loadType != VideoColumns.TYPE_IMAGE) {
            // video: memory cache first, otherwise a generated thumbnail that is then cached
            try {
                tmp = d_2.a().c().a(new StringBuilder(String.valueOf(Uri.fromFile(new File(path)).toString())).append("_").toString());
            } catch (Exception e) {
                ThumbnailLoader.class.getSimpleName();
                String.valueOf(e);
            }
            if (tmp == null) {
                try {
                    // A null result is not cached, so the next load for this path tries again.
                    tmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (tmp != null) {
                        d_2.a().c().a(new StringBuilder(String.valueOf(Uri.fromFile(new File(path)).toString())).append("_").toString(), tmp);
                    }
                } catch (Exception e) {
                    getClass().getSimpleName();
                } catch (OutOfMemoryError ex) {
                    ThumbnailLoader.class.getSimpleName();
                    String.valueOf(ex);
                }
            }
        }
        return tmp;
    }
}
