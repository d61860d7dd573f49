/*
 * Packs many unrelated roles into one class, each picked by the mode number and by which
 * constructor or factory ran. The five untyped slots hold different objects per role, and every
 * method casts them on the assumption that the matching constructor filled them. The roles shown
 * include a comma-separated queue restored from SharedPreferences, success and failure callbacks
 * for signal generation and ad loading, a timed cue source built from a sorted timestamp index, a
 * camera repository, and a capture node that wires image readers, surfaces and an image processor.
 * They also cover a bitmap decoding path that detects unknown formats before delegating, and a
 * validating builder for audio settings. Calling a method on a holder built for another role fails
 * with a ClassCastException or NullPointerException.
 */
package app.core2;

import app.callbacks.ActionRunnable;

import app.pipeline.AdRegistry;

import app.task.CameraUnavailableException;
import app.task.FileNameBuilder;
import app.task.ImageReaderWrapper;
import app.task.InitializationException;
import app.task.NodeCaptureCallback;
import app.task.OutputSurface;
import app.task.ReaderHandle;

import app.camera.imagemeta.MetadataSource;

import app.capture.CloseListener;
import app.capture.ImageAvailableListener;
import app.capture.ImageProcessor;
import app.capture.InputEdge;
import app.capture.NodeConsumer;
import app.capture.OutputEdge;
import app.capture.ProcessorConsumer;

import app.collections.AppLogger;
import app.collections.BackgroundExecutors;
import app.collections.CallbackCombiner;
import app.collections.Checks;
import app.collections.ReaderFactory;
import app.collections.StateChecks;

import ads.core.ImageFormatDetector;

import ads.client.ServiceRegistry;
import ads.client.ViewBinder;

import app.futures.Futures2;

import app.client.ErrorInfo;
import app.client.FlagRegistry;

import app.render.DeferredWorker;

import ads.util.DebugLog;

import ads.signals.QueryResult;
import ads.signals.SignalGenerator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.impl.U_2;
import androidx.camera.core.impl.d0_2;
import androidx.camera.core.impl.e1_2;
import androidx.camera.core.impl.k0_2;
import androidx.camera.core.impl.l0_2;
import androidx.camera.core.impl.o0_2;

import com.google.android.gms.internal.ads.Af;
import com.google.android.gms.internal.ads.Aq;
import com.google.android.gms.internal.ads.Bh;
import com.google.android.gms.internal.ads.Bq;
import com.google.android.gms.internal.ads.Fi;
import com.google.android.gms.internal.ads.Gn;
import com.google.android.gms.internal.ads.Io;
import com.google.android.gms.internal.ads.K7_2;
import com.google.android.gms.internal.ads.Kr;
import com.google.android.gms.internal.ads.Kw;
import com.google.android.gms.internal.ads.Lh;
import com.google.android.gms.internal.ads.Lq;
import com.google.android.gms.internal.ads.Mi;
import com.google.android.gms.internal.ads.Mk;
import com.google.android.gms.internal.ads.No;
import com.google.android.gms.internal.ads.Or;
import com.google.android.gms.internal.ads.Pr;
import com.google.android.gms.internal.ads.Q1_2;
import com.google.android.gms.internal.ads.Qq;
import com.google.android.gms.internal.ads.Ss;
import com.google.android.gms.internal.ads.Vs;
import com.google.android.gms.internal.ads.Wh;
import com.google.android.gms.internal.ads.Ws;
import com.google.android.gms.internal.ads.Xg;
import com.google.android.gms.internal.ads.Xs;
import com.google.android.gms.internal.ads.Xt;
import com.google.android.gms.internal.ads.Zc;
import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.cl_2;
import com.google.android.gms.internal.ads.dj;
import com.google.android.gms.internal.ads.g2_2;
import com.google.android.gms.internal.ads.gd_2;
import com.google.android.gms.internal.ads.hh;
import com.google.android.gms.internal.ads.i2_2;
import com.google.android.gms.internal.ads.k2_2;
import com.google.android.gms.internal.ads.m7_2;
import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.pi;
import com.google.android.gms.internal.ads.q7_2;
import com.google.android.gms.internal.ads.qw;
import com.google.android.gms.internal.ads.ri;
import com.google.android.gms.internal.ads.sf;
import com.google.android.gms.internal.ads.uf;
import com.google.android.gms.internal.ads.vo;
import com.google.android.gms.internal.ads.wd_2;
import com.google.android.gms.internal.ads.xq;
import com.google.android.gms.internal.ads.z4_2;
import com.google.android.gms.internal.ads.zf;
import com.google.android.gms.internal.ads.zh;
import com.google.android.gms.internal.ads.zk;
import com.google.android.gms.internal.ads.zq;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;

import io.sentry.a2_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.Lazy;

import org.json.JSONException;
import org.json.JSONObject;

import app.steps.ImageStep;
import app.steps.TaskFactory;

import app.image.BitmapImage;
import app.image.CloseableImage;
import app.image.EncodedSource;
import app.image.ImageExtras;
import app.image.ImageQuality;
import app.image.QualityLevel;

import app.dispatch4.DispatchHolder;

import app.camera.config.CameraFactory;
import app.camera.config.OptionUnpacker;

import app.audio.AudioSettings;
import app.references.SharedReference;
import app.decoders.BitmapDecoder;
import app.decoding.DecodeOptions;
import app.formats.FormatChecker;
import app.formats.ImageFormatType;
import app.errors.ErrorUtils;
import app.bridge3.TaggedDelegate;
import app.wrapper.DispatchAdapter;
import app.readers.ResourceProvider;
import app.readers.WrappedReader;
import app.media.RawImageReader;
import app.flow.ConsumerSlot;
import app.executors.SerialExecutor;
import app.options.ExecutorOptions;
import app.options.TargetOptions;
import app.targets.OutputTarget;
import dispatch.ServiceDispatcher;
import app.buffers.BufferStep;
import app.transforms.TransformStep;
import app.conversion.ConversionStep;
import app.handlers.ActionHandler;

