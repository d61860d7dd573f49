/*
 * Builds a Moshi adapter for Shape from PolymorphicAdapterFactory, which picks the subtype from
 * the "type" label, and checks both reading and writing.
 */
package app.support3

import app.model.FallbackSubtype
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class PolymorphicAdapterFactoryTest {
    interface Shape
    data class Circle(val radius: Int) : Shape
    object Empty : Shape
    object Unknown : Shape, FallbackSubtype

    @Test
    fun labelsPickTheSubtypeAndUnknownLabelsTheFallback() {
        val factory = PolymorphicAdapterFactory(Shape::class.java, "type")
        factory.registerSubtype(Circle::class.java, "CIRCLE")
        // Empty is a Kotlin object, so its label gives back that same instance, which assertSame
        // checks.
        factory.registerSubtypeInstance(Empty, "EMPTY")
        // Unknown implements FallbackSubtype and is returned for any label that is not registered,
        // such as SQUARE.
        factory.fallbackAdapter = Unknown
        val adapter = Moshi.Builder().add(factory).add(KotlinJsonAdapterFactory()).build().adapter(Shape::class.java)

        assertEquals(Circle(3), adapter.fromJson("""{"type":"CIRCLE","radius":3}"""))
        assertSame(Empty, adapter.fromJson("""{"type":"EMPTY"}"""))
        assertSame(Unknown, adapter.fromJson("""{"type":"SQUARE"}"""))
        // Writing puts the label after the subtype's own fields.
        assertEquals("""{"radius":2,"type":"CIRCLE"}""", adapter.toJson(Circle(2)))
    }
}
