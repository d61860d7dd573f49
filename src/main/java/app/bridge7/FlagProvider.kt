/*
 * FlagProvider is a single class that implements many unrelated interfaces. An integer `type`
 * passed to the constructor picks the behaviour of only three methods: getEventName,
 * getDispatchTag and getFlagValue. Every other override ignores `type` and either does nothing or
 * does one fixed task: logging to Android's Log with tag "EventBus", making reflective instances,
 * loading native libraries, or picking a module version. The companion object holds one prebuilt
 * instance for each flag type from 4 to 11, so callers read a flag by calling getFlagValue on the
 * matching constant.
 */
package app.bridge7

import ads.core.ClassMappings
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Canvas
import android.util.Log
import androidx.lifecycle.X_2
import androidx.lifecycle.Z_2
import app.render.FlagSupplier
import app.render.MeasurementFlags
import app.support2.SupportModule
import app.support2.SupportModuleProvider
import com.google.android.gms.internal.measurement.L3
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.q3
import com.google.android.gms.internal.measurement.s3
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.v3_2
import commands.CommandHandler
import commands.CommandResult
import components.ComponentLookup
import drawing.Draggable
import events.NamedEvent
import factories.InstanceFactory
import kotlin.jvm.internal.d_2
import logging.EventLogger
import modules.VersionSelector
import modules.VersionSource
import nativelib.NativeLibraryLoader
import options.Builder
import viewmodel.ModelExtras
import java.util.logging.Level

/**
 * No constructor or method changes `type` after construction, so a given instance always returns
 * the same event name, dispatch tag and flag branch.
 */
