package ir.tapsell.mediation.billboard;

import app.coroutine.ErrorHandler;
import app.tasks3.BackgroundTask;

import android.widget.ImageView;

public interface ImageLoader2 {
    /**
     * PackageHelper.createImageLoader builds instances and yields null when the provider throws.
     */
    void init(String str);

    /**
     * Loads the image at the given URL into the given ImageView.
     */
    void load(ImageView imageView, String url, BackgroundTask onSuccess, ErrorHandler onError);
}
