// Stands in for Gson's internal allocator that builds objects through sun.misc.Unsafe.allocateInstance.
package com.google.gson.internal

import java.lang.reflect.Method

class i_2(private val allocateInstance: Method, private val unsafe: Any?) : UnsafeAllocator() {
    @Suppress("UNCHECKED_CAST")
    override fun <T> newInstance(c: Class<T>): T = allocateInstance.invoke(unsafe, c) as T
}