public final class MultiRoleHolder implements qw, Q1_2, zh, ViewBinder, ActionHandler {
    // Selects which role this holder plays; the object fields are interpreted per mode.
    public int mode;
    /**
     * Meaning per role: queue (mode 12) SharedPreferences; camera repository (mode 6) and list
     * role the lock object; cue role (mode 7) the root node; capture node (mode 1) the config;
     * callbacks the future or loader listener.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;
    public Object extra;

    public static int counter;

    public static MultiRoleHolder instance;

    /**
     * Sets only the mode; all five slots stay null until code assigns them directly, as buildRange
     * expects for its builder role.
     */
    public MultiRoleHolder(int i, boolean z) {
        this.mode = i;
    }

    /**
     * Builds a mode-12 holder, whose deque, key and separator come from the SharedPreferences
     * constructor, and then restores the deque from the stored string. Example: stored "a,,b,"
     * splits with limit -1 into ["a","","b",""], and the empty items are skipped, leaving [a, b].
     * A stored value with no comma, such as "a", fails the contains check and loads nothing.
     */
    public static MultiRoleHolder loadQueue(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        MultiRoleHolder multiRoleHolder = new MultiRoleHolder(sharedPreferences, scheduledThreadPoolExecutor);
        // The deque doubles as the lock, so the clear and the refill appear as one step to other
        // code that locks the same deque.
        synchronized (multiRoleHolder.quaternary) {
            ((ArrayDeque) multiRoleHolder.quaternary).clear();
            String string = ((SharedPreferences) multiRoleHolder.primary).getString((String) multiRoleHolder.extra, "");
            if (!TextUtils.isEmpty(string) && string.contains((String) multiRoleHolder.tertiary)) {
                // The limit of -1 keeps trailing empty strings, so a trailing separator yields an
                // empty item that the loop below must filter out.
                String[] split = string.split((String) multiRoleHolder.tertiary, -1);
                if (split.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String str : split) {
                    if (!TextUtils.isEmpty(str)) {
                        ((ArrayDeque) multiRoleHolder.quaternary).add(str);
                    }
                }
            }
        }
        return multiRoleHolder;
    }

    /**
     * Builds a mode-11 holder; only the context, executor and worker are stored by the
     * constructor, and the two task slots are filled here. When ss.b is false, quaternary is an
     * already completed task holding Ws.a instead of one run on the executor. secondary is always
     * scheduled, and both scheduled tasks get the same failure listener, run on the same executor.
     */
    public static MultiRoleHolder create(Context context, Executor executor, DeferredWorker deferredWorker, Ss ss) {
        MultiRoleHolder multiRoleHolder = new MultiRoleHolder(context, executor, deferredWorker, ss, new Ws(), new Xs());
        if (ss.b) {
            multiRoleHolder.quaternary = Tasks.call(executor, new Vs(multiRoleHolder, 0)).addOnFailureListener(executor, new zk(multiRoleHolder, 23));
        } else {
            multiRoleHolder.quaternary = Tasks.forResult(Ws.a);
        }
        multiRoleHolder.secondary = Tasks.call(executor, new Vs(multiRoleHolder, 1)).addOnFailureListener(executor, new zk(multiRoleHolder, 23));
        return multiRoleHolder;
    }

    @Override
    public void J(Throwable throwable) {
        // Failure callback. Mode 4 handles signal generation and every other mode is treated as an
        // interstitial load, so the slot contents must match the five-object constructor for that
        // role.
        switch (this.mode) {
            case 4:
                String message = throwable.getMessage();
                m7_2 flag = q7_2.p7;
                FlagRegistry registry = FlagRegistry.instance;
                // Flag p7 chooses between the two reporter calls; either way the throwable is
                // reported once before the callback hears of it.
                if (((Boolean) registry.flags.get(flag)).booleanValue()) {
                    ServiceRegistry.INSTANCE.reporter.report("SignalGeneratorImpl.generateSignals", throwable);
                } else {
                    ServiceRegistry.INSTANCE.reporter.recordException("SignalGeneratorImpl.generateSignals", throwable);
                }
                // The tracker is created from the pending future and the extra slot and may be
                // null; the report is filled and flushed only when flag K7_2.e is on and a tracker
                // exists.
                Or tracker = SignalGenerator.createTracker((ListenableFuture) this.primary, (gd_2) this.extra);
                if (((Boolean) K7_2.e.o()).booleanValue() && tracker != null) {
                    Kr kr = (Kr) this.quaternary;
                    kr.e(throwable);
                    kr.a(false);
                    tracker.a(kr);
                    tracker.h();
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // Only this exact message passes through unchanged; any other is prefixed.
                    // Example: "timeout" becomes "Internal error. timeout", and a null message
                    // becomes "Internal error. null" through String.valueOf.
                    if (!"Unknown format is no longer supported.".equals(message)) {
                        message = "Internal error. ".concat(String.valueOf(message));
                    }
                    ((Zc) this.tertiary).j(message);
                } catch (RemoteException e) {
                    DebugLog.error("", e);
                }
                return;
            default:
                DebugLog.error("Interstitial ad failed to load", throwable);
                // Converts the throwable into an ErrorInfo using field l of the hh object from the
                // loader's H provider; its code is used below for logging and reporting.
                ErrorInfo errorInfo = bt.w(throwable, ((hh) ((Af) this.quaternary).H.zzb()).l);
                // Everything below runs under the lock on the Bq loader, the same lock the success
                // path in e takes, so clearing i and notifying listeners cannot interleave with a
                // concurrent success.
                synchronized (((Bq) this.secondary)) {
                    ((Bq) this.secondary).i = null;
                    ((Lh) ((Af) this.quaternary).D.zzb()).d0(errorInfo);
                    // With flag M7 on, two zq tasks carrying the error are queued on the loader's
                    // executor b in index order 0 then 1; they run later, outside this lock.
                    if (((Boolean) FlagRegistry.instance.flags.get(q7_2.M7)).booleanValue()) {
                        ((Bq) this.secondary).b.execute(new zq(this, errorInfo, 0));
                        ((Bq) this.secondary).b.execute(new zq(this, errorInfo, 1));
                    }
                    Kw.E("InterstitialAdLoader.onFailure", errorInfo.code, throwable);
                    ((No) this.primary).zza();
                    Or failureTracker;
                    // The tracker in the extra slot is used only when flag K7_2.c is on and it is
                    // non-null; otherwise the report is filled with the ErrorInfo and sent through
                    // the loader's g sink, so each failure produces exactly one report.
                    if (((Boolean) K7_2.c.o()).booleanValue() && (failureTracker = (Or) this.extra) != null) {
                        failureTracker.c(errorInfo);
                        Kr failedReport = (Kr) this.tertiary;
                        failedReport.e(throwable);
                        failedReport.a(false);
                        failureTracker.a(failedReport);
                        failureTracker.h();
                    } else {
                        Pr g = ((Bq) this.secondary).g;
                        Kr report = (Kr) this.tertiary;
                        report.f(errorInfo);
                        report.e(throwable);
                        report.a(false);
                        g.b(report.H1());
                    }
                }
                return;
        }
    }

