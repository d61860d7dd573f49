// Stands in for an outside view library's state holder (not identified, not on the build), known to
// the app by this name: the owner of a state that can be refreshed.
package widget

class ViewStateOwner(@JvmField val state: State) {
    interface State {
        fun refresh()
    }
}
