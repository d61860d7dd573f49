package holders

import app.adapter.DelegatingAdapter

/** The AdMob network's fill reporter, made once and shared by its four adapters. */
object AdHelperHolder {
    @JvmField
    var instance: DelegatingAdapter? = null
}
