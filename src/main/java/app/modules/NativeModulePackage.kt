/*
 * Serves several third-party native libraries from one React package class, with the integer given
 * at construction choosing which library an instance stands for. getModule answers lookups by name
 * and returns null for names outside the chosen library. getReactModuleInfoProvider returns that
 * library's provider. createViewManagers and createNativeModules override only some choices and
 * defer to BaseReactPackage for the rest. _flag never changes after construction, so all four
 * methods agree for a given instance.
 */
package app.modules

import com.facebook.react.BaseReactPackage
import com.facebook.react.module.model.ReactModuleInfoProvider as ModuleInfoHolder

import cl.json.RNShare

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.reactnative.ivpusic.imagepicker.PickerModule
import com.reactnativecommunity.asyncstorage.AsyncStorageModule
import com.reactnativecommunity.geolocation.RNCGeolocationModule
import com.reactnativecommunity.netinfo.NetInfoModule
import com.reactnativecommunity.webview.RNCWebViewManager
import com.reactnativecommunity.webview.RNCWebViewModule
import com.reactnativecompressor.CompressorModule

import fr.greweb.reactnativeviewshot.RNViewShotModule

import io.sentry.react.RNSentryModule
import io.sentry.react.RNSentryOnDrawReporterManager
import io.sentry.react.replay.RNSentryReplayMaskManager
import io.sentry.react.replay.RNSentryReplayUnmaskManager

import java.util.Collections

/**
 * Values 0 to 7 each pick one library, and any other value, negatives included, takes the else
 * branches, which is the Compressor library in getModule.
 */
class NativeModulePackage(val _flag: Int) : BaseReactPackage() {
    /**
     * Names are matched exactly and case-sensitively, so the single flag 3 can hand back three
     * different objects, and each call builds a new instance.
     */
    override fun getModule(moduleName: String, reactContext: ReactApplicationContext): NativeModule? {
        return when (_flag) {
            0 -> if (moduleName == "RNViewShot") {
                RNViewShotModule(reactContext)
            } else null
            1 -> if (moduleName == "RNShare") {
                RNShare(reactContext)
            } else null
            2 -> if (moduleName == "RNCGeolocation") {
                RNCGeolocationModule(reactContext)
            } else null
            3 -> if ("RNSentry" == moduleName) {
                RNSentryModule(reactContext)
            } else if ("RNSentryReplayMask" == moduleName) {
                RNSentryReplayMaskManager()
            } else if ("RNSentryReplayUnmask" == moduleName) {
                RNSentryReplayUnmaskManager()
            } else null
            4 -> if (moduleName == "RNCImageCropPicker") {
                PickerModule(reactContext)
            } else null
            5 -> if (moduleName == "RNCAsyncStorage") {
                AsyncStorageModule(reactContext)
            } else null
            6 -> if (moduleName == "RNCNetInfo") {
                NetInfoModule(reactContext)
            } else null
            7 -> if (moduleName == "RNCWebViewModule") {
                RNCWebViewModule(reactContext)
            } else null
            else -> if (moduleName == "Compressor") {
                CompressorModule(reactContext)
            } else null
        }
    }

    override fun getReactModuleInfoProvider(): ModuleInfoHolder {
        return when (_flag) {
            0 -> ReactModuleInfoProvider(0)
            1 -> ReactModuleInfoProvider(3)
            2 -> ReactModuleInfoProvider(7)
            3 -> ReactModuleInfoProvider(10)
            4 -> ReactModuleInfoProvider(13)
            // Use the generated provider when present, otherwise fall back to a fixed one
            5 -> try {
                // The escaped dollars give the literal runtime name ending in
                // $$ReactModuleInfoProvider. Only a missing class falls back; a class that exists
                // but cannot be created or accessed is rethrown wrapped in RuntimeException, so
                // startup fails instead of quietly using the fallback.
                Class.forName("com.reactnativecommunity.asyncstorage.AsyncStoragePackage\$\$ReactModuleInfoProvider")
                    .newInstance() as ModuleInfoHolder
            } catch (e: ClassNotFoundException) {
                org.linusu.a_2(1)
            } catch (e: InstantiationException) {
                throw RuntimeException(
                    "No ReactModuleInfoProvider for com.reactnativecommunity.asyncstorage.AsyncStoragePackage\$\$ReactModuleInfoProvider",
                    e
                )
            } catch (e: IllegalAccessException) {
                throw RuntimeException(
                    "No ReactModuleInfoProvider for com.reactnativecommunity.asyncstorage.AsyncStoragePackage\$\$ReactModuleInfoProvider",
                    e
                )
            }
            6 -> ReactModuleInfoProvider(14)
            7 -> ReactModuleInfoProvider(15)
            else -> ReactModuleInfoProvider(16)
        }
    }

    /**
     * Flag 3 gets an unmodifiable list of three Sentry managers, flag 5 explicitly gets none, flag
     * 7 gets a mutable one-item list, and all other flags use the base class result.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return when (_flag) {
            3 -> Collections.unmodifiableList(
                listOf(
                    RNSentryOnDrawReporterManager(reactContext),
                    RNSentryReplayMaskManager(),
                    RNSentryReplayUnmaskManager()
                )
            )
            5 -> emptyList()
            7 -> arrayListOf(RNCWebViewManager())
            else -> super.createViewManagers(reactContext)
        }
    }

    /**
     * Only flags 0 and 4 build their module list here, and each call creates objects separate from
     * those getModule returns.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return when (_flag) {
            0 -> arrayListOf(RNViewShotModule(reactContext))
            4 -> arrayListOf(PickerModule(reactContext))
            else -> super.createNativeModules(reactContext)
        }
    }
}
