/*
 * Base for React Native native modules. Each subclass picks, through getName, the module name that
 * JavaScript uses to reach it.
 */
package ir.tapsell.mediation.reactnative

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

abstract class ReactBridge(
    context:ReactApplicationContext,
    private val name :String
) : ReactContextBaseJavaModule(context){

    override fun getName(): String = name
}
