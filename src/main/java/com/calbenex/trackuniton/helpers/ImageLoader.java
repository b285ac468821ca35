/*
 * Loads a URL into an ImageView through Glide, with an optional placeholder, error image, circular
 * crop and load callbacks. Each public entry point passes through loadWithOptions into
 * loadInternal. loadInternal builds the RequestOptions, wraps the optional listener and starts a
 * request bound to the given Context. Placeholder and error images are decoded from resources into
 * RoundedBitmapDrawables so they can be drawn circular to match a circle-cropped result.
 */
package com.calbenex.trackuniton.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.BaseRequestOptions;

public abstract class ImageLoader extends BaseRequestOptions<ImageLoader> {

    public static void load(final Context context, final ImageView imageView, final String url) {
        loadWithOptions(context, imageView, url, null, 0, 0, false, null);
    }

    public static void loadWithPlaceholder(final Context context, final ImageView imageView, final String url, int placeholderRes) {
        loadWithOptions(context, imageView, url, null, placeholderRes, 0, false, null);
    }

    public static void loadWithFallback(final Context context, final ImageView imageView, final String url, int placeholderRes, int fallbackRes) {
        // No size override is applied: the size arguments reaching loadInternal are always 0.
        loadWithOptions(context, imageView, url, null, placeholderRes, fallbackRes, false, null);
    }

    public static void loadWithCircleCrop(final Context context, final ImageView imageView, final String url, int placeholderRes, boolean circular) {
        loadWithOptions(context, imageView, url, null, placeholderRes, 0, circular, null);
    }

    public static void loadWithListener(final Context context, final ImageView imageView, final String url, int placeholderRes,
                                        boolean circular, @Nullable ImageLoadListener listener) {
        loadWithOptions(context, imageView, url, null, placeholderRes, 0, circular, listener);

    }

    /**
     * A null imageView makes this a no-op, and the listener is then never called.
     * DiskCacheStrategy.ALL is always set, so Glide may cache both the source data and the
     * transformed result.
     */
    public static void loadInternal(Context context,
                                     final ImageView imageView,
                                     final String url,
                                     RequestOptions requestOptions,
                                     int placeholderRes,
                                     int fallbackRes,
                                     boolean circular,
                                     int width,
                                     int height,
                                     @Nullable final ImageLoadListener listener) {

        if (imageView != null) {
            // Both callbacks return false so Glide still handles the outcome itself, setting the
            // loaded drawable or the error drawable. The listener is only notified and cannot take
            // over the event.
            final RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onFailedToLoad();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoaded();

                    }
                    return false;
                }
            };

            RoundedBitmapDrawable placeholderGlide = null;
            RoundedBitmapDrawable fallbackGlide = null;

            if (placeholderRes != 0) {
                // The bitmap is decoded synchronously on the calling thread before the request
                // starts; the error image below is decoded the same way.
                Bitmap src = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
                placeholderGlide = RoundedBitmapDrawableFactory.create(context.getResources(), src);

                if (circular) {
                    placeholderGlide.setCircular(true);
                }
            }

            if (fallbackRes != 0) {
                Bitmap src = BitmapFactory.decodeResource(context.getResources(), fallbackRes);
                fallbackGlide = RoundedBitmapDrawableFactory.create(context.getResources(), src);
                if (circular) {
                    fallbackGlide.setCircular(true);
                }
            }

            // Options from the caller are extended, not replaced; without them a fresh set is
            // created so the later steps always have an object to configure.
            if (requestOptions != null) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else {
                requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            }

            // Only a positive width and a positive height together resize the load; if either is
            // zero, Glide sizes from the view.
            if (height > 0 && width > 0) {
                requestOptions.override(width, height);
            }

            // The round crop on the loaded image matches setCircular on the placeholder and error
            // drawables, so every state has the same shape.
            if (circular) {
                requestOptions.centerCrop().circleCrop();
            }

            if (placeholderRes != 0) {
                requestOptions.placeholder(placeholderGlide);
            }

            if (fallbackRes != 0) {
                // The fallback resource becomes Glide's error drawable, which is shown when the
                // load fails.
                requestOptions.error(fallbackGlide);
            }

            // Glide.with(context) ties the request to that context's lifecycle. The options and
            // listener must be set before into(), which starts the load and replaces any earlier
            // request on the same view.
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(url);
            drawableRequestBuilder.apply(requestOptions);
            drawableRequestBuilder.listener(requestListener);
            drawableRequestBuilder.into(imageView);

        }
    }

    public static void loadWithOptions(Context context, ImageView imageView, String url, RequestOptions requestOptions, int placeholderRes, int fallbackRes, boolean circular, ImageLoadListener listener) {
        loadInternal(context, imageView, url, requestOptions, placeholderRes, fallbackRes, circular, 0, 0, listener);
    }

    /**
     * Called from the Glide callbacks after a load ends: onLoaded on success, onFailedToLoad on
     * failure.
     */
    public interface ImageLoadListener {
        void onLoaded();

        void onFailedToLoad();
    }

}
