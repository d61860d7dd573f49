/*
 * Static entry point for the SDK: it starts a session, loads the remote configuration, and
 * requests and shows ads by zone. Startup goes from startSdk or startSessionWithId into
 * startSession, which sets the shared initialized flag once, installs crash reporting and runs
 * initializeCore as a background task. initializeCore refreshes the advertising id, consent and
 * user data, and requests the configuration when none is cached. requestAdWithParams and
 * buildRequestUrl do nothing until initialized is set. showAd and showAdAsync take a cached ad
 * from AdRepository2, check it and launch TapsellAdActivity with the show options as intent
 * extras.
 */
package ir.tapsell.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.tapsell.sdk.advertiser.TapsellAdActivity;
import ir.tapsell.sdk.advertiser.TapsellShowListenerManager;
import ir.tapsell.sdk.core.TapsellAdvertisingIdProvider;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.platform.Platform;
import ir.tapsell.sdk.models.platform.PlatformHelper;
import ir.tapsell.sdk.models.responseModels.DefaultErrorModel;
import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;

public abstract class TapsellPlatformController {
    /**
     * Created when the configuration enables in-app billing, or replaced directly through
     * setIabAdapter.
     */
    private static PurchaseManager iabAdapter;
    public static boolean debugEnabled;
    /**
     * Set to true only by startSession; initialize alone does not set it.
     */
    public static boolean initialized;
    /**
     * Overwritten on every startSession call, even when the session had already started.
     */
    public static String mediationIdentifier;
    /**
     * getApplication returns null until startSdk or startSessionWithId has stored the application.
     */
    private static Application appContext;

    public static Application getApplication() {
        return appContext;
    }

    public static String getSdkVersion() {
        return "4.9.13";
    }


    /**
     * Runs the core setup synchronously on the calling thread without starting a session, so
     * initialized stays false.
     */
    public static void initialize(Application application, String tapsellKey) {
        initializeCore(application, tapsellKey);

    }

    /**
     * Runs launchAdActivity on the calling thread; showAdAsync does the same work as a background
     * task.
     */
    public static void showAd(Context context, @NonNull String zoneId, @Nullable String adId, @Nullable TapsellAdShowListener adShowListener, @Nullable TapsellShowOptions showOptions) {
        launchAdActivity(context, zoneId, adId, adShowListener, showOptions);
    }

    public static void initAdvertisingId(Application application, String tapsellKey) {
        fetchAdvertisingId(application, tapsellKey);
    }

    public static PurchaseManager setIabAdapter(PurchaseManager adapter) {
        iabAdapter = adapter;
        return iabAdapter;
    }


    private static void fetchAdvertisingId(Application application, String tapsellKey) {
        // The advertising id arrives asynchronously; its result is ignored here, and the callback
        // only starts the SDK with an empty mediation identifier.
        TapsellAdvertisingIdProvider.requestAdvertisingId(application.getApplicationContext(), advertisingInfo -> startSdk(application, tapsellKey, ""));
    }

    /**
     * Returns null when the SDK is not initialized or extraParams fail validation, otherwise the
     * zone's base URL with the built and encoded params appended. If encoding fails, it returns
     * the base URL alone.
     */
    public static String buildRequestUrl(String zoneId, SdkPlatformEnum sdkPlatformEnum, Platform appPlatform, HashMap<String, String> extraParams) {
        String errorStr = "";
        if (!initialized)
            errorStr = "Tapsell must be initialized before requesting ad";
        else if (!MapValidator.getInstance().isValid(extraParams))
            errorStr = "ExtraParams is not valid.";

        // Either failed check leaves a message, which is logged and turns the result into null.
        if (!errorStr.isEmpty()) {
            Logger2.logError(errorStr);
            return null;
        }
        // Sets the shared platform as a side effect, even though the method only builds a string.
        PlatformHelper.getInstance().setPlatform(appPlatform);
        String url = AdUrlBuilder.getBaseUrl(zoneId);
        try {
            extraParams = ExtraParamsBuilder.build(sdkPlatformEnum, extraParams);
            return url + BannerUrlProvider.encodeParams(extraParams);
        } catch (UnsupportedEncodingException e) {
            Logger2.logTaggedException("TapsellPlatformController", e.getMessage(), e);
            return url;
        }
    }