    /**
     * Chaining setter that stores the source in tertiary and returns this, so calls can be strung
     * together before B1 builds the result.
     */
    @Override
    public zh a(mq source) {
        this.tertiary = source;
        return this;
    }

    /**
     * Returns the timestamp at sampleIndex from the sorted, distinct array built by the cue-role
     * constructor; an index outside 0 to zza_3()-1 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public long b(int sampleIndex) {
        return ((long[]) this.extra)[sampleIndex];
    }

    /**
     * Chaining setter for the sink; it shares the extra slot that b and zza_3 read as a long array
     * in the cue role, so it must only be called on holders used with B1.
     */
    @Override
    public zh c(xq sink) {
        this.extra = sink;
        return this;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void e(Object obj) {
        // Success callback, split by role like J: mode 4 receives a QueryResult, every other mode
        // receives a loaded ad result.
        switch (this.mode) {
            case 4:
                Zc zc = (Zc) this.tertiary;
                Kr kr = (Kr) this.quaternary;
                ListenableFuture listenableFuture = (ListenableFuture) this.primary;
                QueryResult queryResult = (QueryResult) obj;
                Or tracker = SignalGenerator.createTracker(listenableFuture, (gd_2) this.extra);
                SignalGenerator generator = (SignalGenerator) this.secondary;
                String str = generator.identifierKey;
                String str2 = generator.countKey;
                // The generated flag is set before any checks, so it is true even when generation
                // turns out to be disabled or the request JSON is rejected.
                generator.generated.set(true);
                m7_2 flag = q7_2.k7;
                FlagRegistry registry = FlagRegistry.instance;
                // When flag k7 is off, the callback only hears that generation is disabled, and
                // the report is flushed with that reason when the tracker is enabled and present.
                if (!((Boolean) registry.flags.get(flag)).booleanValue()) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        zc.j("QueryInfo generation has been disabled.");
                    } catch (RemoteException e) {
                        DebugLog.warn("QueryInfo generation has been disabled.".concat(e.toString()));
                    }
                    if (((Boolean) K7_2.e.o()).booleanValue() && tracker != null) {
                        kr.i("QueryInfo generation has been disabled.");
                        kr.a(false);
                        tracker.a(kr);
                        tracker.h();
                    }
                } else {
                    try {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            // A null QueryResult is passed on as three nulls and counted as a
                            // success, without any JSON checks.
                            if (queryResult != null) {
                                JSONObject jSONObject = null;
                                try {
                                    jSONObject = new JSONObject(queryResult.requestJson);
                                } catch (JSONException e2) {
                                    DebugLog.info("Failed to create JSON object from the request string.");
                                    zc.j("Internal error for request JSON: " + e2.toString());
                                    kr.e(e2);
                                    kr.a(false);
                                    ServiceRegistry.INSTANCE.reporter.recordException("SignalGeneratorImpl.generateSignals.onSuccess", e2);
                                }
                                if (jSONObject != null) {
                                    // A missing or empty request_id is treated as an internal
                                    // error, and the callback gets no query.
                                    if (TextUtils.isEmpty(jSONObject.optString("request_id", ""))) {
                                        DebugLog.info("The request ID is empty in request JSON.");
                                        zc.j("Internal error: request ID is empty in request JSON.");
                                        kr.i("Request ID empty");
                                        kr.a(false);
                                    } else {
                                        Bundle bundle = queryResult.extras;
                                        // The count is added only when the bundle lacks it, using
                                        // -1 as the absent marker. Example: a bundle without the
                                        // key receives requestCount.get(), while one that already
                                        // holds 0 keeps 0.
                                        if (generator.includeCount && bundle != null && bundle.getInt(str2, -1) == -1) {
                                            bundle.putInt(str2, generator.requestCount.get());
                                        }
                                        if (generator.includeIdentifier && bundle != null && TextUtils.isEmpty(bundle.getString(str))) {
                                            // The identifier is resolved at most once and cached
                                            // on the generator; later calls reuse it while it
                                            // stays non-empty.
                                            if (TextUtils.isEmpty(generator.identifier)) {
                                                generator.identifier = ServiceRegistry.INSTANCE.utilities.resolveString(generator.context, generator.settings.value);
                                            }
                                            bundle.putString(str, generator.identifier);
                                        }
                                        zc.f0(queryResult.query, queryResult.requestJson, bundle);
                                        kr.a(true);
                                    }
                                }
                            } else {
                                zc.f0(null, null, null);
                                kr.a(true);
                            }
                        } catch (RemoteException e3) {
                            kr.e(e3);
                            kr.a(false);
                            DebugLog.error("", e3);
                            ServiceRegistry.INSTANCE.reporter.recordException("SignalGeneratorImpl.generateSignals.onSuccess", e3);
                        }
                    } catch (Throwable th) {
                        if (((Boolean) K7_2.e.o()).booleanValue() && tracker != null) {
                            tracker.a(kr);
                            tracker.h();
                        }
                        throw th;
                    }
                    if (((Boolean) K7_2.e.o()).booleanValue() && tracker != null) {
                        tracker.a(kr);
                        tracker.h();
                    }
                }
                return;
            default:
                // Cast to dj and then used through its Xg type; the fields a, f and g read below
                // come from that object.
                Xg xg = (dj) obj;
                synchronized (((Bq) this.secondary)) {
                    ((Bq) this.secondary).i = null;
                    m7_2 loaderFlag = q7_2.M7;
                    FlagRegistry flagRegistry = FlagRegistry.instance;
                    // With flag M7 on, the loader's d and e values are copied into the ri object
                    // inside the result before the result is handed to the listener in primary.
                    if (((Boolean) flagRegistry.flags.get(loaderFlag)).booleanValue()) {
                        z4_2 holder = xg.g.a;
                        Bq bq = (Bq) this.secondary;
                        Io io = bq.d;
                        ri riVar = (ri) holder.b;
                        riVar.b = io;
                        riVar.e = bq.e;
                    }
                    ((No) this.primary).g(xg);
                    // The same flag then queues two Aq tasks on the loader's executor, in index
                    // order 0 then 1, after the listener has been given the result.
                    if (((Boolean) flagRegistry.flags.get(loaderFlag)).booleanValue()) {
                        ((Bq) this.secondary).b.execute(new Aq(this, 0));
                        ((Bq) this.secondary).b.execute(new Aq(this, 1));
                    }
                    Or successTracker;
                    // Same choice as the failure path: the tracker when flag K7_2.c is on and one
                    // exists, else the loader's g sink. The report records xg.a.b and xg.f.a and
                    // is marked successful.
                    if (((Boolean) K7_2.c.o()).booleanValue() && (successTracker = (Or) this.extra) != null) {
                        successTracker.g(xg.a.b);
                        successTracker.e(xg.f.a);
                        Kr trackedReport = (Kr) this.tertiary;
                        trackedReport.a(true);
                        successTracker.a(trackedReport);
                        successTracker.h();
                    } else {
                        Pr g = ((Bq) this.secondary).g;
                        Kr report = (Kr) this.tertiary;
                        report.c(xg.a.b);
                        report.l(xg.f.a);
                        report.a(true);
                        g.b(report.H1());
                    }
                }
                return;
        }
    }

    @Override
    public void bindView(View view) {
        vo voVar = (vo) this.quaternary;
        cl_2 loader = (cl_2) ((Gn) this.secondary).e;
        Qq qq = (Qq) this.extra;
        Lq lq = (Lq) this.tertiary;
        Mk mk = new Mk(new Mi(26), null, 1);
        DispatchHolder dispatchHolder = new DispatchHolder(qq, lq, null);
        zf zfVar = ((Af) loader.b).a(dispatchHolder, mk);
        zk zkVar = new zk(zfVar, 10);
        synchronized (voVar) {
            voVar.a = zkVar;
        }
        dj r0 = zfVar.r0();
        ((wd_2) this.primary).a(r0);
    }

    /**
     * Validates and builds AudioSettings: the range in primary and the range in quaternary are
     * required, and the other three values may stay null. Example: with both ranges null the
     * message names " bitrate" and then " sampleRate"; with both set, the slots go to the
     * constructor in the order primary, extra, tertiary, quaternary, secondary.
     */
    public AudioSettings buildRange() {
        String str = this.primary == null ? " bitrate" : "";
        if (this.quaternary == null) {
            str = FileNameBuilder.join(str, " sampleRate");
        }
        if (str.isEmpty()) {
            return new AudioSettings((Range) this.primary, (Integer) this.extra, (Integer) this.tertiary, (Range) this.quaternary, (Integer) this.secondary);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Uses the lock object from the default single-int constructor and removes the item from its
     * tertiary list; an item that is not present leaves the list unchanged.
     */
    public void removeItem(SentryApi sentryApi) {
        synchronized (this.primary) {
            ((ArrayList) this.tertiary).remove(sentryApi);
        }
    }

    /**
     * Builds the cues active at the given time: image cues first, in the order root.h reports
     * them, then text cues in ascending region-key order from the TreeMap. The root fills the pair
     * list (region key, image key) and the per-region text builders.
     */
    @Override
    public ArrayList i(long time) {
        Map styleMap = (Map) this.tertiary;
        HashMap layoutMap = (HashMap) this.quaternary;
        HashMap imageMap = (HashMap) this.secondary;
        i2_2 root = (i2_2) this.primary;
        ArrayList arrayList = new ArrayList();
        root.h(time, root.h, arrayList);
        TreeMap treeMap = new TreeMap();
        root.j(time, false, root.h, treeMap);
        root.i(time, styleMap, layoutMap, root.h, treeMap);
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Pair pair = (Pair) arrayList.get(i);
            String str = (String) imageMap.get(pair.second);
            // Image keys without stored data are skipped. Stored data is Base64 text decoded with
            // flags 0 and then decoded to a Bitmap.
            if (str != null) {
                byte[] decode = Base64.decode(str, 0);
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                k2_2 layout = (k2_2) layoutMap.get(pair.first);
                // getClass forces a NullPointerException right here if the cue names a region that
                // has no layout.
                layout.getClass();
                float position = layout.b;
                float line = layout.c;
                int lineAnchor = layout.e;
                float width = layout.f;
                float height = layout.g;
                int verticalType = layout.j;
                arrayList2.add(new pi(null, null, null, decodeByteArray, line, 0, lineAnchor, position, 0, Integer.MIN_VALUE, -3.4028235E38F, width, height, verticalType, 0.0F));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            k2_2 layout = (k2_2) layoutMap.get(entry.getKey());
            layout.getClass();
            Wh value = (Wh) entry.getValue();
            CharSequence text = value.a;
            text.getClass();
            SpannableStringBuilder builder = (SpannableStringBuilder) text;
            // Text covered by g2_2 spans is removed outright, not just unstyled, before whitespace
            // is normalized.
            for (g2_2 span : builder.getSpans(0, builder.length(), g2_2.class)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "");
            }
            // Collapse runs of spaces and trim spaces around line breaks.
            int start = 0;
            while (start < builder.length()) {
                int next = start + 1;
                // At each space, counts the spaces that follow and deletes that many starting at
                // the current position, leaving one. Example: in "a   b" the space at index 1 has
                // end 4, extraSpaces 2, and delete(1,3) gives "a b".
                if (builder.charAt(start) == ' ') {
                    int end = next;
                    while (end < builder.length() && builder.charAt(end) == ' ') {
                        end++;
                    }
                    int extraSpaces = end - next;
                    if (extraSpaces > 0) {
                        builder.delete(start, start + extraSpaces);
                    }
                }
                start = next;
            }
            // After collapsing, the steps below trim the text. Example: "x \n y " loses the space
            // after the newline ("x \ny "), then the trailing space ("x \ny"), then the space
            // before the newline, giving "x\ny".
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // The bound length-1 keeps charAt(following) in range, and the length is re-read on
            // each pass because deletions shorten the text. Each newline drops at most one space,
            // which is enough once runs are collapsed.
            for (int index = 0; index < builder.length() - 1; index++) {
                if (builder.charAt(index) == '\n') {
                    int following = index + 1;
                    if (builder.charAt(following) == ' ') {
                        builder.delete(following, index + 2);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Deleting the space at index moves the newline into index, and the loop's increment
            // then steps past it.
            for (int index = 0; index < builder.length() - 1; index++) {
                if (builder.charAt(index) == ' ') {
                    int following = index + 1;
                    if (builder.charAt(following) == '\n') {
                        builder.delete(index, following);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Copies line, anchor, position, size and vertical settings from the region layout
            // onto the text builder before building the cue.
            float line = layout.c;
            int lineType = layout.d;
            value.e = line;
            value.f = lineType;
            value.g = layout.e;
            value.h = layout.b;
            value.l = layout.f;
            float textSize = layout.i;
            int textSizeType = layout.h;
            value.k = textSize;
            value.j = textSizeType;
            value.n = layout.j;
            arrayList2.add(value.a());
        }
        return arrayList2;
    }

    /**
     * Must run on the main thread after the capture-node constructor has wired the registry; the
     * requireNonNull calls fail fast if the input edge, main reader or main surface is missing.
     */
    public void release() {
        Checks.assertMainThread();
        AdRegistry registry = (AdRegistry) this.tertiary;
        registry.getClass();
        Checks.assertMainThread();
        InputEdge inputEdge = (InputEdge) registry.inputEdge;
        Objects.requireNonNull(inputEdge);
        ReaderHandle snapshotTerminalNode = (ReaderHandle) registry.primaryReader;
        Objects.requireNonNull(snapshotTerminalNode);
        ReaderHandle processingTerminalNode = (ReaderHandle) registry.secondaryReader;
        ReaderHandle postviewTerminalNode = (ReaderHandle) registry.postviewReader;
        d0_2 surface = inputEdge.surface;
        Objects.requireNonNull(surface);
        surface.a();
        d0_2 closedSurface = inputEdge.surface;
        Objects.requireNonNull(closedSurface);
        // Closing the terminal reader is deferred until the closed surface's future e completes,
        // and runs on the main executor. CloseListener kinds 0, 1 and 2 pair the main, postview
        // and processing readers with their surfaces.
        Futures2.wrap(closedSurface.e).addListener(new CloseListener(snapshotTerminalNode, 0), BackgroundExecutors.mainExecutor());
        d0_2 postviewSurface = inputEdge.postviewSurface;
        if (postviewSurface != null) {
            postviewSurface.a();
            Futures2.wrap(inputEdge.postviewSurface.e).addListener(new CloseListener(postviewTerminalNode, 1), BackgroundExecutors.mainExecutor());
        }
        // The secondary surface exists only when the node was built with two output formats on the
        // non-z path, so both conditions are checked before closing it.
        if (inputEdge.outputFormats.size() > 1) {
            d0_2 secondarySurface = inputEdge.secondarySurface;
            if (secondarySurface != null) {
                secondarySurface.a();
                Futures2.wrap(inputEdge.secondarySurface.e).addListener(new CloseListener(processingTerminalNode, 2), BackgroundExecutors.mainExecutor());
            }
        }
        ((ImageProcessor) this.quaternary).getClass();
    }

    public BitmapImage decodeBitmap(EncodedSource source, DecodeOptions options) {
        // The decoder returns a shared reference that this method owns. If building the image
        // fails, it is closed quietly and the error is rethrown; on success it is closed after the
        // BitmapImage is created from it.
        SharedReference reference = ((BitmapDecoder) this.quaternary).decode(source, options.bitmapConfig);
        BitmapImage image;
        try {
            reference.getClass();
            ImageQuality quality = ImageQuality.FULL;
            // parseMetadata runs before each dimension is read, so width and height are valid even
            // if the source had not been parsed yet.
            source.parseMetadata();
            int width = source.width;
            source.parseMetadata();
            int height = source.height;
            int sequence = BitmapImage.sequence;
            image = new BitmapImage(reference, quality, width, height);
            Boolean rounded = Boolean.FALSE;
            // is_rounded is set to false only when ImageExtras lists it as a supported key;
            // otherwise the extras stay empty.
            if (ImageExtras.SUPPORTED_KEYS.contains("is_rounded")) {
                image.extras.put("is_rounded", rounded);
            }
        } catch (Throwable th) {
            SharedReference.closeQuietly(reference);
            throw th;
        }
        reference.close();
        return image;
    }

    @Override
    public CloseableImage decode(EncodedSource source, int length, QualityLevel qualityLevel, DecodeOptions options) {
        options.getClass();
        source.parseMetadata();
        ImageFormatType format = source.format;
        // Only a null or UNKNOWN format triggers detection from the stream, and the result is
        // stored on the source so the a2_2 delegate sees it. With no stream the format is left as
        // it was.
        if (format == null || format == ImageFormatType.UNKNOWN) {
            InputStream stream = source.getInputStream();
            if (stream != null) {
                Lazy checker = FormatChecker.INSTANCE;
                ImageFormatType detected;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    detected = ImageFormatDetector.detect(stream);
                } catch (IOException e) {
                    // IOException from detection is passed to ErrorUtils.rethrow. The throw after
                    // it makes the compiler see that this path never continues to the assignment.
                    ErrorUtils.rethrow(e);
                    throw null;
                }
                source.format = detected;
            }
        }
        return ((a2_2) this.secondary).m(source, length, qualityLevel, options);
    }

    /**
     * Returns a copy of the cameras made under the lock, in the order they were added, so callers
     * can iterate without holding it.
     */
    public LinkedHashSet getCameras() {
        synchronized (this.primary) {
            return new LinkedHashSet<>(((LinkedHashMap) this.extra).values());
        }
    }

    /**
     * Camera IDs are copied into a LinkedHashSet, so duplicates are visited once in their original
     * order. Re-adding an ID replaces the earlier camera, and cameras added before a
     * CameraUnavailableException stay in the map when it is rethrown as InitializationException.
     */
    public void addCameras(CameraFactory cameraFactory) throws InitializationException {
        synchronized (this.primary) {
            try {
                cameraFactory.getClass();
                for (String str : new LinkedHashSet<>(cameraFactory.cameraIds)) {
                    AppLogger.debug("CameraRepository", "Added camera: " + str);
                    ((LinkedHashMap) this.extra).put(str, cameraFactory.getCamera(str));
                }
            } catch (CameraUnavailableException e) {
                throw new InitializationException(e);
            }
        }
    }

    @Override
    public uf B1() {
        Xt.I(Fi.class, (Fi) this.quaternary);
        Xt.I(Bh.class, (Bh) this.secondary);
        return new uf((sf) this.primary, new Mi(16), (Fi) this.quaternary, (Bh) this.secondary, new zk(8, false), (xq) this.extra, (mq) this.tertiary);
    }

    /**
     * Count of distinct timestamps in the cue role, the upper bound for indices passed to b.
     */
    @Override
    public int zza_3() {
        return ((long[]) this.extra).length;
    }

    /**
     * Mode 6 sets up the camera repository: a lock, an insertion-ordered camera map and a set.
     * Every other mode gets the list role: a lock, an ActionRunnable bound to this, two lists, and
     * a Handler on the main looper.
     */
    public MultiRoleHolder(int i) {
        this.mode = i;
        switch (i) {
            case 6:
                Object cameraLock = new Object();
                this.primary = cameraLock;
                this.extra = new LinkedHashMap();
                this.tertiary = new HashSet();
                break;
            default:
                Object lock = new Object();
                this.primary = lock;
                this.secondary = new ActionRunnable(this, 16);
                this.tertiary = new ArrayList();
                this.quaternary = new ArrayList();
                this.extra = new Handler(Looper.getMainLooper());
                break;
        }
    }

    /**
     * Mode 8 stores only the factory; the remaining B1 inputs must be set before B1 is called.
     */
    public MultiRoleHolder(sf factory) {
        this.mode = 8;
        this.primary = factory;
    }

    @Override
    public void zzb() {
    }

    /**
     * Mode 7 cue role. Styles are kept as an unmodifiable view, and every time reported by the
     * root goes into a TreeSet, so the index is sorted with no duplicates. Example: times 5, 1, 5,
     * 3 become [1, 3, 5], so zza_3() is 3 and b(0) is 1.
     */
    public MultiRoleHolder(i2_2 root, HashMap hashMap, HashMap hashMap2, HashMap hashMap3) {
        this.mode = 7;
        this.primary = root;
        this.quaternary = hashMap2;
        this.secondary = hashMap3;
        this.tertiary = Collections.unmodifiableMap(hashMap);
        TreeSet treeSet = new TreeSet();
        int i = 0;
        root.g(treeSet, false);
        long[] timestamps = new long[treeSet.size()];
        Iterator iterator = treeSet.iterator();
        while (iterator.hasNext()) {
            timestamps[i] = (Long) iterator.next();
            i++;
        }
        this.extra = timestamps;
    }

    /**
     * Generic constructor used by the callback roles. The argument order differs from the slot
     * order: obj goes to secondary, obj2 to primary, obj3 to extra, obj4 to tertiary, and obj5 to
     * quaternary.
     */
    public MultiRoleHolder(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.mode = i;
        this.primary = obj2;
        this.extra = obj3;
        this.tertiary = obj4;
        this.quaternary = obj5;
        this.secondary = obj;
    }

    /**
     * Mode 11 stores only the context, executor and worker; ss, ws and xs are not kept here, and
     * create fills the task slots afterwards.
     */
    public MultiRoleHolder(Context context, Executor executor, DeferredWorker deferredWorker, Ss ss, Ws ws, Xs xs) {
        this.mode = 11;
        this.primary = context;
        this.extra = executor;
        this.tertiary = deferredWorker;
    }

    public MultiRoleHolder(Boolean bool, Double d) {
        // Delegates with no second or third double and a false second flag, so the stored combined
        // flag is always false for this overload.
        this(bool, d, (Double) null, Boolean.FALSE, (Double) null);
    }

    public MultiRoleHolder(Boolean bool, Double d, Double d2) {
        this(bool, d, d2, Boolean.FALSE, (Double) null);
    }

    /**
     * Mode 13. quaternary holds true only when both flags are true, e.g. (true, 1.0, null, true,
     * null) stores true; a null first flag throws when it is unboxed.
     */
    public MultiRoleHolder(Boolean bool, Double d, Double d2, Boolean bool2, Double d3) {
        this.mode = 13;
        this.primary = bool;
        this.extra = d;
        this.tertiary = d2;
        this.quaternary = bool.booleanValue() && bool2.booleanValue();
        this.secondary = d3;
    }

    /**
     * Mode 12 queue role: the preferences key and the "," separator used by loadQueue are fixed
     * here, and the deque starts empty.
     */
    public MultiRoleHolder(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.mode = 12;
        this.quaternary = new ArrayDeque();
        this.primary = sharedPreferences;
        this.extra = "topic_operation_queue";
        this.tertiary = ",";
        this.secondary = scheduledThreadPoolExecutor;
    }

    /**
     * Mode 1 capture node; it must be built on the main thread. It unpacks the config into a
     * session config, chooses the output formats, creates the image readers and surfaces, records
     * them in a fresh registry, and connects the registry to a new ImageProcessor through an
     * OutputEdge.
     */
    public MultiRoleHolder(k0_2 config, Size size, CameraCharacteristics cameraCharacteristics, boolean z, Size postviewSize, int postviewFormat) {
        this.mode = 1;
        Checks.assertMainThread();
        this.primary = config;
        OptionUnpacker unpacker = (OptionUnpacker) config.j(e1_2.A9, null);
        // The config must supply an option unpacker; without one the error names the target,
        // falling back to the config's toString.
        if (unpacker == null) {
            String fallbackName = config.toString();
            throw new IllegalStateException("Implementation is missing option unpacker for " + (String) config.j(TargetOptions.TARGET_NAME, fallbackName));
        }
        U_2 builder = new U_2();
        unpacker.unpack(config, builder);
        this.extra = builder.e();
        AdRegistry registry = new AdRegistry(1, false);
        registry.activeRequest = null;
        registry.wrappedReader = null;
        this.tertiary = registry;
        SerialExecutor defaultExecutor = BackgroundExecutors.sequentialExecutor();
        Executor executor = (Executor) config.j(ExecutorOptions.EXECUTOR, defaultExecutor);
        Objects.requireNonNull(executor);
        ImageProcessor processor = new ImageProcessor(executor, cameraCharacteristics);
        this.quaternary = processor;
        ArrayList arrayList = new ArrayList();
        // A non-zero l9 option requests two outputs, 32 and 256, which enables the secondary
        // reader. Otherwise a single format is used: k0_2.e if set, else 4101 or 32 when k9 equals
        // one of them, else 256.
        if (((Integer) config.j(l0_2.l9, Integer.valueOf(0))).intValue() != 0) {
            arrayList.add(Integer.valueOf(32));
            arrayList.add(Integer.valueOf(256));
        } else {
            Integer num = (Integer) config.j(k0_2.e, null);
            int intValue = num != null ? num.intValue() : 256;
            if (num == null) {
                Integer num2 = (Integer) config.j(l0_2.k9, null);
                if (num2 != null && num2.intValue() == 4101) {
                    intValue = 4101;
                } else if (num2 != null && num2.intValue() == 32) {
                    intValue = 32;
                }
            }
            arrayList.add(Integer.valueOf(intValue));
        }
        int inputFormat = config.getInputFormat();
        if (config.j(k0_2.g, null) != null) {
            throw new ClassCastException();
        }
        ConsumerSlot imageSlot = new ConsumerSlot();
        ConsumerSlot requestSlot = new ConsumerSlot();
        InputEdge inputEdge = new InputEdge(size, inputFormat, arrayList, z, postviewSize, postviewFormat, imageSlot, requestSlot);
        this.secondary = inputEdge;
        // The registry must not already have an input edge or main reader, so one registry is
        // wired into only one node.
        StateChecks.checkState("CaptureNode does not support recreation yet.", registry.inputEdge == null && registry.primaryReader == null);
        registry.inputEdge = inputEdge;
        NodeCaptureCallback nodeCallback = new NodeCaptureCallback(registry, 1);
        boolean hasSecondary = arrayList.size() > 1;
        ImageReaderWrapper secondaryReader;
        o0_2 reader;
        androidx.camera.core.impl.o_2 captureCallback;
        NodeConsumer consumer;
        androidx.camera.core.impl.o_2 secondaryCallback;
        // Without z: two formats give a 256 reader plus a 32 secondary reader, each with the node
        // callback combined with its own. One format gives a single reader of the input format.
        // With z, a wrapped raw reader is used, stored on the registry, fed only the node
        // callback, and consumed by kind 1 instead of kind 0.
        if (!z) {
            if (hasSecondary) {
                int width = size.getWidth();
                int height = size.getHeight();
                ImageReaderWrapper jpegReader = new ImageReaderWrapper(width, height, 256, 4);
                captureCallback = CallbackCombiner.combine(nodeCallback, jpegReader.captureCallback);
                int secondaryWidth = size.getWidth();
                int secondaryHeight = size.getHeight();
                secondaryReader = new ImageReaderWrapper(secondaryWidth, secondaryHeight, 32, 4);
                secondaryCallback = CallbackCombiner.combine(nodeCallback, secondaryReader.captureCallback);
                reader = jpegReader;
            } else {
                int width = size.getWidth();
                int height = size.getHeight();
                ImageReaderWrapper imageReader = new ImageReaderWrapper(width, height, inputFormat, 4);
                reader = imageReader;
                captureCallback = CallbackCombiner.combine(nodeCallback, imageReader.captureCallback);
                secondaryReader = null;
                secondaryCallback = null;
            }
            consumer = new NodeConsumer(registry, 0);
        } else {
            RawImageReader rawReader = ReaderFactory.create(size.getWidth(), size.getHeight(), inputFormat, 4);
            reader = new WrappedReader(rawReader);
            registry.wrappedReader = reader;
            consumer = new NodeConsumer(registry, 1);
            captureCallback = nodeCallback;
            secondaryCallback = null;
            secondaryReader = null;
        }
        inputEdge.captureCallback = captureCallback;
        if (hasSecondary && secondaryCallback != null) {
            inputEdge.secondaryCaptureCallback = secondaryCallback;
        }
        // The main surface is set exactly once and wraps the reader's surface at the input size
        // and format; image arrival is delivered on the main executor.
        Surface surface = reader.getSurface();
        Objects.requireNonNull(surface);
        StateChecks.checkState("The surface is already set.", inputEdge.surface == null);
        inputEdge.surface = new OutputSurface(surface, size, inputFormat);
        registry.primaryReader = new ReaderHandle(reader);
        reader.n(new ImageAvailableListener(registry, 1), BackgroundExecutors.mainExecutor());
        // A postview reader and surface are added only when a postview size is given, using the
        // postview size and format.
        if (postviewSize != null) {
            RawImageReader postviewReader = ReaderFactory.create(postviewSize.getWidth(), postviewSize.getHeight(), postviewFormat, 4);
            postviewReader.n(new ImageAvailableListener(registry, 0), BackgroundExecutors.mainExecutor());
            registry.postviewReader = new ReaderHandle(postviewReader);
            Surface postviewSurface = postviewReader.getSurface();
            inputEdge.postviewSurface = new OutputSurface(postviewSurface, postviewSize, postviewFormat);
        }
        if (hasSecondary && secondaryReader != null) {
            Surface secondarySurface = secondaryReader.getSurface();
            StateChecks.checkState("The secondary surface is already set.", inputEdge.secondarySurface == null);
            inputEdge.secondarySurface = new OutputSurface(secondarySurface, size, inputFormat);
            registry.secondaryReader = new ReaderHandle(secondaryReader);
            secondaryReader.n(new ImageAvailableListener(registry, 1), BackgroundExecutors.mainExecutor());
        }
        // Images go to the node consumer chosen above, and requests go to consumer kind 2; the
        // processor side gets its own pair of slots through the OutputEdge.
        imageSlot.consumer = consumer;
        requestSlot.consumer = new NodeConsumer(registry, 2);
        ConsumerSlot processorImageSlot = new ConsumerSlot();
        ConsumerSlot processorRequestSlot = new ConsumerSlot();
        OutputEdge outputEdge = new OutputEdge(processorImageSlot, processorRequestSlot, inputFormat, arrayList);
        registry.outputEdge = outputEdge;
        processor.edge = outputEdge;
        processorImageSlot.consumer = new ProcessorConsumer(processor, 0);
        processorRequestSlot.consumer = new ProcessorConsumer(processor, 1);
        processor.metadataSource = new MetadataSource(3);
        OutputTarget target = processor.target;
        processor.delegate = new TaggedDelegate(target, 5);
        processor.imageStep = new ImageStep(2);
        processor.dispatcher = new ServiceDispatcher(2);
        processor.bufferStep = new BufferStep(2);
        processor.transformStep = new TransformStep(2);
        processor.taskFactory = new TaskFactory(2);
        // The conversion step is created only for input format 35 or when the processor forces
        // conversion; otherwise it is left as the processor has it.
        if (inputFormat == 35 || processor.forceConversion) {
            processor.conversionStep = new ConversionStep(2);
        }
    }

    /**
     * Mode 14 decoding role. The a2_2 delegate is created with this holder, and decode forwards to
     * it once the format is known.
     */
    public MultiRoleHolder(TaggedDelegate taggedDelegate, DispatchAdapter dispatchAdapter, ResourceProvider resourceProvider, BitmapDecoder bitmapDecoder) {
        this.mode = 14;
        this.secondary = new a2_2(this);
        this.primary = taggedDelegate;
        this.extra = dispatchAdapter;
        this.tertiary = resourceProvider;
        this.quaternary = bitmapDecoder;
    }
}
