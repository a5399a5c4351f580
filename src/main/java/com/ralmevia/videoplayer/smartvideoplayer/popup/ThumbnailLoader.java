/*
 * Loads a thumbnail for one media file in the background and puts it into an ImageView, with a
 * duration label next to it for videos. For images the background step does nothing, and
 * onPostExecute hands a file URI to the shared Universal Image Loader, which decodes and caches
 * the image at a fixed square size. For videos, doInBackground first looks in the shared memory
 * cache under the file URI with "_" appended. On a miss it makes a mini thumbnail and stores it
 * there, and onPostExecute then shows that bitmap together with the formatted duration. Two
 * loaders count as equal when they have the same path.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralmevia.videoplayer.smartvideoplayer.R;

import java.io.File;

public class ThumbnailLoader extends AsyncTask<Object, Object, Bitmap> {

    /**
     * These are shared by all instances. Every constructor overwrites both with the
     * thumbnail_width dimension, so the most recently built loader sets the size for all of them.
     */
    static int thumbnailWidth = 80;
    static int thumbnailHeight = 80;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;
    DisplayImageOptions displayOptions;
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

        // Runs on the UI thread after doInBackground. For images, img is null because getThumbnail
        // makes nothing for them.
        if (loadType == VideoColumns.TYPE_IMAGE) {
            // image
            durationView.setVisibility(View.GONE);

            String uri = Uri.fromFile(new File(this.path)).toString();
            // Overriding the reported size makes the loader decode to the thumbnail dimensions
            // instead of the ImageView's own measured size.
            ImageAware imageAware = new ImageViewAware(imageView) {
                @Override
                public final int getWidth() {
                    return thumbnailWidth;
                }

                @Override
                public final int getHeight() {
                    return thumbnailHeight;
                }
            };
            imageLoader.displayImage(uri, imageAware, displayOptions);
        } else {
            // video
            durationView.setText(MediaUtils.formatVideoDuration(path, metadataRetriever));
            durationView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(img);
        }
    }

    public ThumbnailLoader(Context context, ImageView imageView, TextView durationView, String path, int type) {
        // Converts the dimension resource to pixels, and the height is set to the same value, so
        // thumbnails are square.
        thumbnailWidth = (int) imageView.getContext().getResources().getDimension(R.dimen.thumbnail_width);
        thumbnailHeight = thumbnailWidth;
        this.path = path;
        this.durationView = durationView;
        this.imageView = imageView;
        this.loadType = type;
        this.context = context;


        // Builds the loader configuration, filling unset options with defaults.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).build();

        // Initialize ImageLoader with configuration.
        imageLoader.init(configuration);

        // One drawable covers loading, an empty URI and failure. RGB_565 stores 2 bytes per pixel
        // instead of the 4 used by ARGB_8888, and it has no alpha channel.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.exit_sample_loading);
        builder.showImageForEmptyUri(R.drawable.exit_sample_loading);
        builder.showImageOnFail(R.drawable.exit_sample_loading);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        builder.bitmapConfig(bitmapConfig);

        displayOptions = builder.build();
    }

    /**
     * Hash and equality follow the path, so two tasks for the same file match in collections. Two
     * loaders whose paths are both null are never equal, and each hashes by identity.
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

    private Bitmap getThumbnail() {
        getClass().getSimpleName();
        String.valueOf(Thread.getAllStackTraces().keySet().size());
        Bitmap thumbnail = null;

        if (loadType != VideoColumns.TYPE_IMAGE) {
            // video: memory cache first, otherwise a generated thumbnail that is then cached
            try {
                thumbnail = ImageLoader.getInstance().getMemoryCache().get(new StringBuilder(String.valueOf(Uri.fromFile(new File(path)).toString())).append("_").toString());
            } catch (Exception e) {
                ThumbnailLoader.class.getSimpleName();
                String.valueOf(e);
            }
            if (thumbnail == null) {
                try {
                    // MINI_KIND asks for a reduced-size frame. A null result is not cached, so a
                    // later load tries to make it again.
                    thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    if (thumbnail != null) {
                        ImageLoader.getInstance().getMemoryCache().put(new StringBuilder(String.valueOf(Uri.fromFile(new File(path)).toString())).append("_").toString(), thumbnail);
                    }
                } catch (Exception e) {
                    getClass().getSimpleName();
                } catch (OutOfMemoryError ex) {
                    ThumbnailLoader.class.getSimpleName();
                    String.valueOf(ex);
                }
            }
        }
        return thumbnail;
    }
}