    public static void startSdk(final Application application, String tapsellKey, String mediationIdentifier) {
        if (application.getApplicationContext() == null) {
            Logger2.logError("Context is Null");
            return;
        }
        appContext = application;
        startSession(application, tapsellKey, mediationIdentifier);
        // The current thread's stack is the call chain that led into startSdk, and it is passed on
        // to InitializationTracker.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        reportStackTrace(stackTraceElements);
    }

    /**
     * When reached through startSession this runs as a background task; initialize runs it on the
     * caller's thread.
     */
    private static void initializeCore(Application application, String tapsellKey) {
        TapsellAdvertisingIdProvider.loadAdvertisingId(application.getApplicationContext());
        TapsellAdvertisingIdProvider.refreshAdvertisingId(application.getApplicationContext());
        ConsentManager.getInstance().setup(tapsellKey, application);
        DataProvider.getInstance().collectUserData();
        loadConfiguration(application);
        Logger2.logInfo(false, "TapsellPlatformController", "Tapsell SDK v. " + getSdkVersion() + " initialized successfully.");
        BannerUrlProvider.refresh();
    }

    private static void sendLog(String logIdentifier) {
        InitializationTracker.getInstance().trackIdentifier(logIdentifier);
    }

    private static void startSession(Application application, String tapsellKey, String mediationIdentifier) {
        TapsellPlatformController.mediationIdentifier = mediationIdentifier;
        // Later calls only update mediationIdentifier and return, so crash reporting, data setup
        // and the core task happen once per process.
        if (initialized)
            return;
        SentryManager.getInstance().start(application);
        ConsentManager.getInstance().attachContext(application);
        DataProvider.init(application, tapsellKey);
        // The flag is set before the background task even runs, so a second start in the meantime
        // returns early instead of queuing another core setup.
        initialized = true;
        final Runnable initializeCoreRun = () -> initializeCore(application, tapsellKey);
        TaskScheduler.submitToBackground(initializeCoreRun);

    }

    public static boolean isReady(Context context) {
        return ConsentManager.getInstance().isReady(context);
    }

    public static void startSessionWithId(final Application application, String tapsellKey, String mediationIdentifier, String identifier) {
        if (application == null) {
            Logger2.logError("Context is Null");
            return;
        }
        appContext = application;
        startSession(application, tapsellKey, mediationIdentifier);
        // Unlike startSdk, this records the caller's identifier with InitializationTracker rather
        // than the caller's stack trace.
        sendLog(identifier);
    }


    /**
     * With no cached configuration it requests one and returns, leaving the billing adapter to the
     * success callback; with a cached one it creates the adapter at once when billing is enabled.
     */
    private static void loadConfiguration(Context context) {
        SdkConfigurationResponseModel response = BannerUrlProvider.getConfiguration();
        if (response == null) {
            String connectionType = DataProvider.getInstance().getConnectionType();
            requestConfiguration(context, connectionType);
            return;
        }
        if (response.isIabEnabled()) {
            iabAdapter = new PurchaseManager(appContext);
        }
    }

    private static void requestConfiguration(Context context, String connectionType) {
        // Errors and failures are ignored here, so a failed request leaves the SDK without a
        // configuration.
        ErrorReporter.requestSdkConfiguration(connectionType, context, new ResponseCallback<SdkConfigurationResponseModel, DefaultErrorModel>() {
            @Override
            public void onError(Call<SdkConfigurationResponseModel> call, DefaultErrorModel errorModel) {

            }

            @Override
            public void onSuccess(Call<SdkConfigurationResponseModel> call, SdkConfigurationResponseModel response) {
                // The response is saved and applied, then the location setting and URL provider
                // are updated, and only after that is the billing adapter created if enabled.
                ConsentManager.getInstance().saveConfiguration(response, context);
                ConsentManager.getInstance().applyConfiguration();
                ConsentManager.getInstance().setLocationDisabled(response.getDisableLocation(), context);
                BannerUrlProvider.refresh();
                if (response.isIabEnabled()) {
                    TapsellPlatformController.setIabAdapter(new PurchaseManager(TapsellPlatformController.getApplication()));
                }
            }

            @Override
            public void onFailure(Call<SdkConfigurationResponseModel> call, Throwable t) {

            }
        });
    }

