/*
 * Supplies one of two values depending on kind: the ActivityManager system service when kind is 0,
 * otherwise a MemoryInfo snapshot of total memory, available memory and the low-memory flag. Any
 * exception while reading memory returns null.
 */
package ir.tapsell.sentry

import android.app.ActivityManager

import app.core.ContextHolder

import kotlin.jvm.internal.Lambda

class MemoryInfoSupplier(
    val contextHolder: ContextHolder,
    val kind: Int,
) : Lambda<Any?>(0), () -> Any?
{
    override fun invoke() : Any?
    {
        var i = 0
        when (kind)
        {
            i -> return contextHolder.context.applicationContext.getSystemService("activity") as ActivityManager?
            else -> return try
            {
                val memoryInfo = ActivityManager.MemoryInfo()
                // If activityManager is null, memoryInfo is never filled and keeps its default
                // field values.
                contextHolder.activityManager?.getMemoryInfo(memoryInfo)
                MemoryInfo(memoryInfo.totalMem, memoryInfo.availMem, memoryInfo.lowMemory)
            }
            catch (e: Exception)
            {
                null
            }
        }
    }
}
