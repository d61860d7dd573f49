// Stands in for androidx Lifecycle's internal lookup of the view model that keeps an owner's
// SavedStateHandles (not public API).
package androidx.lifecycle

object Q_2 {
    class SavedStateHandlesVM : ViewModel() {
        val handles = LinkedHashMap<String, SavedStateHandle>()
    }

    @JvmStatic
    fun e(owner: ViewModelStoreOwner): SavedStateHandlesVM =
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SavedStateHandlesVM() as T
        })["androidx.lifecycle.internal.SavedStateHandlesVM", SavedStateHandlesVM::class.java]
}
