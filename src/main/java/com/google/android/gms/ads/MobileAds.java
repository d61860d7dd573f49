/*
 * A static facade over the SignalStore singleton. Most methods take its init lock and check that
 * initialize has set the remote service. They then forward to that service and log a
 * RemoteException instead of throwing it. The main-thread registration methods go through a
 * generator looked up from a context instead, and return null or nothing on failure. startPreload
 * checks the preload configs against fixed and flag-driven limits. It then clamps each buffer size
 * and hands the requests to a client that is created lazily under a separate client lock.
 */
package com.google.android.gms.ads;

import app.task.FileNameBuilder;

import ads.api.AdInspectorListener;
import ads.api.AdUnitKey;
import ads.api.RequestConfiguration;
import ads.api.Version;

import ads.initialization.InitializationStatus;
import ads.initialization.OnInitializationCompleteListener;

import ads.client.AdInspectorRequest;
import ads.client.AdRequestBundle;
import ads.client.AdRequestBundleFactory;
import ads.client.AdsComponents;
import ads.client.AdsProvider;
import ads.client.AdsService;
import ads.client.AdsServiceFactory;
import ads.client.AdsSettingsHolder;
import ads.client.CounterMerger;
import ads.client.PreloadCallback;
import ads.client.ScreenTracker;
import ads.client.SignalStore;

import ads.util.DebugLog;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.android.gms.ads.mediation.rtb.RtbAdapter;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.Hb_2;
import com.google.android.gms.internal.ads.cd_2;
import com.google.android.gms.internal.ads.m7_2;
import com.google.android.gms.internal.ads.q7_2;
import com.google.android.gms.internal.ads.ta_2;

import common.Preconditions2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import remote.RemoteWrapper;

import tabs.BillboardComponent;
import tabs.CustomTabsCallback;
import tabs.EventRecord;

import ads.preload.PreloadConfig;
import ads.preload.PreloadListener;

public class MobileAds {
  public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

  private MobileAds() {}

  /**
   * Instead of the initialize-first state check used by most methods here, this calls ensureClient
   * with the context under the same init lock before forwarding. A remote failure is only logged.
   */
  public static void disableMediationAdapterInitialization(Context context) {
    SignalStore settingsManager = SignalStore.getInstance();
    synchronized (settingsManager.initLock) {
      settingsManager.ensureClient(context);
      try {
        settingsManager.service.disableMediationAdapterInitialization();
      } catch (RemoteException e) {
        DebugLog.error("Unable to disable mediation adapter initialization.");
      }
    }
  }

  public static InitializationStatus getInitializationStatus() {
    return SignalStore.getInstance().getInitializationStatus();
  }

  /**
   * Returns the service's version text. A null reply or a RemoteException both become an empty
   * string, and the state check fails if initialize has not yet set the service.
   */
  private static String getInternalVersion() {
    SignalStore signalStore = SignalStore.getInstance();
    synchronized (signalStore.initLock) {
      Preconditions2.checkState(
          "MobileAds.initialize() must be called prior to getting version string.",
          signalStore.service != null
      );
      try {
        String version = signalStore.service.getVersionString();
        if (version == null) {
          version = "";
        }
        return version;
      } catch (RemoteException e) {
        DebugLog.errorWithCause("Unable to get internal version.", e);
        return "";
      }
    }
  }

  public static RequestConfiguration getRequestConfiguration() {
    return SignalStore.getInstance().requestConfiguration;
  }

  /**
   * Splitting "23.4.0" on the escaped dot regex gives three parts, 23, 4 and 0, which become
   * Version(23, 4, 0). Any other part count or a non-numeric part yields Version(0, 0, 0).
   */
  public static Version getVersion() {
    SignalStore.getInstance();
    String[] split = TextUtils.split("23.4.0", "\\.");
    if (split.length != 3) {
      return new Version(0, 0, 0);
    }
    try {
      return new Version(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
    } catch (NumberFormatException e) {
      return new Version(0, 0, 0);
    }
  }

  public static void initialize(Context context) {
    SignalStore.getInstance().initialize(context, null);
  }

  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    SignalStore.getInstance().initialize(context, listener);
  }

