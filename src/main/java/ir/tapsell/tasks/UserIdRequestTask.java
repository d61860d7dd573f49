package ir.tapsell.tasks;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.microsoft.clarity.cs.q;
import com.microsoft.clarity.fs.f;
import com.microsoft.clarity.ft.c;
import com.microsoft.clarity.ft.e;
import com.microsoft.clarity.q6.d;
import com.microsoft.clarity.xt.a0;
import com.microsoft.clarity.xt.l;

import ir.tapsell.ApiManager;
import ir.tapsell.TapsellApi;
import ir.tapsell.UserIdFailureHandler;
import ir.tapsell.UserIdFetcher;
import ir.tapsell.UserIdResponseCallback;
import ir.tapsell.UserIdSuccessHandler;
import ir.tapsell.internal.TapsellException;
import ir.tapsell.internal.task.TapsellTask;
import ir.tapsell.network.model.UserIdRequest;
import ir.tapsell.utils.common.CallUtils;

/**
 * Task that requests a user id from the API. The outcome reaches result through the handlers;
 * perform does not report it itself.
 */
public final class UserIdRequestTask
        extends TapsellTask
{
    public UserIdRequestTask(Context context, WorkerParameters workerParameters)
    {
        l.h(context, "context");
        l.h(workerParameters, "workerParameters");
        super("UserIdRequest", context, workerParameters);
    }

    /**
     * Throws TapsellException when the registry holds no core instance, so no request is sent in
     * that case. Otherwise perform returns once the call has been handed to CallUtils.enqueue.
     */
    @Override
    public final void perform(f result)
    {
        try {
            l.h(result, "result");
            q registry = q.a;
            com.microsoft.clarity.as.a core = (com.microsoft.clarity.as.a) registry.a(com.microsoft.clarity.as.a.class);
            if (core == null) {
                throw new TapsellException("Error trying to retrieve Core instance in user id request task");
            }
            UserIdFetcher userIdFetcher = core.r();
            ApiManager apiManager = userIdFetcher.apiManager;
            UserIdSuccessHandler onSuccess = new UserIdSuccessHandler(userIdFetcher, result);
            // Unlike the success handler, the failure handler gets only result and not the
            // fetcher.
            UserIdFailureHandler onFailure = new UserIdFailureHandler(result);
            TapsellApi api = apiManager.api;
            String hostAppId = registry.c();
            String platformName = com.microsoft.clarity.cs.m.a().name();
            // The body carries the device id from apiManager's device info. The success handler is
            // reached through UserIdResponseCallback, not passed directly.
            CallUtils.enqueue(api.requestUserId(hostAppId, apiManager.appInfo.getAppKey(), platformName, "1.0.2-beta04",
                    "100000254", new UserIdRequest(apiManager.deviceInfo.getDeviceId())),
                    new UserIdResponseCallback(onSuccess), onFailure);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, passes out unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, letting checked exceptions pass undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
    {
        throw (T) thrown;
    }

    /**
     * Periodic schedule for UserIdRequestTask. Only interval comes from the caller; every other
     * value below is fixed.
     */
    public static final class UserIdRequestPeriodicSpec
    extends com.microsoft.clarity.fs.b
    {
        public final c interval;

        public UserIdRequestPeriodicSpec(c interval)
        {
            l.h(interval, "interval");
            super();
            this.interval = interval;
        }

        @Override
        public final com.microsoft.clarity.du.c e()
        {
            return a0.b(UserIdRequestTask.class);
        }

        @Override
        public final com.microsoft.clarity.q6.a b()
        {
            return com.microsoft.clarity.q6.a.EXPONENTIAL;
        }

        @Override
        public final c a()
        {
            return e.g(30L);
        }

        @Override
        public final com.microsoft.clarity.q6.l d()
        {
            return com.microsoft.clarity.q6.l.CONNECTED;
        }

        /**
         * Differs from the one-time name "tapsell_user_id_fetch_one_time_task", so the two
         * schedules stay distinct.
         */
        @Override
        public final String f()
        {
            return "tapsell_user_id_fetch_task";
        }

        @Override
        public final c h()
        {
            return e.b(5L);
        }

        /**
         * The periodic spec returns KEEP here, while the one-time spec returns REPLACE.
         */
        @Override
        public final d g()
        {
            return d.KEEP;
        }

        @Override
        public final c i()
        {
            return interval;
        }

        @Override
        public final int c()
        {
            return 5;
        }
    }

    /**
     * One-time schedule for the same task. It has no interval or h() value, and its c() returns 6
     * where the periodic spec returns 5.
     */
    public static final class UserIdRequestOneTimeSpec
    extends com.microsoft.clarity.fs.a
    {
        public static final UserIdRequestOneTimeSpec INSTANCE = new UserIdRequestOneTimeSpec();

        @Override
        public final com.microsoft.clarity.du.c e()
        {
            return a0.b(UserIdRequestTask.class);
        }

        @Override
        public final com.microsoft.clarity.q6.a b()
        {
            return com.microsoft.clarity.q6.a.EXPONENTIAL;
        }

        @Override
        public final c a()
        {
            return e.g(30L);
        }

        @Override
        public final com.microsoft.clarity.q6.l d()
        {
            return com.microsoft.clarity.q6.l.CONNECTED;
        }

        @Override
        public final String f()
        {
            return "tapsell_user_id_fetch_one_time_task";
        }

        @Override
        public final int c()
        {
            return 6;
        }

        @Override
        public final com.microsoft.clarity.q6.e g()
        {
            return com.microsoft.clarity.q6.e.REPLACE;
        }

        public UserIdRequestOneTimeSpec()
        {
            super();
        }
    }
}
