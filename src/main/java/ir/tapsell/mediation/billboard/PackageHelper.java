/*
 * Wraps a Context's PackageManager to look up package and application info. It also tells whether
 * the current Binder caller runs as an instant app. A separate static helper builds an image
 * loader from a producer; any error thrown while building it becomes a logged failure and a null
 * result instead of propagating.
 */
package ir.tapsell.mediation.billboard;

import functions.Producer;
import logging.Log2;
import app.task.FileNameBuilder;
import app.collections.CueUtils;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.wrappers.InstantApps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import okhttp3.OkHttpClient;

public final class PackageHelper {
    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public PackageHelper(Context context, OkHttpClient client) {
        this.context = context;
    }

    /**
     * Takes the flags before the package name, the reverse of PackageManager's order. A package
     * that is not installed raises NameNotFoundException to the caller.
     */
    public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // A call from this process's own uid is checked against this app itself.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantApps.isInstantApp(context);
        }
        // Resolving another caller needs PackageManager.isInstantApp(String), which was added in
        // Android O. Older versions, and uids with no package name, fall back to false.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    /**
     * Creates an ImageLoader2 with error handling.
     * @param loaderName The name of the loader (for logging).
     * @param loaderProvider A provider function that creates the loader.
     * @return An ImageLoader2 instance or null if creation fails.
     */
    public static ImageLoader2 createImageLoader(String loaderName, Producer loaderProvider) {
        Object result;
        try {
            result = loaderProvider.invoke();
        } catch (Throwable e) {
            result = CueUtils.failure(e);
        }
        ImageLoader2 loader = null;
        // Exactly one of the two branches logs. A success is cast to ImageLoader2 even when it is
        // null, so a producer that returns null yields null after logging "Start using". A value
        // of another type throws ClassCastException here.
        if (!(result instanceof kotlin.Result.Failure)) {
            loader = (ImageLoader2) result;
            Log2.getLogger().debug("Utils", FileNameBuilder.concat("Start using ", loaderName, " for image loader"));
        }
        if (result instanceof kotlin.Result.Failure) {
            Log2.getLogger().debug("Utils", FileNameBuilder.concat("Failed to initialize ", loaderName, " image loader"));
        }
        return loader;
    }
}
