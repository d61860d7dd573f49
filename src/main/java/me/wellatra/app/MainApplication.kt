/*
 * Starts the app process: it sets up the React Native hosts, analytics and push, and native
 * library loading. onCreate runs in a fixed order. First, processes other than the main one get
 * their own WebView data directory. Next, AppMetrica and its push module are activated, then
 * SoLoader is initialized, and last the new-architecture entry point is loaded. reactHost is built
 * lazily on first access, from the same package list the ReactNativeHost uses.
 */
package me.wellatra.app

import android.app.Application
import android.os.Build
import android.webkit.WebView

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.push.AppMetricaPush

import java.io.IOException

class MainApplication : Application(), ReactApplication {

    override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
        override fun getUseDeveloperSupport() = BuildConfig.DEBUG
        override fun getPackages() = PackageList(this@MainApplication).packages
    }

    override val reactHost: ReactHost by lazy {
        @Suppress("DEPRECATION")
        getDefaultReactHost(
                context = this,
                packageList = PackageList(this).packages,
                jsMainModulePath = "index.android",
                jsBundleAssetPath = "${BuildConfig.ASSET_PATH}/main.android" + if (BuildConfig.DEBUG) "" else ".bundle",
                isHermesEnabled = true,
                useDevSupport = BuildConfig.DEBUG,
        )
    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // From Android P on, WebView data directories cannot be shared across processes. Each
            // secondary process therefore gets a suffix taken from its own name.
            if (packageName != processName) {
                // For example "me.wellatra.app:push" becomes "me.wellatra.app_push".
                WebView.setDataDirectorySuffix(processName!!.replace(':', '_'))
            }
        }

        val config = AppMetricaConfig.newConfigBuilder(BuildConfig.APPMETRICA_API_KEY).build()

        AppMetrica.activate(this, config)
        AppMetricaPush.activate(this)

        try {
            SoLoader.init(this, OpenSourceMergedSoMapping)
        } catch (e: IOException) {
            // A native loader failure is rethrown unchecked, which aborts application startup.
            throw RuntimeException(e)
        }

        DefaultNewArchitectureEntryPoint.load()
    }
    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
