package app.tasks2;

import ads.core.LoggerFactory;
import ads.core.QueryParser;

import app.render.AppMeasurementReceiver;
import app.render.ScreenInfo;
import app.render.ScreenService;
import app.render.ServiceClient;
import app.render.ServiceTask;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.google.android.gms.internal.ads.AD;
import com.google.android.gms.internal.ads.KD;
import com.google.android.gms.internal.ads.km;
import com.google.android.gms.internal.ads.oE;
import com.google.android.gms.internal.ads.q3;
import com.google.android.gms.internal.ads.rE;
import com.google.android.gms.internal.ads.uE;
import com.google.android.gms.internal.ads.x_2;
import com.google.android.gms.internal.ads.xp;

import io.callavan.sdk.H_2;
import io.callavan.sdk.Y_2;
import io.callavan.sdk.i_2;
import io.callavan.sdk.k0_2;
import io.callavan.sdk.l;
import io.callavan.sdk.m_2;
import io.callavan.sdk.p0;
import io.callavan.sdk.q_2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Objects;

import scheduler.CachedScheduler;

/**
 * Runnable that packs several deferred actions into one class, selected by kind. Kind 0 sleeps and
 * then hands a task to a CachedScheduler. Kind 1 applies a screen update and posts a service task,
 * kind 2 reports an event with code 26, and kind 3 records a string and time on an entry. Any
 * other kind processes a deep-link Uri. The constructors fill the shared target, argument and time
 * fields, whose meaning depends on kind, and run casts them back for each kind. A kind paired with
 * the wrong types therefore fails with ClassCastException.
 */
public final class DeferredTask implements Runnable {
    public final Object argument;
    public final Object target;
    public final long time;

    /**
     * The first three constructors fix kind at 0, 1 and 2. The fourth constructor takes kind from
     * its caller.
     */
    public final int kind;

    public DeferredTask(final CachedScheduler scheduler, final long delay, final Runnable task) {
        this.kind = 0;
        this.target = scheduler;
        // For kind 0, time is the sleep delay in milliseconds. Other kinds pass time unchanged to
        // their callees.
        this.time = delay;
        this.argument = task;
    }

    public DeferredTask(final ScreenService screenService, final ScreenInfo screenInfo, final long time) {
        this.kind = 1;
        this.argument = screenInfo;
        this.time = time;
        // A null service throws here in the constructor rather than later in run.
        Objects.requireNonNull(screenService);
        this.target = screenService;
    }

    public DeferredTask(final x_2 component, final Object value, final long time) {
        this.kind = 2;
        this.argument = component;
        this.target = value;
        this.time = time;
    }

    /**
     * Used for kind 3 (target a q3, argument a String) and for values above 3 (target an i_2,
     * argument a Uri). Passing 0, 1 or 2 here makes run cast these fields to the types those
     * branches expect.
     */
    public DeferredTask(final Object target, final Comparable argument, final long time, final int kind) {
        this.kind = kind;
        this.argument = argument;
        this.time = time;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    // The sleep blocks whichever thread runs this task for the whole delay.
                    Thread.sleep(this.time);
                } catch (InterruptedException ex) {
                    // An interruption is only logged, and the task below still runs, just earlier.
                    // The exception clears the thread's interrupt status and it is not restored.
                    LoggerFactory.getLogger().e("Sleep delay exception: %s", ex.getMessage());
                }
                ((CachedScheduler) target).runTask((Runnable) this.argument);
                return;
            case 1:
                final ScreenService screenService = (ScreenService) this.target;
                // The update is applied with false and the stored time, and only afterwards is
                // pendingScreen cleared.
                screenService.updateScreen((ScreenInfo) this.argument, false, this.time);
                screenService.pendingScreen = null;
                final ServiceClient serviceClient = ((AppMeasurementReceiver) screenService.runtime).getServiceClient();
                // Both checks run before the ServiceTask, built with a null second argument, is
                // posted.
                serviceClient.checkOnWorkerThread();
                serviceClient.checkInitialized();
                serviceClient.runOnService(new ServiceTask(serviceClient, null));
                return;
            case 2:
                final x_2 component = (x_2) this.argument;
                final int ignored = xp.a;
                final KD player = component.b.a;
                final uE collector = player.q;
                final oE eventTime = collector.i();
                // The same event time object serves both as the dispatch key and inside the rE
                // payload, alongside target and time.
                collector.d(eventTime, 26, new rE(eventTime, target, this.time));
                // This is a reference comparison. Listeners get event 26 and then a b() call only
                // when player.F is the very object stored in target.
                if (player.F == target) {
                    final km listeners = player.l;
                    listeners.c(26, new AD(9));
                    listeners.b();
                }
                return;
            case 3:
                final q3 entry = (q3) this.target;
                entry.a.a((String) this.argument, this.time);
                entry.a.b(entry.toString());
                return;
            default:
                final i_2 handler = (i_2) this.target;
                final Uri uri = (Uri) this.argument;
                // When handler.k() returns false, nothing happens at all, not even the skip
                // message.
                if (handler.k()) {
                    final DecimalFormat decimalFormat = p0.a;
                    if (uri != null) {
                        final String uriString = uri.toString();
                        if (uriString != null && uriString.length() != 0
                                && !uriString.matches("^(fb|vk)[0-9]{5,}[^:]*://authorize.*access_token=.*")) {
                            final m_2 activityState = handler.c;
                            final q_2 config = handler.j;
                            final H_2 deviceInfo = handler.i;
                            final k0_2 sessionParameters = handler.o;
                            l clickPackage = null;
                            String url = uri.toString();
                            if (url != null && url.length() != 0) {
                                try {
                                    url = URLDecoder.decode(url, "UTF-8");
                                } catch (UnsupportedEncodingException ex) {
                                    LoggerFactory.getLogger().w("Deeplink url decoding failed due to UnsupportedEncodingException. Message: (%s)",
                                            ex.getMessage());
                                } catch (IllegalArgumentException ex) {
                                    LoggerFactory.getLogger().w("Deeplink url decoding failed due to IllegalArgumentException. Message: (%s)",
                                            ex.getMessage());
                                } catch (Exception ex) {
                                    LoggerFactory.getLogger().w("Deeplink url decoding failed. Message: (%s)", ex.getMessage());
                                }
                                LoggerFactory.getLogger().d("Url to parse (%s)", url);
                                final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                                // Allowing unregistered parameters keeps every query parameter
                                // instead of dropping it. Their values pass through the
                                // all-but-NUL sanitizer.
                                sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
                                sanitizer.setAllowUnregisteredParamaters(true);
                                sanitizer.parseUrl(url);
                                final Y_2 builder = QueryParser.parse(sanitizer.getParameterList(), activityState, config,
                                        deviceInfo, sessionParameters);
                                if (builder != null) {
                                    // The builder gets the original undecoded Uri string and the
                                    // stored time, then is built with the label "deeplink".
                                    builder.l = uri.toString();
                                    builder.g = this.time;
                                    clickPackage = builder.h("deeplink");
                                }
                            }
                            // A null result from QueryParser ends run here without logging the
                            // skip message.
                            if (clickPackage == null) {
                                return;
                            }
                            handler.m.e(clickPackage);
                            return;
                        }
                    }
                    handler.d.a("Deep link (" + uri + ") processing skipped");
                }
                return;
        }
    }
}
