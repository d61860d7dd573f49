// Stands in for a shrunk internal listener of the Adivery SDK (com.adivery.sdk, not served), as far as the
// billboard web view uses it (ad/bridge/DispatchLambda branch 17, kind 1): a long-click listener that takes
// every long click, so the view gets none of its own.
package com.adivery.sdk

import android.view.View

class D1_2(private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean = true
}
