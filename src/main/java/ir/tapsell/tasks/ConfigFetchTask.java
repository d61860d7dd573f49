/*
 * Runs a background WorkManager job that asks the server for the SDK configuration of the host
 * app. The request is sent asynchronously, and the outcome is reported through the TaskCompletion
 * handed to doWork. Two nested specs describe how the same worker is scheduled: one repeats at a
 * caller-given interval and the other runs once. Both specs require a connected network and use
 * exponential backoff from a 30-second base. They differ in retry cap, existing-work policy and
 * task name.
 */
package ir.tapsell.tasks;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.storage.ServiceLocator;
import app.support3.Duration;
import core.CoreComponent;
import engine.NetworkCourier;
import ir.tapsell.core.ConfigFetchCallback;
import ir.tapsell.core.ConfigUpdater;
import di.ConfigUpdaterProvider;
import ir.tapsell.core.TapsellApi;
import ir.tapsell.core.internal.TapsellException;
import ir.tapsell.core.internal.task.BasicTapsellTask;
import ir.tapsell.utils.common.CallUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import taskdefs.OneTimeTaskOptions;
import taskdefs.PeriodicTaskSpec;
import work.TaskCompletion;

public final class ConfigFetchTask
        extends BasicTapsellTask
{
    public ConfigFetchTask(Context context, WorkerParameters workerParameters)
    {
        super("ConfigFetch", context, workerParameters);
    }

    @Override
    public final void doWork(TaskCompletion result)
    {
        try {
            Intrinsics.checkNotNullParameter(result, "result");
            // The Core component must already be registered in the ServiceLocator; otherwise the
            // task fails at once with a TapsellException instead of sending a request.
            CoreComponent core = ServiceLocator.get(CoreComponent.class);
            if (core == null) {
                throw new TapsellException("Error trying to retrieve Core instance in config fetch task", null);
            }
            // The network courier is taken from the config updater itself, so the request uses
            // that updater's API and app id.
            ConfigUpdater configFetcher = ConfigUpdaterProvider.INSTANCE.get();
            NetworkCourier apiManager = configFetcher.getNetworkCourier();
            // The two callbacks differ only in the int passed (0 or 1). They fill the second and
            // third positions of enqueue, the places where UserIdRequestTask passes its response
            // and error handlers.
            ConfigFetchCallback onSuccess = new ConfigFetchCallback(configFetcher, result, 0);
            ConfigFetchCallback onFailure = new ConfigFetchCallback(configFetcher, result, 1);
            TapsellApi api = apiManager.getApi();
            String hostAppId = apiManager.getAppId();
            // doWork returns right after enqueueing; the job is completed later, when one of the
            // callbacks acts on the result.
            CallUtils.enqueue(api.fetchSdkConfig(hostAppId), onSuccess, onFailure);
        } catch (Throwable thrown) {
            // Errors thrown while setting up the request reach the caller as their original type.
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
     * Schedules the config fetch repeatedly. All of its settings are fixed except the interval,
     * which the caller supplies.
     */
    public static final class ConfigFetchPeriodicSpec
    extends PeriodicTaskSpec
    {
        public final Duration interval;

        public ConfigFetchPeriodicSpec(Duration interval)
        {
            super();
            Intrinsics.checkNotNullParameter(interval, "interval");
            this.interval = interval;
        }

        @Override
        public final Class<? extends ListenableWorker> workerClass()
        {
            return ConfigFetchTask.class;
        }

        @Override
        public final BackoffPolicy backoffPolicy()
        {
            return BackoffPolicy.EXPONENTIAL;
        }

        /**
         * Under WorkManager's EXPONENTIAL policy, retries wait 30 s, then 60 s, then 120 s, and so
         * on.
         */
        @Override
        public final Duration backoffDelay()
        {
            return new Duration(30L, TimeUnit.SECONDS);
        }

        @Override
        public final NetworkType networkType()
        {
            return NetworkType.CONNECTED;
        }

        @Override
        public final String taskName()
        {
            return "tapsell_config_fetch_task";
        }

        /**
         * A five-minute flex window lets each run happen anywhere in the last five minutes of its
         * interval.
         */
        @Override
        public final Duration flexInterval()
        {
            return new Duration(5L, TimeUnit.MINUTES);
        }

        /**
         * KEEP leaves an already scheduled periodic work with the same unique name in place, so
         * registering this spec again does not restart its timer.
         */
        @Override
        public final ExistingPeriodicWorkPolicy existingWorkPolicy()
        {
            return ExistingPeriodicWorkPolicy.KEEP;
        }

        @Override
        public final Duration interval()
        {
            return interval;
        }

        /**
         * Allows up to five attempts, against two for the one-time spec.
         */
        @Override
        public final int maxAttempts()
        {
            return 5;
        }
    }

    /**
     * Runs the config fetch a single time. It shares one stateless instance and uses a separate
     * task name from the periodic spec, so scheduling one does not replace the other.
     */
    public static final class ConfigFetchOneTimeSpec
    extends OneTimeTaskOptions
    {
        public static final ConfigFetchOneTimeSpec INSTANCE = new ConfigFetchOneTimeSpec();

        @Override
        public final Class<? extends ListenableWorker> workerClass()
        {
            return ConfigFetchTask.class;
        }

        @Override
        public final BackoffPolicy backoffPolicy()
        {
            return BackoffPolicy.EXPONENTIAL;
        }

        @Override
        public final Duration backoffDelay()
        {
            return new Duration(30L, TimeUnit.SECONDS);
        }

        @Override
        public final NetworkType networkType()
        {
            return NetworkType.CONNECTED;
        }

        @Override
        public final String taskName()
        {
            return "tapsell_one_time_config_fetch_task";
        }

        @Override
        public final int maxAttempts()
        {
            // Only two attempts are allowed before the one-time fetch gives up.
            return 2;
        }

        /**
         * REPLACE cancels any pending one-time fetch with the same unique name and enqueues this
         * one in its place.
         */
        @Override
        public final ExistingWorkPolicy existingWorkPolicy()
        {
            return ExistingWorkPolicy.REPLACE;
        }

        public ConfigFetchOneTimeSpec()
        {
            super();
        }
    }
}
