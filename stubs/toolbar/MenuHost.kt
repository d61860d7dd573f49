// Stands in for an outside library's toolbar menu view (obfuscated internals, not on the build)
// whose item-selected listener app/analytics/deeplink/CallbackAdapter's menu callback reads.
package toolbar

open class MenuHost {
    @JvmField
    var itemSelectedListener: Any? = null
}
