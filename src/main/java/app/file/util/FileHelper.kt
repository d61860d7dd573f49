/*
 * Holds process-wide file helpers: a lazily assembled MultiTypeWrapper, text file writing and
 * reading, and a null check over an array prefix. getInstance builds its chain bottom up, from
 * SdkHolder through c_2.b and AdapterHolder to ServiceHolder, and stores each link in its shared
 * holder so it can be reused.
 */
package app.file.util

import android.content.Context
import android.text.TextUtils
import app.common.CoreFactory
import app.common.ErrorLogger
import app.common.SdkHolder
import app.common.ServiceHolder
import app.core.Adapter
import app.di.AdapterHolder
import app.compat.MultiTypeWrapper
import com.facebook.imagepipeline.nativecode.c_2
import com.google.android.gms.internal.ads.Y7_2
import com.reactnativecommunity.geolocation.p_2
import ir.tapsell.mediation.billboard.e_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

object FileHelper {
    @JvmField
    var appContext: Context? = null

    @JvmField
    var instance: MultiTypeWrapper? = null

    // Builds the shared instances on first use, each one only if it is still missing.
    @JvmStatic
    fun getInstance(): MultiTypeWrapper {
        // Once instance is set it is returned as is, even if the holders below are later replaced;
        // CoreFactory.create() runs only when ServiceHolder.instance is still null.
        if (instance == null) {
            if (ServiceHolder.instance == null) {
                val core = CoreFactory.create()

                if (AdapterHolder.instance == null) {
                    if (c_2.b == null) {
                        if (SdkHolder.instance == null) {
                            SdkHolder.instance = Y7_2()
                        }

                        c_2.b = e_2(SdkHolder.instance!!, 0)
                    }

                    AdapterHolder.instance = Adapter(c_2.b!!)
                }

                ServiceHolder.instance = p_2(core, AdapterHolder.instance!!)
            }

            instance = MultiTypeWrapper(ServiceHolder.instance!!)
        }

        return instance!!
    }

    // Writes only text that is not blank.
    @JvmStatic
    @Throws(IOException::class)
    fun writeFile(
        file: File,
        data: String?
    ) {
        // Null, empty and whitespace-only text are skipped, which leaves any existing file
        // untouched; otherwise FileWriter replaces the file's contents rather than appending to
        // them.
        if (data != null && !TextUtils.isEmpty(data) && TextUtils.getTrimmedLength(data) > 0) {
            BufferedWriter(FileWriter(file)).use { writer -> writer.write(data) }
        }
    }

    @JvmStatic
    fun readFile(file: File): String? =
        try {
            // Lines are rejoined with the system line separator, so a trailing newline is dropped
            // and an empty file yields an empty string; a missing or unreadable file is logged and
            // gives null.
            BufferedReader(FileReader(file)).use { reader ->
                val separator = System.getProperty("line.separator")

                buildString {
                    val first = reader.readLine()

                    if (first != null) {
                        append(first)

                        while (true) {
                            val next = reader.readLine() ?: break

                            append(separator)
                            append(next)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            ErrorLogger.error("Could not read file ${file.absolutePath}", e)
            null
        }

    @JvmStatic
    fun <T> requireNonNullElements(
        offset: Int,
        array: Array<T?>
    ) {
        // Checks indices 0 until offset and throws on the first null; an offset of zero checks
        // nothing, and an offset beyond the array size throws an index exception.
        for (i in 0 until offset) {
            if (array[i] == null) {
                throw NullPointerException("at index $i")
            }
        }
    }
}