  /**
   * On success the listener is not touched here. Only when the remote call throws is
   * listener.onClosed invoked, if a listener was given, so the caller still gets a close signal.
   */
  public static void openAdInspector(Context context, AdInspectorListener listener) {
    SignalStore signalStore = SignalStore.getInstance();
    synchronized (signalStore.initLock) {
      signalStore.ensureClient(context);
      try {
        signalStore.service.openAdInspector(new AdInspectorRequest(0));
      } catch (RemoteException e) {
        DebugLog.error("Unable to open the ad inspector.");
        if (listener != null) {
          listener.onClosed();
        }
      }
    }
  }

  public static void openDebugMenu(Context context, String adUnit) {
    SignalStore signalStore = SignalStore.getInstance();
    synchronized (signalStore.initLock) {
      Preconditions2.checkState(
          "MobileAds.initialize() must be called prior to opening debug menu.",
          signalStore.service != null);
      try {
        signalStore.service.openDebugMenu(adUnit, new RemoteWrapper(context));
      } catch (RemoteException e) {
        DebugLog.errorWithCause("Unable to open debug menu.", e);
      }
    }
  }

  /**
   * Returns false only when the remote call throws and true otherwise. A missing service fails the
   * state check rather than returning false.
   */
  public static boolean putPublisherFirstPartyIdEnabled(boolean enable) {
    SignalStore signalStore = SignalStore.getInstance();
    synchronized (signalStore.initLock) {
      Preconditions2.checkState(
          "MobileAds.initialize() must be called prior to enable/disable the publisher first-party ID.",
          signalStore.service != null
      );
      try {
        signalStore.service.setPublisherFirstPartyIdEnabled(enable);
      } catch (RemoteException e) {
        DebugLog.errorWithCause(
            "Unable to " + (enable ? "enable" : "disable") + " the publisher first-party ID.",
            e
        );
        return false;
      }
    }
    return true;
  }

  /**
   * Must run on the main thread. It returns null when no generator can be obtained for the
   * context, or when the remote call throws a RemoteException or IllegalArgumentException.
   * Otherwise it returns the unwrapped result, cast to BillboardComponent.
   */
  public static BillboardComponent registerCustomTabsSession(
      Context context,
      EventRecord eventRecord,
      String name,
      CustomTabsCallback customTabsCallback
  ) {
    SignalStore.getInstance();
    Preconditions2.checkMainThread("#008 Must be called on the main UI thread.");
    cd_2 queryInfoGenerator = Hb_2.D(context);
    if (queryInfoGenerator == null) {
      DebugLog.error("Internal error, query info generator is null.");
      return null;
    }
    try {
      // The context, event record and callback each travel wrapped in a RemoteWrapper, and the
      // reply is unwrapped before the cast.
      return (BillboardComponent) RemoteWrapper.unwrap(
          queryInfoGenerator.H0(new RemoteWrapper(context), new RemoteWrapper(eventRecord), name, new RemoteWrapper(customTabsCallback))
      );
    } catch (RemoteException | IllegalArgumentException e) {
      DebugLog.errorWithCause("Unable to register custom tabs session. Error: ", e);
      return null;
    }
  }

  /**
   * The adapter is passed to the service by its canonical class name string, under the init lock.
   * This method makes no initialize-first state check.
   */
  public static void registerRtbAdapter(Class<? extends RtbAdapter> adapter) {
    SignalStore signalStore = SignalStore.getInstance();
    synchronized (signalStore.initLock) {
      try {
        signalStore.service.registerRtbAdapter(adapter.getCanonicalName());
      } catch (RemoteException e) {
        DebugLog.errorWithCause("Unable to register RtbAdapter", e);
      }
    }
  }

  public static void registerWebView(WebView webView) {
    SignalStore.getInstance();
    Preconditions2.checkMainThread("#008 Must be called on the main UI thread.");
    // The null check must come before webView.getContext(), which supplies the context used to
    // look up the generator.
    if (webView == null) {
      DebugLog.error("The webview to be registered cannot be null.");
      return;
    }
    cd_2 queryInfoGenerator = Hb_2.D(webView.getContext());
    if (queryInfoGenerator == null) {
      DebugLog.error("Internal error, query info generator is null.");
      return;
    }
    try {
      queryInfoGenerator.y(new RemoteWrapper(webView));
    } catch (RemoteException e) {
      DebugLog.errorWithCause("", e);
    }
  }

