package extensions

import app.events.BaseEventSource
import app.storage.ComponentRegistry
import di.ComponentHolder
import logging.Log2
import scheduler.TaskScheduler
import app.support3.Duration
import providers.CoreComponentProvider
import calls.enqueueWithCallbacks
import retrofit2.Call
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/** The remote config, as the Core component keeps it. */
fun configSource(): ComponentRegistry = CoreComponentProvider.coreComponent.tapsellConfig()

fun days(count: Long) = Duration(count, TimeUnit.DAYS)

/**
 * Sends the call in the background; [onFailure] gets the HTTP status, or -1 when no answer came.
 */
fun Call<Any?>.enqueueWithCallbacks(onFailure: (Int) -> Unit, onSuccess: () -> Unit) =
    enqueueWithCallbacks(onSuccess = { onSuccess() }, onError = { onFailure((it as? HttpException)?.code() ?: -1) })

/** Observes every event of [this]; an error of [onNext] is logged. */
fun BaseEventSource.observe(onNext: (Any?) -> Unit) =
    BaseEventSource.subscribe(this, { Log2.error("Event", it as Throwable) }, onNext)

/** The task scheduler of the Core component that the Session component saw. */
fun provideDispatcher(): TaskScheduler = ComponentHolder.coreComponent!!.taskScheduler()

/** The remote config of the Core component that the Session component saw. */
fun provideScheduler(): ComponentRegistry = ComponentHolder.coreComponent!!.tapsellConfig()
