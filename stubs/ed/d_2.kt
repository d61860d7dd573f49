// Stands in for an outside SDK's delivery record known only by its shrunk name: a value g, which a
// caller hands to the consumer a.a once it is set.
package ed

class d_2(@JvmField val a: Target, @JvmField var g: Any?) {
    class Target(@JvmField val a: (Any?) -> Any?)
}
