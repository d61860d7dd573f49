/*
 * A hand-written suspend lambda that takes a WriteScope. It bumps the store coordinator's version
 * counter, stores the new value in the shared IntRef and writes the key through the scope. It can
 * then publish that version to the state observable. label records the resume point, and
 * spilledIncrement and scope keep locals across a suspension. Callers go through invoke, whose
 * create step makes a fresh instance before invokeSuspend runs.
 */
package app.coroutine

import continuations.Resumable
import coroutinebase.BaseSuspendLambda
import results.ResultChecks
import suspendstate.SuspendSignal
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class IncrementSuspendLambda(
        val increment: Ref.IntRef,
        val owner: StateStore,
        val key: Any?,
        val andNotifyStateObservable: Boolean,
    completion: Resumable?
) : BaseSuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Holds the IntRef across the first suspension point and is set back to null before the write.
     */
    var spilledIncrement: Ref.IntRef? = null
    var label: Int = 0
    var scope: Any? = null

    /**
     * Each call builds a new instance, so label and scope are never shared between invocations,
     * and value becomes the scope.
     */
    override fun create(value: Any?, completion: Resumable): Resumable {
        val lambda = IncrementSuspendLambda(
            increment,
            owner,
            key,
            andNotifyStateObservable,
            completion
        )
        lambda.scope = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A first argument that is not a WriteScope throws ClassCastException here.
        return (create(p1 as WriteScope, p2 as Resumable) as IncrementSuspendLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendSignal.COROUTINE_SUSPENDED
        var outcome = result
        // label 0: start, 1: resumed after reading the new version, 2: resumed after the write
        if (label != 2) {
            val target: Ref.IntRef
            val writeScope: WriteScope
            if (label == 1) {
                target = spilledIncrement!!
                writeScope = scope as WriteScope
                ResultChecks.checkResult(outcome)
            } else if (label == 0) {
                ResultChecks.checkResult(outcome)
                writeScope = scope as WriteScope
                val coordinator = owner.coordinator()
                scope = writeScope
                spilledIncrement = increment
                label = 1
                // For example, a counter at 4 yields 5, which is copied into increment.element
                // below and later published.
                val version: Any = (coordinator.versionCounter.value as AtomicInteger).incrementAndGet()
                if (version === suspended) {
                    return suspended
                }
                outcome = version
                target = increment
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            target.element = (outcome as Number).toInt()
            // The spilled fields are cleared and label moves to 2 before the write, so a resume
            // after a suspended write only checks the result.
            scope = null
            spilledIncrement = null
            label = 2
            if (writeScope.write(key, this) === suspended) {
                return suspended
            }
        } else {
            ResultChecks.checkResult(outcome)
        }
        if (andNotifyStateObservable) {
            // A null key is published with hash 0, and the value is the version stored earlier.
            owner.stateObservable.update(VersionedValue(key, key?.hashCode() ?: 0, increment.element))
        }
        return Unit
    }
}
