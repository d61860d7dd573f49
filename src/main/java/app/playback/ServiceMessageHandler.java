/*
 * Dispatches messages on one Looper to one of five behaviors chosen by kind: a repeating progress
 * tick for a VideoRequest (0), controller disconnection (1), and media browser client requests
 * unpacked from Bundles and forwarded to the service's handler (2). The others are session
 * callback delivery (3) and codec input queueing for any other kind. The target is cast on every
 * message to the type its kind expects, so kind and target must agree. For kind 2,
 * sendMessageAtTime writes the Binder caller's uid and pid into each message's Bundle, and
 * handleMessage reads them back.
 */
package app.playback;

import tasks.LoadItemRunnable;

import app.ads.ClientConnectRunnable;
import app.bridge5.ControllerCallback;
import app.bridge5.ControllerInfo;
import app.collections.TaskRunnable;
import app.render.ReactiveTask;
import app.support.ActionRunnable;
import app.support.ClientMessenger;
import app.support.MediaMetaData;
import app.support.MediaServiceCompat;
import app.support.MediaServiceImpl;
import app.support.MultiTypeDelegate;
import app.support.Session;
import app.support.SessionCallback;

import receivers.ResultReceiverProxy;

import service.ServiceBinder;

import android.media.MediaCodec;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.media3.common.util.Assertions;

import com.google.android.gms.internal.ads.Xt;
import com.google.android.gms.internal.ads.oF;
import com.google.android.gms.internal.ads.pF;

import java.util.ArrayDeque;

public final class ServiceMessageHandler extends Handler {
    // Selects which kind of target this handler serves and how messages are dispatched.
    public final int kind;
    /**
     * Its required type depends on kind: VideoRequest for 0, ControllerCallback for 1,
     * MediaServiceImpl for 2, SessionCallback for 3, and pF otherwise.
     */
    public Object target;

    /**
     * Binds to the calling thread's Looper, which Handler requires to exist. Target stays null
     * until assigned, and with a null target each handled message clears the queue.
     */
    public ServiceMessageHandler() {
        super();
        this.kind = 2;
    }

