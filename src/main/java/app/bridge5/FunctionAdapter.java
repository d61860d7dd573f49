/*
 * Gathers many small single-method callbacks behind one class and uses the integer kind to pick,
 * inside some of them, which static helper or player call to run. Each interface method casts its
 * untyped argument to the type that branch expects. A kind that does not match the method being
 * called therefore either falls to that method's default branch or fails the cast. Several methods
 * ignore kind and always forward to one helper. The static create builds a feature Handle and does
 * not use kind.
 */
package app.bridge5;

import android.app.Activity;
import android.app.UiModeManager;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.SubscriptionManager;
import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.audio.DefaultGainProvider;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import callback.Callback;

import com.applovin.impl.w3;
import com.applovin.impl.y3_2;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.google.android.gms.internal.ads.Hb_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.swmansion.worklets.WorkletsMessageQueueThreadBase;

import event.ClientEvent;

import feature.DefaultHandle;
import feature.EnabledHandle;
import feature.Feature;
import feature.FeatureOverrides;
import feature.FeatureRegistry;
import feature.Handle;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.Jd;
import io.appmetrica.analytics.impl.O7_2;
import io.appmetrica.analytics.impl.Sd_2;
import io.appmetrica.analytics.impl.bl;
import io.appmetrica.analytics.impl.hn;
import io.appmetrica.analytics.impl.j6_2;
import io.appmetrica.analytics.impl.kn;
import io.appmetrica.analytics.impl.pl_2;
import io.appmetrica.analytics.impl.tk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class FunctionAdapter
        implements Consumer,
                ControllerEventListener,
                DebugViewProvider,
                ListenerSet.Event,
                DefaultGainProvider.FadeProvider,
                ListenerSet.IterationFinishedEvent,
                com.adivery.sdk.R0,
                com.adivery.sdk.k0_2,
                w3.b_2,
                Continuation,
                Callback,
                com.horcrux.svg.f_2,
                QueueThreadExceptionHandler,
                Sd_2,
                FunctionWithThrowable,
                j6_2,
                kn {
    /**
     * Fixed at construction. accept, apply_3, a(G0_2), getGainFactorAt, a_5 and then branch on it;
     * the other methods ignore it.
     */
    public final int kind;

    public FunctionAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Returns an EnabledHandle only when all three checks pass, otherwise a DefaultHandle; both
     * get the same i. The checks short-circuit, so the registry instance is consulted only if the
     * feature is neither overridden nor excluded.
     */
    public static Handle create(int i) {
        Feature feature = Feature.DEFAULT;
        boolean enabled = !FeatureOverrides.isOverridden(feature)
                && !FeatureRegistry.isExcluded(feature)
                && FeatureRegistry.getInstance().isEnabled();
        return enabled ? new EnabledHandle(i) : new DefaultHandle(i);
    }

    /**
     * Kind 23 selects Jd.b. Every other kind, including those meant for other methods, selects
     * Jd.a.
     */
    @Override
    public bl a(io.appmetrica.analytics.impl.G0_2 input) {
        switch (this.kind) {
            case 23:
                return Jd.b(input);
            default:
                return Jd.a(input);
        }
    }

    /**
     * Kind 0 seeks the player to its default position. Any other kind clears the media items, so a
     * wrong kind empties the playlist instead of seeking.
     */
    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((MediaPlayer2) obj).seekToDefaultPosition();
                break;
            default:
                ((MediaPlayer2) obj).clearMediaItems();
                break;
        }
    }

    /**
     * The cast matches the kind: kind 19 expects a ClientEvent, 25 a UiModeManager, 27 an
     * Activity, and anything else a SubscriptionManager.
     */
    @Override
    public Object apply_3(Object obj) {
        switch (this.kind) {
            case 19:
                ClientEvent event = (ClientEvent) obj;
                // getClass on the event and the encoder only forces a NullPointerException if
                // either is null, before any bytes are written.
                event.getClass();
                Hb_2 encoder = com.google.firebase.messaging.m_2.a;
                encoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.r(event, byteArrayOutputStream);
                } catch (IOException unused) {
                    // encoding errors are ignored; whatever was written is returned
                }
                return byteArrayOutputStream.toByteArray();
            case 25:
                return O7_2.a((UiModeManager) obj);
            case 27:
                return hn.b((Activity) obj);
            default:
                return pl_2.b((SubscriptionManager) obj);
        }
    }

    /**
     * Ignores kind and its lack of an argument, returning whatever the static helper yields.
     */
    @Override
    public Object get() {
        return com.adivery.sdk.G0_2.n();
    }

    @Override // androidx.media3.common.DebugViewProvider
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        return DebugViewProvider.b(width, height);
    }

    /**
     * Kinds 9, 10 and 11 select helpers d, c and b. Every other kind selects a. The position and
     * duration are passed through unchanged.
     */
    @Override // androidx.media3.common.audio.DefaultGainProvider.FadeProvider
    public float getGainFactorAt(long positionUs, long durationUs) {
        switch (this.kind) {
            case 9:
                return DefaultGainProvider.d(positionUs, durationUs);
            case 10:
                return DefaultGainProvider.c(positionUs, durationUs);
            case 11:
                return DefaultGainProvider.b(positionUs, durationUs);
            default:
                return DefaultGainProvider.a(positionUs, durationUs);
        }
    }

    @Override // com.facebook.react.bridge.queue.QueueThreadExceptionHandler
    public void handleException(Exception exc) {
        WorkletsMessageQueueThreadBase.a(exc);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    /**
     * Kind 15 treats the argument as a Throwable, and every other kind treats it as a Long.
     * Passing the other type throws ClassCastException.
     */
    @Override
    public Object a_5(Object obj) {
        switch (this.kind) {
            case 15:
                return com.adivery.sdk.v_2.a((Throwable) obj);
            default:
                return y3_2.b((Long) obj);
        }
    }

    /**
     * The int argument is unused. The session is cast to SessionCommandSink, which must hold for
     * every session passed here, and only the controller is forwarded.
     */
    @Override
    public ListenableFuture run(MediaSessionImpl mediaSessionImpl, ControllerInfo controllerInfo, int i) {
        return ((SessionCommandSink) mediaSessionImpl).handleRequest(controllerInfo);
    }

    /**
     * Neither argument is kept; kind is always 2, so this instance takes each method's default
     * branch.
     */
    public FunctionAdapter(String str, CommandHandler handler) {
        this.kind = 2;
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.p0((AnalyticsListener) obj, flagSet);
    }

    @Override
    public boolean a(SQLiteDatabase sQLiteDatabase) {
        return tk.a(sQLiteDatabase);
    }

    @Override
    public boolean a(Throwable th) {
        return io.appmetrica.analytics.impl.g2_2.a(th);
    }

    /**
     * The task's result is never read. Kind 17 yields the boxed Integer 403, and every other kind
     * yields -1.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        switch (this.kind) {
            case 17:
                return 403;
            default:
                return -1;
        }
    }
}
