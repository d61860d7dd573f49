/*
 * Static helpers for ad views: they fill text and rating views, load images into an ImageView, and
 * prefetch bitmaps into a shared in-memory cache. The image library is chosen at call time by
 * checking the classpath, Glide before Picasso; if neither is present the load calls do nothing.
 * Prefetched bitmaps go into imageCache keyed by URL, and loadBitmap decides whether to call its
 * listener from the number of entries that cache holds.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Preconditions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import ir.tapsell.sdk.BitmapCache;
import ir.tapsell.sdk.nativeads.views.RateStarView;

public abstract class ImageLoader {
    /**
     * Entries are weighed in kilobytes as byte count / 1024 with integer division. Example: a
     * 1080x1920 ARGB_8888 bitmap is 8,294,400 bytes and weighs 8,100. Anything under 1,024 bytes
     * weighs 0. The maximum, 4,096, is 4 MB in the same unit.
     */
    private static final BitmapCache imageCache = new BitmapCache(4096) {
        // sizeOf forwards here, so this method alone sets each entry's weight against the 4,096
        // maximum.
        public int getBitmapSize(String str, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }

        @Override
        public int sizeOf(Object key, Object value) {
            return getBitmapSize((String) key, (Bitmap) value);
        }
    };

    /**
     * The single cache shared by every caller. clearImageCache empties it, which also resets the
     * entry count that loadBitmap checks.
     */
    public static BitmapCache getImageCache() {
        return imageCache;
    }

    public static void clearImageCache() {
        imageCache.evictAll();
    }

    /**
     * A RatingBar is also made an indicator, so the user cannot change the shown rating. A null
     * view and other view types are ignored.
     */
    public static void setRating(View view, final float rating) {
        if (view != null) {
            if (view instanceof RatingBar) {
                RatingBar ratingBar = (RatingBar) view;
                ratingBar.setRating(rating);
                ratingBar.setIsIndicator(true);
            } else if (view instanceof RateStarView) {
                ((RateStarView) view).setRate(rating);
            }
        }
    }

    /**
     * Loads the URL straight into the view and applies the drawable as a placeholder only when one
     * is given.
     */
    private static void loadWithPicasso(ImageView imageView, final String str, Drawable drawable, boolean flag) {
        Logger2.log(false, "NativeUtils", "loadWidthPicasso: " + str);
        RequestCreator load = Picasso.get().load(str);
        if (drawable != null) {
            load.placeholder(drawable);
        }
        load.into(imageView);
    }

    /**
     * The view must be a TextView or the cast throws. A null string is shown as empty text, and a
     * null view is skipped.
     */
    public static void setText2(View view, String str) {
        if (view != null) {
            if (str == null) {
                str = "";
            }
            ((TextView) view).setText(str);
        }
    }

    /**
     * The count is taken over the whole cache, including entries from earlier calls, so once two
     * entries exist every later successful load fires the listener. A Picasso failure is ignored
     * and fires nothing. With neither library present, nothing is loaded and the listener is never
     * called.
     */
    public static void loadBitmap(Context context, final String str, final LoadListener loadListener) {
        if (BannerUrlProvider.isClassPresent("com.bumptech" + "." + "glide" + "." + "Glide")) {
            // Glide cannot start a load without a context, so a null context throws here with this
            // message.
            Preconditions.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            RequestManager requestManager = Glide.a(context).e.c(context);
            RequestBuilder requestBuilder = new RequestBuilder<>(requestManager.a, requestManager, Bitmap.class, requestManager.b).a(RequestManager.k).load(str);
            requestBuilder.w(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    getImageCache().put(str, bitmap);
                    // the listener fires once two bitmaps are cached
                    if (getImageCache().snapshot().size() >= 2) {
                        loadListener.onLoaded();
                    }
                }
            }, requestBuilder);
        } else if (BannerUrlProvider.isClassPresent("com" + "." + "squareup.picasso.Picasso")) {
            Picasso.get().load(str).into(new Target() {
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    getImageCache().put(str, bitmap);
                    if (getImageCache().snapshot().size() >= 2) {
                        loadListener.onLoaded();
                    }
                }

                public void onBitmapFailed(Exception e, Drawable drawable) {
                }

                public void onPrepareLoad(Drawable drawable) {
                }
            });
        }
    }

    private static void loadWithGlide(ImageView imageView, String str, Drawable drawable, boolean flag) {
        Logger2.log(false, "NativeUtils", "loadWidthGlide: " + str);
        Context applicationContext = imageView.getContext().getApplicationContext();
        Preconditions.checkNotNull(applicationContext, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager requestManager = Glide.a(applicationContext).e.c(applicationContext);
        ((RequestBuilder) ((RequestBuilder) new RequestBuilder<>(requestManager.a, requestManager, Drawable.class, requestManager.b).load(str).i(drawable)).diskCacheStrategy(DiskCacheStrategy.c)).into(imageView);
    }

    /**
     * Nothing happens for a null view or a null or empty URL. Otherwise Glide is tried first and
     * Picasso second.
     */
    public static void loadImage(ImageView imageView, String str, Drawable drawable, boolean flag) {
        if (imageView != null && str != null && !str.isEmpty()) {
            if (BannerUrlProvider.isClassPresent("com" + "." + "bumptech.glide.Glide")) {
                loadWithGlide(imageView, str, drawable, flag);
            } else if (BannerUrlProvider.isClassPresent("com" + "." + "squareup.picasso.Picasso")) {
                loadWithPicasso(imageView, str, drawable, flag);
            }
        }
    }

    public static void displayImage(ImageView imageView, String str, Drawable drawable, boolean flag) {
        loadImage(imageView, str, drawable, flag);
    }
}
