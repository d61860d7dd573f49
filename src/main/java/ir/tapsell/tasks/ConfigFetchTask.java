package ir.tapsell.tasks;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.microsoft.clarity.cs.q;
import com.microsoft.clarity.fs.f;
import com.microsoft.clarity.ft.c;
import com.microsoft.clarity.ft.e;
import com.microsoft.clarity.xt.a0;
import com.microsoft.clarity.xt.l;

import ir.tapsell.ApiManager;
import ir.tapsell.ConfigFetchFailureHandler;
import ir.tapsell.ConfigFetchSuccessHandler;
import ir.tapsell.ConfigFetcher;
import ir.tapsell.TapsellApi;
import ir.tapsell.internal.TapsellException;
import ir.tapsell.internal.task.TapsellTask;
import ir.tapsell.utils.common.CallUtils;

/**
 * Task that requests the configuration from the API. The handlers report the outcome to result;
 * perform does not report it itself.
 */
public final class ConfigFetchTask
        extends TapsellTask
{
    public ConfigFetchTask(Context context, WorkerParameters workerParameters)
    {
        l.h(context, "context");
        l.h(workerParameters, "workerParameters");
        super("ConfigFetch", context, workerParameters);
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
                throw new TapsellException("Error trying to retrieve Core instance in config fetch task");
            }
            ConfigFetcher configFetcher = core.y();
            ApiManager apiManager = configFetcher.apiManager;
            // Both handlers get the fetcher and result, so whichever one runs can complete the
            // task.
            ConfigFetchSuccessHandler onSuccess = new ConfigFetchSuccessHandler(configFetcher, result);
            ConfigFetchFailureHandler onFailure = new ConfigFetchFailureHandler(configFetcher, result);
            TapsellApi api = apiManager.api;
            String hostAppId = registry.c();
            // The app key comes from apiManager's app info and the host app id comes from the
            // registry. The two fixed strings are sent unchanged on every fetch.
            CallUtils.enqueue(api.fetchConfig(apiManager.appInfo.getAppKey(), "1.0.2-beta04", "100000254", hostAppId),
                    onSuccess, onFailure);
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
     * Periodic schedule for ConfigFetchTask. Only interval comes from the caller; every other
     * value below is fixed.
     */
    public static final class ConfigFetchPeriodicSpec
    extends com.microsoft.clarity.fs.b
    {
        public final c interval;

        public ConfigFetchPeriodicSpec(c interval)
        {
            l.h(interval, "interval");
            super();
            this.interval = interval;
        }

        @Override
        public final com.microsoft.clarity.du.c e()
        {
            return a0.b(ConfigFetchTask.class);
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
         * Differs from the one-time spec's name, so the two schedules stay distinct.
         */
        @Override
        public final String f()
        {
            return "tapsell_config_fetch_task";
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
        public final com.microsoft.clarity.q6.d g()
        {
            return com.microsoft.clarity.q6.d.KEEP;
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
     * One-time schedule for the same task. Unlike the periodic spec it has no interval and no h()
     * value.
     */
    public static final class ConfigFetchOneTimeSpec
    extends com.microsoft.clarity.fs.a
    {
        public static final ConfigFetchOneTimeSpec INSTANCE = new ConfigFetchOneTimeSpec();

        @Override
        public final com.microsoft.clarity.du.c e()
        {
            return a0.b(ConfigFetchTask.class);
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
            return "tapsell_one_time_config_fetch_task";
        }

        @Override
        public final int c()
        {
            return 2;
        }

        @Override
        public final com.microsoft.clarity.q6.e g()
        {
            return com.microsoft.clarity.q6.e.REPLACE;
        }

        public ConfigFetchOneTimeSpec()
        {
            super();
        }
    }
}
