/*
 * Gives a React Native app the SDK's three native modules, each built on the given application
 * context, and adds no view managers.
 */
package ir.tapsell.mediation.reactnative

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import ir.tapsell.mediation.adapter.legacy.reactnative.LegacyReactBridge
import ir.tapsell.mediation.billboard.reactnative.BillboardReactBridge

/** The ad SDK's React package: its modules RNTapsellMediation, RNBillboard and the legacy adapter's RNLegacy. */
class TapsellPackage : ReactPackage {
    /**
     * Each call builds new module instances.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(TapsellReactBridge(reactContext), BillboardReactBridge(reactContext), LegacyReactBridge(reactContext))

    /**
     * With an empty list, this package exports no native UI component.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
