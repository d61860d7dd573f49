/*
 * Assembles Sentry event payloads for either a caught throwable or a plain message. Both public
 * builders fill the same envelope: a random UUID event id, a local timestamp, the platform "java",
 * a fixed Sentry SDK name and version, device, app, OS and SDK contexts, and tags. The exception
 * variant also adds an exception entry with stack frames and a message taken from the throwable.
 * Every device fact is read fresh from Android services and Build fields on each call, and several
 * readers turn failures into null or empty values so one unreadable fact does not stop the event.
 */
package ir.tapsell.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.Time;

import ir.tapsell.sdk.models.platform.PlatformHelper;
import ir.tapsell.sdk.sentry.model.SentryEventPayload;
import ir.tapsell.sdk.sentry.model.TagsModel;
import ir.tapsell.sdk.sentry.model.contexts.AppContextModel;
import ir.tapsell.sdk.sentry.model.contexts.ContextsInterface;
import ir.tapsell.sdk.sentry.model.contexts.DeviceContextModel;
import ir.tapsell.sdk.sentry.model.contexts.OSContextModel;
import ir.tapsell.sdk.sentry.model.contexts.TapsellSDKContextModel;
import ir.tapsell.sdk.sentry.model.exception.ExceptionInterface;
import ir.tapsell.sdk.sentry.model.exception.ExceptionModel;
import ir.tapsell.sdk.sentry.model.message.MessageInterface;
import ir.tapsell.sdk.sentry.model.sdk.SDKInterface;
import ir.tapsell.sdk.sentry.model.stacktrace.StackFrameModel;
import ir.tapsell.sdk.sentry.model.stacktrace.StackTraceInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class SentryEventBuilder {
    private ContextsInterface buildContexts(Context context) {
        return new ContextsInterface.Builder()
                .setDevice(buildDeviceContext(context))
                .setApp(buildAppContext(context))
                .setOs(buildOsContext())
                .setTapsellSDK(buildSdkContext())
                .build();
    }

    /**
     * The SDK version name literal here is also written as a tag in buildTags, so the two places
     * must be changed together.
     */
    private TapsellSDKContextModel buildSdkContext() {
        return new TapsellSDKContextModel.Builder()
                .setSdkVersionName("4.9.13")
                .setSdkVersionCode(BuildConfig.VERSION_CODE)
                .setSdkBuildType("release")
                .setSdkPluginVersion(TapsellPlatformController.mediationIdentifier)
                .setSdkPlatform(PlatformHelper.getInstance().getPlatform().name())
                .build();
    }

    private AppContextModel buildAppContext(Context context) {
        return new AppContextModel.Builder()
                .setAppName(getAppName(context))
                .setAppIdentifier(context.getPackageName())
                .setAppVersion(getAppVersion(context))
                .build();
    }

    private OSContextModel buildOsContext() {
        return new OSContextModel.Builder()
                .setBuild(Build.DISPLAY)
                .setName("Android")
                .setVersion(Build.VERSION.RELEASE)
                .setRooted(isRooted())
                .setKernelVersion(System.getProperty("os.version"))
                .build();
    }

    /**
     * Memory fields are not set through the builder. They are set on the built model afterwards
     * and stay unset when ActivityManager cannot be read.
     */
    private DeviceContextModel buildDeviceContext(Context context) {
        DeviceContextModel.Builder contextBuilder = new DeviceContextModel.Builder();

        contextBuilder
                .setName(Build.MODEL)
                .setOrientation(getOrientation(context))
                .setSimulator(isSimulator())
                .setModelId(Build.ID)
                .setManufacturer(Build.MANUFACTURER)
                .setOnline(isOnline(context))
                .setModel(Build.MODEL)
                .setBrand(Build.BRAND)
                .setCharging(isCharging(context))
                .setBatteryLevel(getBatteryLevel(context))
                .setScreenDensity(context.getResources().getDisplayMetrics().density)
                .setScreenDpi(context.getResources().getDisplayMetrics().densityDpi)
                .setTimezone(Time.getCurrentTimezone());

        DeviceContextModel deviceContext = contextBuilder.build();
        fillMemoryInfo(deviceContext, context);
        return deviceContext;
    }

    private void fillMemoryInfo(DeviceContextModel deviceContext, Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info != null) {
            deviceContext.setFreeMemory(info.availMem);
            deviceContext.setMemorySize(info.totalMem);
            deviceContext.setLowMemory(info.lowMemory);
        }
    }

    /**
     * A null receiver registers nothing; the call just returns the last sticky
     * ACTION_BATTERY_CHANGED intent. Missing extras fall back to -1, which flows into the result,
     * so a missing level with scale 100 gives -1.0.
     */
    private float getBatteryLevel(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The cast applies to the product before dividing, so the division is done in floating
        // point. For example, level 7 of scale 12 gives 58.33 rather than 58, and level 45 of
        // scale 50 gives 90.0.
        return (float) (level * 100) / scale;
    }

    /**
     * A battery reported FULL counts as charging as well.
     */
    private boolean isCharging(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Uses the legacy NetworkInfo API. No active network, or one that is not connected, means
     * offline.
     */
    private boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Any failure while reading memory info yields null, and fillMemoryInfo then leaves the memory
     * fields unset.
     */
    private ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            mgr.getMemoryInfo(mi);
            return mi;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An orientation other than landscape or portrait, such as undefined, gives null. A failure
     * while reading the configuration gives an empty string instead.
     */
    private String getOrientation(Context context) {
        try {
            switch (context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    return "landscape";
                case Configuration.ORIENTATION_PORTRAIT:
                    return "portrait";
                default:
                    return null;
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * This is a heuristic over Build fields that match common emulator builds. The boxed Boolean
     * lets an exception during the checks come back as null rather than false.
     */
    private Boolean isSimulator() {
        try {
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true at the first sign found: a test-keys build tag, or any listed su or superuser
     * path that exists. Each path has its own try, so a failing existence check skips only that
     * path.
     */
    private boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys"))
            return true;

        String[] suspicious = new String[]{"/data/local/bin/su", "/data/local/su", "/data/local/xbin/su", "/sbin/su", "/su/bin", "/su/bin/su", "/system/app/SuperSU", "/system/app/SuperSU.apk", "/system/app/Superuser", "/system/app/Superuser.apk", "/system/bin/failsafe/su", "/system/bin/su", "/system/sd/xbin/su", "/system/xbin/daemonsu", "/system/xbin/su"};
        for (String file : suspicious)
            try {
                File t = new File(file);
                if (t.exists())
                    return true;
            } catch (Exception ignored) {
            }
        return false;
    }

    private String getPlatformName() {
        return "java";
    }

    /**
     * The time is the device's local time with the zone offset appended as +HHMM; it is not
     * converted to UTC.
     */
    private String getTimestamp() {
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        return dateFormatGmt.format(Calendar.getInstance().getTime());
    }

    private SDKInterface buildSdkInterface() {
        return new SDKInterface.Builder()
                .setName("sentry.java")
                .setVersion("1.7.14")
                .build();
    }

    /**
     * A new random id is made for each event, so building the same error twice gives two distinct
     * events.
     */
    private String generateEventId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The level string comes from ContentScale.getValue(). When e has a cause, the message,
     * exception type and frames all come from that direct cause rather than from e, and deeper
     * causes are not followed.
     */
    public SentryEventPayload buildExceptionEvent(Context context, Throwable e, ContentScale level) {
        return new SentryEventPayload.Builder()
                .setEventID(generateEventId())
                .setTimestamp(getTimestamp())
                .setPlatform(getPlatformName())
                .setLevel(level.getValue())
                .setSdk(buildSdkInterface())
                .setContexts(buildContexts(context))
                .setException(buildExceptionInterface(e))
                .setMessage(new MessageInterface.Builder().setMessage(getErrorMessage(e)).build())
                .setTags(buildTags(context))
                .build();
    }

    /**
     * Uses the same envelope as buildExceptionEvent but adds no exception entry. The message is
     * passed through unchanged.
     */
    public SentryEventPayload buildMessageEvent(Context context, String message, ContentScale level) {
        return new SentryEventPayload.Builder()
                .setEventID(generateEventId())
                .setTimestamp(getTimestamp())
                .setPlatform(getPlatformName())
                .setLevel(level.getValue())
                .setSdk(buildSdkInterface())
                .setContexts(buildContexts(context))
                .setMessage(new MessageInterface.Builder().setMessage(message).build())
                .setTags(buildTags(context))
                .build();
    }

    /**
     * When a cause exists, only that cause's message is used. For example, a RuntimeException
     * wrapping an IOException("timeout") yields "timeout". The result may be null.
     */
    private String getErrorMessage(Throwable e) {
        return (e.getCause() == null) ? e.getMessage() : e.getCause().getMessage();
    }

    /**
     * Only the non-localized label is read. An app whose label comes from a string resource has no
     * such label, so its name here is an empty string.
     */
    private String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        CharSequence s = applicationInfo.nonLocalizedLabel;
        if (s != null) {
            return s.toString();
        }
        return "";
    }

    /**
     * Returns an empty string if the package cannot be found; versionName itself may also be null.
     */
    private String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Sentry's exception interface takes a list, and exactly one entry is added here, describing
     * either the throwable or its direct cause.
     */
    private ExceptionInterface buildExceptionInterface(Throwable e) {
        ArrayList<ExceptionModel> exceptionSlice = new ArrayList<>();
        exceptionSlice.add(buildExceptionModel(e));
        return new ExceptionInterface.Builder()
                .setValues(exceptionSlice)
                .build();
    }

    private ExceptionModel buildExceptionModel(Throwable e) {
        ExceptionModel.Builder builder = (e.getCause() == null)
                ? new ExceptionModel.Builder()
                .setType(e.getClass().getCanonicalName())
                .setValue(e.getMessage())
                : new ExceptionModel.Builder()
                .setType(e.getCause().getClass().getCanonicalName())
                .setValue(e.getCause().getMessage());
        return builder
                .setStacktrace(buildStackTrace(e))
                .build();
    }

    /**
     * Frames are copied in the order getStackTrace returns them. Frames with no line information
     * keep the negative line number that StackTraceElement reports. A frame is marked in-app
     * whenever its class name starts with ir.tapsell.
     */
    private StackTraceInterface buildStackTrace(Throwable exception) {
        StackTraceElement[] trace = exception.getCause() == null
                ? exception.getStackTrace()
                : exception.getCause().getStackTrace();
        ArrayList<StackFrameModel> frames = new ArrayList<>();
        for (StackTraceElement element : trace) {
            frames.add(new StackFrameModel.Builder()
                    .setFilename(element.getFileName())
                    .setFunction(element.getMethodName())
                    .setLineno(element.getLineNumber())
                    .setModule(element.getClassName())
                    .setInApp(element.getClassName().startsWith("ir.tapsell"))
                    .build());
        }
        return new StackTraceInterface.Builder().setFrames(frames).build();
    }

    /**
     * If the package info lookup fails, the same tags are built, just without the app's target SDK
     * version.
     */
    private TagsModel buildTags(Context context) {
        try {
            return new TagsModel.Builder()
                    .setAppID(context.getPackageName())
                    .setAppTarget(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion)
                    .setBrand(Build.BRAND)
                    .setSdkPlatform(PlatformHelper.getInstance().getPlatform().name())
                    .setSdkVersion("4.9.13")
                    .build();
        } catch (PackageManager.NameNotFoundException exception) {
            return new TagsModel.Builder()
                    .setAppID(context.getPackageName())
                    .setBrand(Build.BRAND)
                    .setSdkPlatform(PlatformHelper.getInstance().getPlatform().name())
                    .setSdkVersion("4.9.13")
                    .build();
        }
    }
}
