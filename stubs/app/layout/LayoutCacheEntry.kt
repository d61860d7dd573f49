// Stand-in for react-native-screens' header layout cache entry (an npm library, named app.layout here).
package app.layout

class LayoutCacheEntry(val headerHeight: Float) {
    companion object {
        @JvmField val INITIAL = LayoutCacheEntry(0f)
    }
}
