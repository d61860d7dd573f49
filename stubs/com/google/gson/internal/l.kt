// Stands in for Gson's internal allocator used when no way to allocate without a constructor exists.
package com.google.gson.internal

class l : UnsafeAllocator() {
    override fun <T> newInstance(c: Class<T>): T =
        throw UnsupportedOperationException("Cannot allocate $c")
}