    public static void requestAd(Context context, @NonNull String zoneId, @Nullable TapsellAdRequestOptions requestOptions, @Nullable TapsellAdRequestListener requestListener) {
        // Same as requestAdWithParams with no extra params.
        requestAdWithParams(context, zoneId, null, requestOptions, requestListener);
    }

    private static void launchAdActivity(Context context, @NonNull String zoneId, @Nullable String adId, @Nullable TapsellAdShowListener showListener, @Nullable TapsellShowOptions showOptions) {
        // Looks up the cached ad for this zone and ad id, passing 1 as the last argument, as the
        // fetchSuggestion call in requestAdWithParams does.
        final TapsellAd ad = (TapsellAd) AdRepository2.getInstance(context).getAd(zoneId, adId, 1);
        if (!isAdValid(ad)) {
            Logger2.logTaggedError("TapsellPlatformController", "Ad is Expired/Invalid.");
            // Errors are posted to the main thread because this method may run on a background
            // task through showAdAsync.
            TaskScheduler.postToMainThread(() -> {
                if (showListener != null) {
                    showListener.onError("Ad is Expired/Invalid.");
                }
            });
            return;
        } else if (ad.getAdSuggestion().isDoingReported()) {
            Logger2.logTaggedError("TapsellPlatformController", "Ad is already shown.");
            TaskScheduler.postToMainThread(() -> {
                if (showListener != null) {
                    showListener.onError("Ad is already shown.");
                }
            });
            return;
        } else if (ad.getAdSuggestion().getCreative() == null ||
                !ad.getAdSuggestion().getCreative().isSupported()) {
            Logger2.logTaggedError("TapsellPlatformController", "This type of ad is not supported with this version of sdk.");
            TaskScheduler.postToMainThread(() -> {
                if (showListener != null) {
                    showListener.onError("This type of ad is not supported with this version of sdk.");
                }
            });
            return;
        }
        // The ad is marked before the activity starts, so a second show call for the same ad is
        // turned away by the check above.
        ad.getAdSuggestion().reportAdIsDoing(context);
        // The listener is registered under the suggestion id so that show events for this ad reach
        // it.
        TapsellShowListenerManager.getInstance().subscribeAdShowCallbacks(ad.getAdSuggestion().getSuggestionId().toString(), showListener);

        Logger2.logInfo(false, "TapsellPlatformController", "Showing Ad");
        TapsellShowListenerManager.getInstance().notifyAdOpened(ad);
        final Intent intent = new Intent(context, TapsellAdActivity.class);

        // With no options given, the default TapsellShowOptions values fill the extras.
        if (showOptions == null) {
            showOptions = new TapsellShowOptions();
        }

        intent.putExtra("ROTATION_MODE", showOptions.getRotationMode());
        intent.putExtra("IMMERSIVE_MODE", showOptions.isImmersiveMode());
        intent.putExtra("BACK_DISABLED", showOptions.isBackDisabled());
        intent.putExtra("VIDEO_BANNER_DEVICE_BACK_BUTTON", showOptions.isVideoBannerDeviceBackButton());
        intent.putExtra("VIDEO_BANNER_DEVICE_BACK_BUTTON_START_DURATION", showOptions.getVideoBannerDeviceBackButtonStartDuration());
        intent.putExtra("SHOW_DIALOG", showOptions.isShowDialog());

        // Each optional dialog and toast extra is added only when set, so the activity finds the
        // key absent rather than null.
        if (showOptions.getWarnBackPressedDialogTitle() != null) {
            intent.putExtra("BACK_DIAlOG_TITLE", showOptions.getWarnBackPressedDialogTitle());
        }
        if (showOptions.getWarnBackPressedDialogTitleTextColor() != null) {
            intent.putExtra("BACK_DIAlOG_TITLE_TEXT_COLOR", showOptions.getWarnBackPressedDialogTitleTextColor());
        }
        if (showOptions.getWarnBackPressedDialogMessage() != null) {
            intent.putExtra("BACK_DIAlOG_MESSAGE", showOptions.getWarnBackPressedDialogMessage());
        }
        if (showOptions.getWarnBackPressedDialogMessageTextColor() != null) {
            intent.putExtra("BACK_DIAlOG_MESSAGE_TEXT_COLOR", showOptions.getWarnBackPressedDialogMessageTextColor());
        }
        if (showOptions.getWarnBackPressedDialogPositiveButtonText() != null) {
            intent.putExtra("BACK_DIAlOG_BTN_POSITIVE_TEXT", showOptions.getWarnBackPressedDialogPositiveButtonText());
        }
        if (showOptions.getWarnBackPressedDialogNegativeButtonText() != null) {
            intent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_TEXT", showOptions.getWarnBackPressedDialogNegativeButtonText());
        }
        if (showOptions.getWarnBackPressedDialogPositiveButtonBackgroundResId() != null) {
            intent.putExtra("BACK_DIAlOG_BTN_POSITIVE_BACKGROUND_RES_ID", showOptions.getWarnBackPressedDialogPositiveButtonBackgroundResId());
        }
        if (showOptions.getWarnBackPressedDialogNegativeButtonBackgroundResId() != null) {
            intent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_BACKGROUND_RES_ID", showOptions.getWarnBackPressedDialogNegativeButtonBackgroundResId());
        }
        if (showOptions.getWarnBackPressedDialogPositiveButtonTextColor() != null) {
            intent.putExtra("BACK_DIAlOG_BTN_POSITIVE_TEXT_COLOR", showOptions.getWarnBackPressedDialogPositiveButtonTextColor());
        }
        if (showOptions.getWarnBackPressedDialogNegativeButtonTextColor() != null) {
            intent.putExtra("BACK_DIAlOG_BTN_NEGATIVE_TEXT_COLOR", showOptions.getWarnBackPressedDialogNegativeButtonTextColor());
        }
        if (showOptions.getWarnBackPressedDialogBackgroundResId() != null) {
            intent.putExtra("BACK_DIAlOG_BACKGROUND_RES_ID", showOptions.getWarnBackPressedDialogBackgroundResId());
        }
        if (showOptions.getBackDisabledToastMessage() != null) {
            intent.putExtra("BACK_DISABLED_TOAST_MESSAGE", showOptions.getBackDisabledToastMessage());
        }


        intent.putExtra("ZONE_ID", zoneId);
        intent.putExtra("AD_ID", adId);
        // LOAD_STATE is 1, the same number passed to getAd above.
        intent.putExtra("LOAD_STATE", 1);

        // Starting the activity is posted to the main Looper because this method may be running on
        // a background task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity)) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    public static void showAdAsync(final Context context, @NonNull final String zoneId, final String adId, final @Nullable TapsellShowOptions showOptions, final @Nullable TapsellAdShowListener showListener) {
        // A null context is reported synchronously on the caller's thread; everything else happens
        // in a background task.
        if (context == null) {
            Logger2.logTaggedError("TapsellPlatformController", "Context is null.");
            if (showListener != null) {
                showListener.onError("Context is null.");
            }
            return;
        }
        TaskScheduler.submitToBackground(new Runnable() {
            @Override
            public void run() {
                launchAdActivity(context, zoneId, adId, showListener, showOptions);
            }
        });

    }

