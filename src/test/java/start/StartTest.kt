package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.defaults.StandInReactHost
import java.io.File
import java.lang.reflect.Proxy
import me.wellatra.app.MainActivity
import me.wellatra.app.MainApplication
import org.devio.rn.splashscreen.SplashScreen
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start command (README, "Start"): the app as Android starts it, then the calls of a file
 * (-Dcalls=path, by default the calls.txt beside this file) played as JavaScript would make them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {
    private var failures = 0

    @Test
    fun start() {
        // Android gives each app a folder of native libraries; the app's has none on the JVM.
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback { app, stage ->
            if (stage == ApplicationStage.PRE_ON_CREATE) app.applicationInfo.nativeLibraryDir = app.cacheDir.path
        }
        val app = RuntimeEnvironment.getApplication()
        println("started: ${app.javaClass.name}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        println("resumed: ${activity.javaClass.name} (${activity.lifecycle.currentState})")
        val host = (app as ReactApplication).reactHost as StandInReactHost
        println("modules: ${host.registry.allModules.joinToString { it.name }}")
        println("splash shown: ${SplashScreen.dialog?.isShowing == true}")
        save("MainActivity", activity.window.decorView)
        SplashScreen.dialog?.let { save("splash", it.window!!.decorView) }
        File(System.getProperty("calls") ?: "src/test/java/start/calls.txt").readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }
            .forEach { call(host, it) }

        assertTrue(app is MainApplication)
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertTrue(SplashScreen.dialog!!.isShowing)
        assertTrue(host.registry.hasModule("KeyboardControl"))
        assertEquals(0, failures)
    }

    private fun call(host: StandInReactHost, line: String) {
        val (moduleName, methodName, rest) = (line.trim().split(Regex("\\s+"), 3) + "").take(3)
        try {
            val module = host.registry.getModule(moduleName)
            val method = module.javaClass.methods.firstOrNull { it.name == methodName && it.isAnnotationPresent(ReactMethod::class.java) }
                ?: error("$moduleName has no @ReactMethod $methodName")
            val json = JSONArray("[$rest]")
            var next = 0
            val args = method.parameterTypes.map { type ->
                when (type) {
                    Promise::class.java -> reply<Promise>("$moduleName.$methodName promise")
                    Callback::class.java -> reply<Callback>("$moduleName.$methodName callback")
                    else -> arg(type, json.opt(next++))
                }
            }
            println("$moduleName.$methodName($rest)")
            val result = method.invoke(module, *args.toTypedArray())
            if (method.returnType != Void.TYPE) println("  = $result")
            idle()
        } catch (e: Exception) {
            failures++
            println("$line failed: ${(e.cause ?: e)}")
        }
    }

    private inline fun <reified T> reply(name: String): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a ->
        println("  $name ${m.name}${a.orEmpty().toList()}")
    } as T

    private fun arg(type: Class<*>, v: Any?): Any? = when {
        v == null || v == JSONObject.NULL -> null
        type == Int::class.java -> (v as Number).toInt()
        type == Double::class.java -> (v as Number).toDouble()
        type == Float::class.java -> (v as Number).toFloat()
        type == ReadableMap::class.java || v is JSONObject -> JavaOnlyMap.of(*(v as JSONObject).keys().asSequence()
            .flatMap { sequenceOf(it, arg(Any::class.java, v.get(it))) }.toList().toTypedArray())
        type == ReadableArray::class.java || v is JSONArray -> JavaOnlyArray.from((0 until (v as JSONArray).length()).map { arg(Any::class.java, v.get(it)) })
        else -> v
    }

    private fun save(name: String, view: View) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