  public static void setAppMuted(boolean muted) {
    SignalStore signalStore = SignalStore.getInstance();
    synchronized (signalStore.initLock) {
      Preconditions2.checkState(
          "MobileAds.initialize() must be called prior to setting app muted state.",
          signalStore.service != null);
      try {
        signalStore.service.setAppMuted(muted);
      } catch (RemoteException e) {
        DebugLog.errorWithCause("Unable to set app mute state.", e);
      }
    }
  }

  public static void setAppVolume(float volume) {
    SignalStore signalStore = SignalStore.getInstance();
    boolean initialized = true;
    // Accepts 0 through 1 inclusive. Written as !(volume < 0) && volume <= 1, so NaN fails the
    // second test and is rejected, as are -0.1 and 1.5.
    Preconditions2.checkArgument("The app volume must be a value between 0 and 1 inclusive.", !(volume < 0.0f) && volume <= 1.0f);
    synchronized (signalStore.initLock) {
      if (signalStore.service == null) {
        initialized = false;
      }
      Preconditions2.checkState("MobileAds.initialize() must be called prior to setting the app volume.", initialized);
      try {
        signalStore.service.setAppVolume(volume);
      } catch (RemoteException e) {
        DebugLog.errorWithCause("Unable to set app volume.", e);
      }
    }
  }

  /**
   * Same pattern as the other setters: a state check under the init lock, then forwarding, with a
   * RemoteException only logged.
   */
  private static void setPlugin(String pluginName) {
    SignalStore signalStore = SignalStore.getInstance();
    synchronized (signalStore.initLock) {
      Preconditions2.checkState("MobileAds.initialize() must be called prior to setting the plugin.",
          signalStore.service != null);
      try {
        signalStore.service.setPlugin(pluginName);
      } catch (RemoteException e) {
        DebugLog.errorWithCause("Unable to set plugin.", e);
      }
    }
  }

