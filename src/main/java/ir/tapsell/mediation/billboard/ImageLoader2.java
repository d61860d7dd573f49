package ir.tapsell.mediation.billboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.widget.ImageView;

public interface ImageLoader2 {
    /**
     * PackageHelper.createImageLoader builds instances and yields null when the provider throws.
     */
    void init(String str);

    /**
     * Loads the image at the given URL into the given ImageView.
     */
    void load(ImageView imageView, String url, Function0<?> onSuccess, Function1<? super Throwable, Unit> onError);
}