    /**
     * Checks run in order and the first failure is logged and reported to the listener
     * synchronously on the caller's thread. An empty connection type gives the same message as a
     * missing initialization. Only when every check passes is the request built and fetched in a
     * background task.
     */
    public static void requestAdWithParams(final Context context, @NonNull final String zoneId, final HashMap<String, String> extraParams, @Nullable final TapsellAdRequestOptions requestOptions, @Nullable final TapsellAdRequestListener requestListener) {
        if (!initialized) {
            String errorStr = "Tapsell must be initialized before requesting ad";
            Logger2.logError(errorStr);
            if (requestListener != null) {
                requestListener.onError(errorStr);
            }
            return;
        } else if (context == null) {
            String errorStr = "context is null";
            Logger2.logError(errorStr);
            if (requestListener != null) {
                requestListener.onError(errorStr);
            }
            return;
        } else if (DataProvider.getInstance().getConnectionType().isEmpty()) {
            String errorStr = "Tapsell must be initialized before requesting ad";
            Logger2.logError(errorStr);
            if (requestListener != null) {
                requestListener.onError(errorStr);
            }
            return;
        } else if (zoneId == null || zoneId.isEmpty()) {
            String errorStr = "zoneId is invalid.";
            Logger2.logError(errorStr);
            if (requestListener != null) {
                requestListener.onError(errorStr);
            }
            return;
        } else if (!MapValidator.getInstance().isValid(extraParams)) {
            String errorStr = "ExtraParams is not valid.";
            Logger2.logError(errorStr);
            if (requestListener != null) {
                requestListener.onError(errorStr);
            }
            return;
        }
        TaskScheduler.submitToBackground(new Runnable() {
            @Override
            public void run() {
                // Default options are used when none are given, and the shared platform is set
                // from them before the request is built.
                TapsellAdRequestOptions finalRequestOptions = requestOptions != null ? requestOptions : new TapsellAdRequestOptions();
                PlatformHelper.getInstance().setPlatform(finalRequestOptions.getDevPlatform());
                AdRequest adRequest = new AdRequest.AdRequestBuilder()
                        .setListener(requestListener)
                        .setZoneId(zoneId)
                        .setAdType(AdTypeEnum.DIRECT_AD)
                        .setCacheType(finalRequestOptions.getCacheType())
                        .setSdkPlatform(finalRequestOptions.getSdkPlatform())
                        .setExtraParams(extraParams)
                        .build();
                // The ad is fetched and cached under the same 1 that launchAdActivity passes to
                // getAd.
                AdRepository2.getInstance(context).fetchSuggestion(adRequest, 1);
            }
        });

    }