  public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    SignalStore signalStore = SignalStore.getInstance();
    Preconditions2.checkArgument("Null passed to setRequestConfiguration.", requestConfiguration != null);
    synchronized (signalStore.initLock) {
      RequestConfiguration requestConfiguration2 = signalStore.requestConfiguration;
      // The new configuration is stored before the service check, so it is kept even when no
      // service exists yet. It is forwarded to the service only when one is present.
      signalStore.requestConfiguration = requestConfiguration;
      if (signalStore.service == null) {
        return;
      }
      Objects.requireNonNull(requestConfiguration2);
      Objects.requireNonNull(requestConfiguration);
      try {
        signalStore.service.setRequestConfiguration(requestConfiguration);
      } catch (RemoteException e) {
        DebugLog.errorWithCause("Unable to set request configuration.", e);
      }
    }
  }

  /**
   * Works in four passes: duplicate detection, per-config checks, per-format count limits, and
   * building a status from the collected messages. Then, under the client lock, it builds one
   * request per config with a clamped buffer size and starts the preload.
   */
  public static void startPreload(Context context, List<PreloadConfig> configs, PreloadListener listener) {
    SignalStore settingsManager = SignalStore.getInstance();
    SignalStore signalStore = settingsManager;

    // A set, so identical messages such as repeated unsupported-format errors for one format
    // appear once. Its iteration order, and so the order of the joined text, is not fixed.
    HashSet<String> errorMessages = new HashSet<>();

    // --- 1) Check for duplicates (same format "#" ad unit ID) ---
    HashMap<String, Integer> countMap = new HashMap<>();
    for (PreloadConfig config : configs) {
      // The key joins the format's string form, "#" and the ad unit id. Two configs with the same
      // format and id "abc" give the same key with count 2, which marks a duplicate below.
      String key = FileNameBuilder.concat(String.valueOf(config.format), "#", config.adUnitId);
      int count = countMap.getOrDefault(key, 0);
      countMap.put(key, count + 1);
    }

    boolean hasDuplicates = false;
    // The loop stops at the first count above 1, so at most one duplicate message is added however
    // many keys repeat.
    for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
      if (entry.getValue() > 1) {
        errorMessages.add("Preload configurations include duplicated ad unit IDs and ad format combinations");
        hasDuplicates = true;
        break;
      }
    }

    // --- 2) Validate each config (type + buffer size) ---
    boolean hasIllegalConfigs = false;
    HashMap<AdUnitKey, Integer> typeCounts = new HashMap<>();

    for (PreloadConfig config : configs) {
      // An unsupported format is skipped with continue. It is neither counted in typeCounts nor
      // buffer-checked.
      if (!SignalStore.supportedFormats.contains(config.format)) {
        errorMessages.add("PreloadConfiguration ad format is not supported:" + config.format);
        hasIllegalConfigs = true;
        continue;
      }

      // Updates the per-format entry in typeCounts through CounterMerger. These entries are
      // compared with the flag limits in pass 3.
      typeCounts.compute(config.format, new CounterMerger());

      // Buffer sizes from 0 through 15 pass here. A value of 0 later falls back to a per-format
      // default.
      if (config.bufferSize > 15) {
        errorMessages.add("Preload configurations' buffer size exceeds the maximum limit 15 for " + config.format.name());
        hasIllegalConfigs = true;
      } else if (config.bufferSize < 0) {
        errorMessages.add("Preload configurations' buffer size less than 0 for " + config.format.name());
        hasIllegalConfigs = true;
      }
    }

    // --- 3) Check typeCounts vs supportedCounts ---
    AdsSettingsHolder settingsHolder = AdsSettingsHolder.instance;
    m7_2 appOpenKey = q7_2.t4;
    // Three per-format limits come from the settings flags, for app open, interstitial and
    // rewarded.
    Integer supportedAppOpenCount = (Integer) settingsHolder.flags.get(appOpenKey);

    AdUnitKey interstitialType = AdUnitKey.INTERSTITIAL;
    m7_2 interstitialKey = q7_2.r4;
    Integer supportedInterstitialCount = (Integer) settingsHolder.flags.get(interstitialKey);

    AdUnitKey rewardedType = AdUnitKey.REWARDED;
    m7_2 rewardedKey = q7_2.s4;
    Integer supportedRewardedCount = (Integer) settingsHolder.flags.get(rewardedKey);

    AbstractMap.SimpleEntry<AdUnitKey, Integer>[] initValues = new AbstractMap.SimpleEntry[]{
        new AbstractMap.SimpleEntry(AdUnitKey.APP_OPEN_AD, supportedAppOpenCount),
        new AbstractMap.SimpleEntry(interstitialType, supportedInterstitialCount),
        new AbstractMap.SimpleEntry(rewardedType, supportedRewardedCount)
    };

    HashMap<AdUnitKey, Integer> supportedCountMap = new HashMap<>(3);

    // requireNonNull makes a missing flag value throw NullPointerException before any validation
    // result is reported. The duplicate-key check cannot fire for these three distinct keys.
    for (int i = 0; i < 3; i++) {
      AbstractMap.SimpleEntry<AdUnitKey, Integer> entry = initValues[i];
      AdUnitKey key = Objects.requireNonNull(entry.getKey());
      Integer val = Objects.requireNonNull(entry.getValue());
      Integer oldVal = supportedCountMap.put(key, val);
      if (oldVal != null) {
        throw new IllegalArgumentException("duplicate key: " + key);
      }
    }

    Map<AdUnitKey, Integer> unmodifiableMap = Collections.unmodifiableMap(supportedCountMap);

    for (Map.Entry<AdUnitKey, Integer> entry : typeCounts.entrySet()) {
      AdUnitKey adUnitKey = entry.getKey();
      int countInConfig = entry.getValue();

      // A format with no limit entry counts as limit 0, so any counted config of such a format is
      // reported. Example: limit 2 for INTERSTITIAL with three interstitial configs gives "exceeds
      // the maximum limit 2 for INTERSTITIAL".
      int supported = unmodifiableMap.getOrDefault(adUnitKey, 0);
      if (countInConfig > supported) {
        errorMessages.add(
            "Preload configurations' size exceeds the maximum limit "
                + supported
                + " for "
                + adUnitKey.name()
        );
        hasIllegalConfigs = true;
      }
    }

    // --- 4) Build final Status object ---
    Status status;
    if (hasIllegalConfigs || hasDuplicates) {
      // Messages are joined with ", ", for example "A, B" for two messages, with no trailing
      // separator.
      StringBuilder sb = new StringBuilder();
      Iterator<String> it = errorMessages.iterator();
      while (it.hasNext()) {
        sb.append(it.next());
        if (it.hasNext()) {
          sb.append(", ");
        }
      }
      String fullError = sb.toString();
      DebugLog.error(fullError);
      status = new Status(13, fullError, null, null);
    } else {
      status = Status.RESULT_SUCCESS;
    }

    // Ensure we pass non-null message
    String statusMessage = status.b;
    // An empty string replaces a null message, so the check below always receives text.
    if (statusMessage == null) {
      statusMessage = "";
    }
    // Receives the joined error text together with the success flag. The preload work below is
    // reached only past this check.
    Preconditions2.checkArgument(statusMessage, status.isSuccess());

    q7_2.a(context);

    // This uses clientLock, not initLock. The client is resolved once, on the first call that
    // finds it null, and reused by later calls.
    synchronized (signalStore.clientLock) {
      if (signalStore.client == null) {
        AdsProvider provider = AdsComponents.instance.provider;
        ta_2 dependency = new ta_2();
        provider.getClass();
        AdsServiceFactory clientFactory = new AdsServiceFactory(provider, context, dependency);
        signalStore.client = (AdsService) clientFactory.resolve(context, false);
      }

      ArrayList<ScreenTracker> requests = new ArrayList<>();
      for (PreloadConfig preloadConfig : configs) {
        int bufferSize;
        // Build the AdRequest
        AdRequestBundle adRequestBundle = AdRequestBundleFactory.create(
            context,
            preloadConfig.request.data
        );
        // Every request built here is flagged with is_sdk_preload = true in its extras.
        adRequestBundle.extras.putBoolean("is_sdk_preload", true);

        // Determine bufferSize if not explicitly provided
        bufferSize = preloadConfig.bufferSize;
        // A buffer size of 0 (negatives were rejected earlier) is replaced by a flag default for
        // ordinals 1, 2 and 5, and by 1 for any other ordinal.
        if (bufferSize <= 0) {
          switch (preloadConfig.format.ordinal()) {
            case 1:
              bufferSize = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.z);
              break;
            case 2:
              bufferSize = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.A);
              break;
            case 5:
              bufferSize = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.y);
              break;
            default:
              bufferSize = 1;
              break;
          }
        }

        // Some typed caps
        int typedCap;
        switch (preloadConfig.format.ordinal()) {
          case 1:
            typedCap = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.w);
            break;
          case 2:
            typedCap = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.x);
            break;
          case 5:
            typedCap = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.v);
            break;
          default:
            typedCap = 1;
            break;
        }

        // Clamps the per-format cap into 1 through 15. A cap of 0 gives 1, and a cap of 20 gives
        // 15.
        int globalMax = Math.max(Math.min(typedCap, 15), 1);

        int typedMin;
        switch (preloadConfig.format.ordinal()) {
          case 1:
            typedMin = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.C);
            break;
          case 2:
            typedMin = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.D);
            break;
          case 5:
            typedMin = (Integer) AdsSettingsHolder.instance.flags.get(q7_2.B);
            break;
          default:
            typedMin = 1;
            break;
        }

        int cappedMin = Math.min(typedMin, globalMax);
        // The minimum is first held to at most globalMax, so the result always lies in [cappedMin,
        // globalMax]. Example: buffer 10, cap 8, min 2 gives 8. Buffer 1, cap 8, min 3 gives 3.
        int finalBufferSize = Math.max(Math.min(bufferSize, globalMax), cappedMin);

        // One tracker per config, in config order. It carries the format's getValue() rather than
        // the enum itself.
        ScreenTracker ScreenTracker = new ScreenTracker(
            preloadConfig.adUnitId,
            preloadConfig.format.getValue(),
            adRequestBundle,
            finalBufferSize
        );
        requests.add(ScreenTracker);
      }

      try {
        String callbackDescriptor = "com.google.android.gms.ads.internal.client.IAdPreloadCallback";
        // The callback is built from the descriptor string. A RemoteException from startPreload is
        // logged, and the method then returns normally.
        PreloadCallback preloadCallback = new PreloadCallback(callbackDescriptor);
        signalStore.client.startPreload(requests, preloadCallback);
      } catch (RemoteException e) {
        DebugLog.errorWithCause("Unable to start preload.", e);
      }
    }
  }
}