open class FlagProvider : Builder, NamedEvent, FlagSupplier, EventLogger, InstanceFactory, Z_2, CommandHandler,
    NativeLibraryLoader, Draggable, VersionSelector {
    companion object {
        @JvmField
        var DEFAULT_INSTANCE: FlagProvider? = null

        @JvmField
        var DEFAULT_INSTANCE_ALT: FlagProvider? = null

        /**
         * Type 4 returns the Boolean read from N3_2.a.
         */
        @JvmField
        val BOOLEAN_FLAG: FlagProvider = FlagProvider(4)

        /**
         * Types 5 to 9 all read fields of s3: n as a String, and f, m, d and Z as numbers.
         */
        @JvmField
        val STRING_FLAG: FlagProvider = FlagProvider(5)

        @JvmField
        val LONG_FLAG: FlagProvider = FlagProvider(6)

        @JvmField
        val LONG_FLAG_B: FlagProvider = FlagProvider(7)

        @JvmField
        val INT_FLAG: FlagProvider = FlagProvider(8)

        @JvmField
        val LONG_FLAG_C: FlagProvider = FlagProvider(9)

        /**
         * Type 10 reads v3_2.a and narrows it to Int.
         */
        @JvmField
        val INT_FLAG_B: FlagProvider = FlagProvider(10)

        /**
         * Type 11 has no case of its own and falls to the else branch, which reads f4_2.d as a
         * Boolean.
         */
        @JvmField
        val BOOLEAN_FLAG_B: FlagProvider = FlagProvider(11)

        // Maps a java.util.logging level to an android.util.Log priority
        @JvmStatic
        fun toLogPriority(level: Level): Int {
            // The standard levels convert as follows: FINER (400) gives VERBOSE, FINE (500) gives
            // DEBUG, INFO (800) gives INFO, WARNING (900) gives WARN, and SEVERE (1000) or higher
            // gives ERROR.
            val levelInt = level.intValue()
            if (levelInt < 800) return if (levelInt < 500) Log.VERBOSE else Log.DEBUG
            if (levelInt < 900) return Log.INFO
            if (levelInt < 1000) return Log.WARN
            return Log.ERROR
        }
    }

    @JvmField
    val type: Int

    constructor(type: Int) {
        this.type = type
    }

    override fun log(level: Level, msg: String, thrown: Throwable?) {
        // Level.OFF has the highest intValue, so without this check it would be logged as ERROR.
        if (level == Level.OFF) return
        // When thrown is null, Log.getStackTraceString returns an empty string, so only the
        // message and a trailing newline are written.
        Log.println(toLogPriority(level), "EventBus", msg + "\n" + Log.getStackTraceString(thrown))
    }

    /**
     * The setters discard their argument and return this, so chained builder calls still work but
     * change nothing.
     */
    override fun setFloat(value: Float): Builder = this

    override fun setInt(value: Int): Builder = this

    override fun setBoolean(value: Boolean): Builder = this

    override fun createResult(): Any = CommandResult(true)

    override fun log(msg: String) {
        if (Level.FINE == Level.OFF) return
        // A message logged this way always goes out at DEBUG priority, because FINE maps to DEBUG.
        Log.println(toLogPriority(Level.FINE), "EventBus", msg)
    }

    override fun onMessage(msg: String?) {
    }

    override fun processFactoryResult(container: ComponentLookup): Any {
        // The SupportModule comes from the container's lookup and is wrapped in a new
        // SupportModuleProvider on every call.
        return SupportModuleProvider(container.abstractMethod(SupportModule::class.java))
    }

    override fun load(libraryName: String): Boolean {
        // System.loadLibrary throws UnsatisfiedLinkError when it fails, so this method either
        // returns true or throws; it never returns false.
        System.loadLibrary(libraryName)
        return true
    }

    override fun close() {
    }

    override fun destroy() {
    }

    override fun canBeDragged(canvas: Canvas?): Boolean = true

    /**
     * Only type 19 gives "topWillAppear"; every other type, including the companion's 4 to 11,
     * gives "topDidAppear".
     */
    override fun getEventName(): String = when (type) {
        19 -> "topWillAppear"
        else -> "topDidAppear"
    }

    override fun getDispatchTag(): String = when (type) {
        19 -> "onWillAppear"
        else -> "onDidAppear"
    }

    /**
     * Both a and f discard extras, so the only thing that matters is the class, which i builds
     * through its no-argument constructor.
     */
    override fun a(modelClass: d_2, extras: ModelExtras): X_2 = f(ClassMappings.javaClassOf(modelClass), extras)

    override fun f(modelClass: Class<*>, extras: ModelExtras): X_2 = i(modelClass)

    override fun i(c: Class<*>): X_2 {
        try {
            // The class needs a declared no-argument constructor that can be accessed. If the new
            // object is not an X_2, the cast throws ClassCastException.
            return c.getDeclaredConstructor().newInstance() as X_2
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $c", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $c", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $c", e)
        }
    }

    /**
     * The remote version wins: a nonzero b sets c to 1 and skips the local lookup. Otherwise a
     * nonzero local version a sets c to -1. For example, remote 0 and local 12 give a=12 and c=-1,
     * while both 0 leave c at its default.
     */
    override fun load(context: Context, name: String, versions: VersionSource): com.google.android.gms.internal.ads.k {
        val k = com.google.android.gms.internal.ads.k()
        k.b = versions.getRemoteVersion(context, name, true)
        if (k.b != 0) {
            k.c = 1
            return k
        }
        k.a = versions.getLocalVersion(context, name)
        if (k.a != 0) k.c = -1
        return k
    }

    override fun reset() {
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // Throws NameNotFoundException if the package is not installed.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    override fun initialize() {
    }

    /**
     * Each branch calls get() on a holder object and casts the result, then returns the b() value
     * of a flag field, cast to the type that branch promises.
     */
    override fun getFlagValue(): Any? {
        return when (type) {
            4 -> {
                L3.b.a.get() as N3_2
                N3_2.a.b() as Boolean
            }
            5 -> {
                val flagList = MeasurementFlags.flags
                q3.b.get() as s3
                s3.n.b() as String
            }
            6 -> {
                val flagList = MeasurementFlags.flags
                q3.b.get() as s3
                s3.f.b() as Long
            }
            7 -> {
                val flagList = MeasurementFlags.flags
                q3.b.get() as s3
                s3.m.b() as Long
            }
            // The Long is narrowed with toInt, which keeps only its low 32 bits.
            8 -> {
                val flagList = MeasurementFlags.flags
                q3.b.get() as s3
                (s3.d.b() as Long).toInt()
            }
            9 -> {
                val flagList = MeasurementFlags.flags
                q3.b.get() as s3
                s3.Z.b() as Long
            }
            10 -> {
                val flagList = MeasurementFlags.flags
                t3_2.b.a.get() as v3_2
                (v3_2.a.b() as Long).toInt()
            }
            else -> {
                // This branch handles type 11 and also any type outside 4 to 10.
                val flagList = MeasurementFlags.flags
                d4_2.b.get() as f4_2
                f4_2.d.b() as Boolean
            }
        }
    }
}