    /**
     * context must be non-null. Logging follows consent: granting consent enables logging, and
     * refusing it disables logging. Once the SDK runs, the user data is collected again under the
     * new consent.
     */
    public static void setUserConsent(Context context, boolean consent) {
        final Context applicationContext = context.getApplicationContext();
        ConsentManager.getInstance().attachContext(applicationContext);
        ConsentManager.getInstance().setConsent(context, consent);
        Logger2.setLoggingEnabled(consent);
        if (initialized)
            TaskScheduler.submitToBackground(() -> DataProvider.getInstance().refreshUserData());
    }

    public static void setUserIdentifier(String uid) {
        ConsentManager.getInstance().setUserId(uid);
    }

    public static void setDebugMode(boolean enabled) {
        debugEnabled = enabled;
        // Before initialization only the flag is stored; afterwards DataProvider also applies it
        // right away.
        if (initialized) {
            DataProvider.getInstance().applyDebugMode();
        }
    }


    private static void reportStackTrace(StackTraceElement[] stackTraceElements) {
        InitializationTracker.getInstance().trackStackTrace(stackTraceElements);
    }

    /**
     * An ad without a suggestion is invalid, one whose suggestion has no expiration never expires,
     * and one with an expiration but no cache time is invalid. Otherwise it stays valid while
     * cache time plus expiration is at least now: cached at 1,000,000 ms with a 60,000 ms
     * expiration, it is valid through 1,060,000 ms.
     */
    public static boolean isAdValid(TapsellAd tapsellAd) {
        if (tapsellAd == null) {
            return false;
        }
        if (tapsellAd.getAdSuggestion() == null) {
            return false;
        }
        if (tapsellAd.getAdSuggestion().getExpirationTimeInMillis() == null) {
            return true;
        }
        if (tapsellAd.getCacheTime() == null) {
            return false;
        }
        long validTime = tapsellAd.getCacheTime() + tapsellAd.getAdSuggestion().getExpirationTimeInMillis();
        Calendar currentTimeCalendar = Calendar.getInstance();
        Long currentTime = currentTimeCalendar.getTimeInMillis();
        return validTime >= currentTime;
    }
}
