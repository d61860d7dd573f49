/*
 * Runs a background WorkManager job that sends the device details to the server and stores the
 * user id it returns. The request is enqueued asynchronously. A response updates the stored id and
 * marks the job successful, and an error asks WorkManager to retry. Two nested specs schedule the
 * worker, one periodically at a given interval and one once. Both require a connected network and
 * back off exponentially from 30 seconds.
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
import ir.tapsell.core.UserIdManager;
import ir.tapsell.core.network.model.UserIdRequest;
import di.NetworkCourierProvider;
import di.UserIdManagerProvider;
import ir.tapsell.core.TapsellApi;
import ir.tapsell.core.internal.TapsellException;
import ir.tapsell.core.internal.task.BasicTapsellTask;
import ir.tapsell.utils.common.CallUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import taskdefs.OneTimeTaskOptions;
import taskdefs.PeriodicTaskSpec;
import work.TaskCompletion;

public final class UserIdRequestTask
        extends BasicTapsellTask
{
    public UserIdRequestTask(Context context, WorkerParameters workerParameters)
    {
        super("UserIdRequest", context, workerParameters);
    }

    @Override
    public final void doWork(TaskCompletion result)
    {
        try {
            Intrinsics.checkNotNullParameter(result, "result");
            // Without a registered Core component the task throws a TapsellException before doing
            // any network work.
            CoreComponent core = ServiceLocator.get(CoreComponent.class);
            if (core == null) {
                throw new TapsellException("Error trying to retrieve Core instance in user id request task", null);
            }
            UserIdManager userIdFetcher = UserIdManagerProvider.INSTANCE.get();
            // The courier here comes from its own provider, not from the user id manager; it
            // supplies the API, the app id and the device info sent in the body.
            NetworkCourier apiManager = NetworkCourierProvider.INSTANCE.get();
            TapsellApi api = apiManager.getApi();
            String hostAppId = apiManager.getAppId();
            // The body carries the device details; the received id is stored, a failure retries.
            CallUtils.enqueue(api.postUserInfo(hostAppId, new UserIdRequest(apiManager.deviceInfo())),
                    response -> {
                        // The id from the response replaces the stored one before success is
                        // reported, so a job that succeeds has always stored the id first.
                        userIdFetcher.updateUserId(response.getUserId());
                        result.success();
                        return Unit.INSTANCE;
                    },
                    error -> {
                        // Every failure is reported as a retry, never as a final failure, so the
                        // spec's backoff and attempt limit decide when retrying ends.
                        result.retry();
                        return Unit.INSTANCE;
                    });
        } catch (Throwable thrown) {
            // Setup errors are rethrown as their original type.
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
     * Periodic scheduling of the user id request, where only the interval is supplied by the
     * caller.
     */
    public static final class UserIdRequestPeriodicSpec
    extends PeriodicTaskSpec
    {
        public final Duration interval;

        /**
         * A null interval is rejected here, before the spec can be scheduled.
         */
        public UserIdRequestPeriodicSpec(Duration interval)
        {
            super();
            Intrinsics.checkNotNullParameter(interval, "interval");
            this.interval = interval;
        }

        @Override
        public final Class<? extends ListenableWorker> workerClass()
        {
            return UserIdRequestTask.class;
        }

        @Override
        public final BackoffPolicy backoffPolicy()
        {
            return BackoffPolicy.EXPONENTIAL;
        }

        /**
         * EXPONENTIAL backoff from 30 s gives waits of 30 s, 60 s, 120 s, and so on between
         * retries.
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
            return "tapsell_user_id_fetch_task";
        }

        /**
         * The five-minute flex lets each periodic run fall within the last five minutes of its
         * interval.
         */
        @Override
        public final Duration flexInterval()
        {
            return new Duration(5L, TimeUnit.MINUTES);
        }

        @Override
        public final ExistingPeriodicWorkPolicy existingWorkPolicy()
        {
            // With KEEP, an existing periodic work of the same unique name stays scheduled and
            // this request is dropped.
            return ExistingPeriodicWorkPolicy.KEEP;
        }

        @Override
        public final Duration interval()
        {
            return interval;
        }

        /**
         * Caps the periodic job at five attempts.
         */
        @Override
        public final int maxAttempts()
        {
            return 5;
        }
    }

    /**
     * A single run of the user id request, exposed as one shared stateless instance under its own
     * task name.
     */
    public static final class UserIdRequestOneTimeSpec
    extends OneTimeTaskOptions
    {
        public static final UserIdRequestOneTimeSpec INSTANCE = new UserIdRequestOneTimeSpec();

        @Override
        public final Class<? extends ListenableWorker> workerClass()
        {
            return UserIdRequestTask.class;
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
            return "tapsell_user_id_fetch_one_time_task";
        }

        @Override
        public final int maxAttempts()
        {
            // Allows six attempts, one more than the periodic spec, so a first-time id request
            // persists longer through failures.
            return 6;
        }

        @Override
        public final ExistingWorkPolicy existingWorkPolicy()
        {
            // REPLACE swaps out any pending one-time request with the same unique name for this
            // new one.
            return ExistingWorkPolicy.REPLACE;
        }

        public UserIdRequestOneTimeSpec()
        {
            super();
        }
    }
}
