// Stands in for material's SwipeDismissBehavior (com.google.android.material, not on the build), known here by its
// shrunk members (d: the swipe direction, w: whether it can swipe the view), which app/adapter/DelegatingAdapter
// (its dismiss command) reads.
package com.google.android.material.behavior

import android.view.View

open class SwipeDismissBehavior<V : View> {
    @JvmField
    var d: Int = 0

    open fun w(view: View): Boolean = true
}
