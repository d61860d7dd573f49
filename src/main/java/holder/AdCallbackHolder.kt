package holder

import android.app.Activity

/**
 * What a native ad shown by the mediator is bound with (ad/bridge/DispatchLambda builds it with the
 * show's activity): app.bridge7.CallbackAdapter (type 26) carries it to the native adapter.
 */
class AdCallbackHolder(val activity: Activity, val callback: Any?, val first: Int, val second: Int)