    /**
     * On this handler's Looper thread the task runs inline, ahead of anything still queued. From
     * any other thread it is posted and runs in queue order.
     */
    public void runOrPost(Runnable runnable) {
        if (Thread.currentThread() == getLooper().getThread()) {
            runnable.run();
            return;
        }
        post(runnable);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0: {
                VideoRequest videoRequest = (VideoRequest) this.target;
                if (message.what == 1) {
                    // Each tick schedules the next, so one initial message 1 starts a cycle spaced
                    // by progressUpdateInterval rounded to whole milliseconds. Other what values
                    // are ignored.
                    videoRequest.updateProgress();
                    sendMessageDelayed(obtainMessage(1), Math.round(videoRequest.progressUpdateInterval));
                }
                return;
            }
            case 1: {
                ControllerInfo controllerInfo = (ControllerInfo) message.obj;
                ControllerCallback controllerCallback = (ControllerCallback) this.target;
                // Only controllers still registered are disconnected, so a repeated message for an
                // already removed controller does nothing. checkStateNotNull throws if the
                // controller has no callback.
                if (controllerCallback.hasController(controllerInfo)) {
                    Assertions.checkStateNotNull(controllerInfo.callback).onDisconnected();
                    controllerCallback.removeController(controllerInfo);
                }
                return;
            }
            case 2: {
                MediaServiceImpl mediaServiceImpl = (MediaServiceImpl) this.target;
                if (mediaServiceImpl != null) {
                    ServiceBinder serviceBinder = mediaServiceImpl.serviceBinder;
                    Bundle bundle = message.getData();
                    // Each request code becomes one runnable, run or posted on the service's own
                    // handler through runOrPost.
                    switch (message.what) {
                        case 3: {
                            Bundle options = bundle.getBundle("data_options");
                            // A class loader is applied before use so that Parcelables inside can
                            // be read. The same is done for root hints, search extras and action
                            // extras.
                            MultiTypeDelegate.applyClassLoader(options);
                            String mediaId = bundle.getString("data_media_item_id");
                            IBinder binder = bundle.getBinder("data_callback_token");
                            // Wrapping replyTo lets the runnable answer the client that sent this
                            // message.
                            ClientMessenger clientMessenger = new ClientMessenger(message.replyTo);
                            ((MediaServiceImpl) serviceBinder.service).handler.runOrPost(
                                    new LoadItemRunnable(serviceBinder, clientMessenger, mediaId, binder, options, 5, false));
                            break;
                        }
                        case 4: {
                            String mediaId = bundle.getString("data_media_item_id");
                            IBinder binder = bundle.getBinder("data_callback_token");
                            ClientMessenger clientMessenger = new ClientMessenger(message.replyTo);
                            ((MediaServiceImpl) serviceBinder.service).handler.runOrPost(
                                    new TaskRunnable(serviceBinder, clientMessenger, mediaId, binder, 23));
                            break;
                        }
                        case 5: {
                            String mediaId = bundle.getString("data_media_item_id");
                            ResultReceiverProxy resultReceiver = (ResultReceiverProxy) bundle.getParcelable("data_result_receiver");
                            ClientMessenger clientMessenger = new ClientMessenger(message.replyTo);
                            // An empty id or a missing result receiver drops the request without
                            // any reply.
                            if (!TextUtils.isEmpty(mediaId) && resultReceiver != null) {
                                ((MediaServiceImpl) serviceBinder.service).handler.runOrPost(
                                        new TaskRunnable(serviceBinder, clientMessenger, mediaId, resultReceiver, 24));
                            }
                            break;
                        }
                        case 6: {
                            Bundle rootHints = bundle.getBundle("data_root_hints");
                            MultiTypeDelegate.applyClassLoader(rootHints);
                            ClientMessenger clientMessenger = new ClientMessenger(message.replyTo);
                            String packageName = bundle.getString("data_package_name");
                            int callingPid = bundle.getInt("data_calling_pid");
                            // The uid is always set by sendMessageAtTime. The pid is also set
                            // there when Binder reports a positive value; otherwise it is the
                            // client's own value or -1.
                            int callingUid = bundle.getInt("data_calling_uid");
                            ((MediaServiceImpl) serviceBinder.service).handler.runOrPost(
                                    new ClientConnectRunnable(serviceBinder, clientMessenger, callingUid, packageName, callingPid, rootHints));
                            break;
                        }
                        case 7: {
                            ClientMessenger clientMessenger = new ClientMessenger(message.replyTo);
                            ((MediaServiceImpl) serviceBinder.service).handler.runOrPost(
                                    new ReactiveTask(serviceBinder, 20, clientMessenger));
                            break;
                        }
                        case 8: {
                            Bundle searchExtras = bundle.getBundle("data_search_extras");
                            MultiTypeDelegate.applyClassLoader(searchExtras);
                            String query = bundle.getString("data_search_query");
                            ResultReceiverProxy resultReceiver = (ResultReceiverProxy) bundle.getParcelable("data_result_receiver");
                            ClientMessenger clientMessenger = new ClientMessenger(message.replyTo);
                            // As with item lookup, an empty query or a missing receiver means no
                            // search runs.
                            if (!TextUtils.isEmpty(query) && resultReceiver != null) {
                                ((MediaServiceImpl) serviceBinder.service).handler.runOrPost(
                                        new ActionRunnable(serviceBinder, clientMessenger, query, searchExtras, resultReceiver, 0));
                            }
                            break;
                        }
                        case 9: {
                            Bundle actionExtras = bundle.getBundle("data_custom_action_extras");
                            MultiTypeDelegate.applyClassLoader(actionExtras);
                            String action = bundle.getString("data_custom_action");
                            ResultReceiverProxy resultReceiver = (ResultReceiverProxy) bundle.getParcelable("data_result_receiver");
                            ClientMessenger clientMessenger = new ClientMessenger(message.replyTo);
                            // An empty action name or a missing receiver drops the custom action
                            // silently.
                            if (!TextUtils.isEmpty(action) && resultReceiver != null) {
                                ((MediaServiceImpl) serviceBinder.service).handler.runOrPost(
                                        new ActionRunnable(serviceBinder, clientMessenger, action, actionExtras, resultReceiver, 1));
                            }
                            break;
                        }
                        default:
                            // Unknown codes are logged with service version 2 and the client's
                            // version from arg1, then ignored.
                            Log.w("MBServiceCompat", "Unhandled message: " + message + "\n  Service version: " + 2 + "\n  Client version: " + message.arg1);
                            break;
                    }
                } else {
                    // With no service, a null token matches every pending callback and message, so
                    // the whole queue is cleared.
                    removeCallbacksAndMessages(null);
                }
                return;
            }
            case 3:
                if (message.what == 1) {
                    Session session;
                    SessionCallback sessionCallback;
                    ServiceMessageHandler callbackHandler;
                    // The session and handler are read under the callback's lock, and the current
                    // callback under the session's lock. The two locks are taken one after the
                    // other, never together.
                    synchronized (((SessionCallback) this.target).lock) {
                        session = (Session) ((SessionCallback) this.target).sessionRef.get();
                        sessionCallback = (SessionCallback) this.target;
                        callbackHandler = sessionCallback.handler;
                    }
                    if (session != null) {
                        SessionCallback currentCallback;
                        synchronized (session.lock) {
                            currentCallback = session.callback;
                        }
                        // Delivery happens only if this callback is still the session's current
                        // one, so a replaced callback gets nothing. message.obj is set as current
                        // info for the call and cleared right after.
                        if (sessionCallback == currentCallback && callbackHandler != null) {
                            session.setCurrentInfo((MediaMetaData) message.obj);
                            ((SessionCallback) this.target).handleCallback(session, callbackHandler);
                            session.setCurrentInfo(null);
                        }
                    }
                }
                return;
            default: {
                pF codecHandler = (pF) this.target;
                int what = message.what;
                oF bufferInfo;
                // For codes 1 and 2, fields of message.obj are passed to MediaCodec as buffer
                // index, size or crypto info, presentation time and flags, with offset 0.
                if (what == 1) {
                    bufferInfo = (oF) message.obj;
                    int index = bufferInfo.a;
                    int size = bufferInfo.b;
                    long presentationTimeUs = bufferInfo.d;
                    int flags = bufferInfo.e;
                    try {
                        codecHandler.a.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
                    } catch (RuntimeException e) {
                        // RuntimeExceptions from the codec go to Xt.n with codecHandler.d instead
                        // of escaping the handler.
                        Xt.n(codecHandler.d, e);
                    }
                } else if (what == 2) {
                    bufferInfo = (oF) message.obj;
                    int index = bufferInfo.a;
                    MediaCodec.CryptoInfo cryptoInfo = bufferInfo.c;
                    long presentationTimeUs = bufferInfo.d;
                    int flags = bufferInfo.e;
                    try {
                        Object codecLock = pF.h;
                        // Secure queueing is serialized on the static lock pF.h, shared by every
                        // instance.
                        synchronized (codecLock) {
                            codecHandler.a.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                        }
                    } catch (RuntimeException e) {
                        Xt.n(codecHandler.d, e);
                    }
                } else {
                    // Nulling it here means the pool step below returns only objects from codes 1
                    // and 2.
                    bufferInfo = null;
                    if (what == 3) {
                        codecHandler.e.l();
                    } else if (what == 4) {
                        Bundle parameters = (Bundle) message.obj;
                        try {
                            codecHandler.a.setParameters(parameters);
                        } catch (RuntimeException e) {
                            Xt.n(codecHandler.d, e);
                        }
                    } else {
                        // An unrecognized code takes the same path as codec failures, with the
                        // code as the exception message.
                        Xt.n(codecHandler.d, new IllegalStateException(String.valueOf(message.what)));
                    }
                }
                // The object taken from message.obj is added back to the shared static pool, under
                // that pool's lock.
                if (bufferInfo != null) {
                    ArrayDeque pool = pF.g;
                    synchronized (pool) {
                        pool.add(bufferInfo);
                    }
                }
                return;
            }
        }
    }

    @Override
    public boolean sendMessageAtTime(Message message, long j) {
        // For kind 2, every message, whatever its delivery time, gets the caller identity at send
        // time. Other kinds pass through unchanged.
        switch (this.kind) {
            case 2:
                Bundle data = message.getData();
                // The class loader lets handleMessage read Parcelables such as the result
                // receiver.
                data.setClassLoader(Assertions.checkNotNull(MediaServiceCompat.class.getClassLoader()));
                // getCallingUid gives the remote caller only while a Binder call is being handled;
                // otherwise it is this process's own uid.
                data.putInt("data_calling_uid", Binder.getCallingUid());
                int callingPid = Binder.getCallingPid();
                // A non-positive pid is not stored. For example, pid 0 with an existing
                // data_calling_pid of 1234 keeps 1234; with no existing value, -1 is written.
                if (callingPid > 0) {
                    data.putInt("data_calling_pid", callingPid);
                } else if (!data.containsKey("data_calling_pid")) {
                    data.putInt("data_calling_pid", -1);
                }
                return super.sendMessageAtTime(message, j);
            default:
                return super.sendMessageAtTime(message, j);
        }
    }

    /**
     * handleMessage casts without checking, so the target must match the kind.
     */
    public ServiceMessageHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

    public ServiceMessageHandler(Looper looper, ControllerCallback controllerCallback) {
        super(looper);
        this.kind = 1;
        this.target = controllerCallback;
    }
}
