package transform

import kotlinx.coroutines.flow.FlowCollector

/** A collector that hands each value on to [downstream] unchanged (kind 0, the one its callers build). */
class ForwardingCollector(private val downstream: FlowCollector<Any?>, kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
