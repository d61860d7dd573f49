/*
 * Single callback that ImageLoader.loadBitmap calls once enough bitmaps are cached.
 */
package ir.tapsell.sdk;

public interface LoadListener {
    void onLoaded();
}
