/*
 * Supplies a TimeUnitAdapter for Duration, taking the unit from the first matching qualifier
 * annotation and defaulting to milliseconds.
 */
package app.support3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import ir.tapsell.core.utils.common.Days
import ir.tapsell.core.utils.common.Hours
import ir.tapsell.core.utils.common.Millis
import ir.tapsell.core.utils.common.Minutes
import ir.tapsell.core.utils.common.Seconds
import java.lang.reflect.Type

object TimeUnitAdapterFactory : JsonAdapter.Factory {

    @JvmField
    val timeUnitAnnotations: Set<Class<out Annotation>> = setOf(
        Millis::class.java,
        Seconds::class.java,
        Minutes::class.java,
        Hours::class.java,
        Days::class.java
    )

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only the exact Duration class matches; other types, including generic types, fall
        // through to other factories.
        if (type != Duration::class.java) return null
        annotations.forEach { a ->
            timeUnitAnnotations.forEach { ann ->
                if (a.annotationClass.java == ann) return TimeUnitAdapter(ann)
            }
        }
        // With no unit annotation, a plain Duration field reads 1500 as 1500 milliseconds.
        return TimeUnitAdapter(Millis::class.java)
    }
}
