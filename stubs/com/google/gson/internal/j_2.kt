// Stands in for Gson's internal allocator that builds objects through ObjectStreamClass.newInstance.
package com.google.gson.internal

import java.lang.reflect.Method

class j_2(private val newInstance: Method, private val constructorId: Int) : UnsafeAllocator() {
    @Suppress("UNCHECKED_CAST")
    override fun <T> newInstance(c: Class<T>): T = newInstance.invoke(null, c, constructorId) as T
}
