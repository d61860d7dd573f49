// Stands in for Gson's internal allocator that builds objects through ObjectInputStream.newInstance.
package com.google.gson.internal

import java.lang.reflect.Method

class k(private val newInstance: Method) : UnsafeAllocator() {
    @Suppress("UNCHECKED_CAST")
    override fun <T> newInstance(c: Class<T>): T = newInstance.invoke(null, c, Any::class.java) as T
}
