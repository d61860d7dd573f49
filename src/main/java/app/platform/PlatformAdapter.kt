/*
 * Gathers small platform adapters in one class. It supplies view event names, a fresh
 * single-thread executor, copies of a drawable taken from view props, native library loading, and
 * a log line when the SMS listener's task completes. It also generates RSA keys in the Android key
 * store and encrypts and decrypts with them, and looks up camcorder profiles. The constructor's
 * mode is read only by zza_2, which uses it to pick which flag to read. The companion object holds
 * one prebuilt instance for each mode from 4 to 11, plus helpers that style a TextPaint and parse
 * radius values.
 */
package app.platform

import E8.n7_2
import M8.A_2
import M8.f_2
import M8.u_2
import cb.n_2
import io.callavan.sdk.m0_2
import s5.c_2
import s5.e_2
import s5.h

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.CamcorderProfile
import android.security.KeyPairGeneratorSpec
import android.text.TextPaint
import android.util.Log

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.o_2
import com.facebook.react.uimanager.p_2
import com.faizal.OtpVerify.OtpVerifyModule
import com.google.android.gms.internal.measurement.I3_2
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.K3
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.q3
import com.google.android.gms.internal.measurement.s3
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executors

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.security.auth.x500.X500Principal

import org.webrtc.Logging
import org.webrtc.NativeLibraryLoader

/**
 * Only zza_2 reads mode; any mode other than 5 through 10 takes its else branch.
 */
class PlatformAdapter(val mode: Int) : r5.a_2, Ca.a_2, f_2, u_2, n_2, NativeLibraryLoader,
    ec.a_2, OnCompleteListener<Any?>, t7.b_2, w.d_2 {

    override fun getEventName(): String? {
        return "topDidAppear"
    }

    override fun l(): String? {
        return "onDidAppear"
    }

    override fun get(): Any? {
        // Each call builds a new single-thread executor rather than reusing one, and passes it
        // with 3 to I.f_2.
        return I.f_2(Executors.newSingleThreadExecutor(), 3)
    }

    /**
     * Uses the same e_2 test that j uses, so d returns true exactly when j is able to look for a
     * drawable.
     */
    override fun d(viewProps: c_2?): Boolean {
        return viewProps is e_2
    }

    override fun j(viewProps: c_2?): Drawable? {
        if (viewProps is e_2) {
            // Assumes every e_2 passed in is also an h; an e_2 that is not an h throws
            // ClassCastException here.
            val prop = viewProps as h
            val drawable = prop.d ?: return null
            val constantState = drawable.constantState ?: return null
            // newDrawable builds a separate Drawable from the shared constant state, so changing
            // its bounds or state does not touch prop.d; null is returned when there is no
            // drawable or it has no constant state.
            return constantState.newDrawable()
        }
        return null
    }

    override fun l0(str1: String?, key: String?): String? {
        // Returns null for every input and ignores both arguments.
        return null
    }

    override fun load(name: String): Boolean {
        Logging.d("LibraryLoader", "Loading library: $name")
        // System.loadLibrary throws UnsatisfiedLinkError when the library is missing, so true is
        // returned only after a successful load.
        System.loadLibrary(name)
        return true
    }

    override fun onComplete(task: Task<Any?>) {
        // Logs at error level whatever the outcome, since the task's result and exception are
        // never inspected.
        Log.e(OtpVerifyModule.c(), "sms listener complete")
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    /**
     * Creates a 2048-bit RSA key pair under alias in AndroidKeyStore, with a self-signed
     * certificate whose subject is CN=alias and whose serial number is 10.
     */
    override fun i(helper: m0_2, alias: String?, context: Context?) {
        val nb: Calendar = Calendar.getInstance()
        // The certificate is valid from now until one year from now; once that year has passed, n
        // refuses to encrypt with the key.
        nb.add(Calendar.YEAR, 1)
        val generator: KeyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        generator.initialize(
            KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(X500Principal("CN=$alias"))
                .setStartDate(Date())
                .setEndDate(nb.getTime())
                .setSerialNumber(BigInteger.TEN)
                .setKeySize(2048)
                .build()
        )
        // The returned pair is not kept; the key store holds it under alias, and n and p later
        // read it back through a KeyStore.Entry.
        generator.generateKeyPair()
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        CertificateNotYetValidException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun n(
        helper: m0_2,
        apiLevel: Int,
        entry: KeyStore.Entry,
        input: ByteArray?
    ): ByteArray? {
        // Chooses the cipher provider by API level: 23 and above use AndroidKeyStoreBCWorkaround,
        // anything lower uses AndroidOpenSSL.
        val provider = if (apiLevel >= 23) "AndroidKeyStoreBCWorkaround" else "AndroidOpenSSL"
        val c = m0_2.p("RSA/ECB/PKCS1Padding", provider).b as Cipher
        // entry must be a PrivateKeyEntry, otherwise this throws ClassCastException; only its
        // certificate's public key is used to encrypt.
        val cert = (entry as KeyStore.PrivateKeyEntry).certificate as X509Certificate
        // An expired certificate is rethrown as InvalidKeyException, while a not-yet-valid one is
        // allowed to escape as CertificateNotYetValidException.
        try {
            cert.checkValidity()
        } catch (e: CertificateExpiredException) {
            throw InvalidKeyException(e)
        }
        c.init(Cipher.ENCRYPT_MODE, cert.publicKey)
        // With PKCS1 padding and a 2048-bit key, input can be at most 256 - 11 = 245 bytes; longer
        // input throws IllegalBlockSizeException, and the output is always 256 bytes.
        return c.doFinal(input)
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun p(
        helper: m0_2,
        apiLevel: Int,
        entry: KeyStore.Entry,
        encrypted: ByteArray?
    ): ByteArray? {
        val provider = if (apiLevel >= 23) "AndroidKeyStoreBCWorkaround" else "AndroidOpenSSL"
        val c = m0_2.p("RSA/ECB/PKCS1Padding", provider).b as Cipher
        val keyEntry = entry as KeyStore.PrivateKeyEntry
        // Decryption uses the private key and skips the certificate validity check, so data
        // encrypted by n can still be decrypted after the certificate expires.
        c.init(Cipher.DECRYPT_MODE, keyEntry.privateKey)
        return c.doFinal(encrypted)
    }

    override fun getAlgorithm(): String? {
        // Pairs the transformation that n and p use with the 2048-bit key size that i sets.
        return "RSA/ECB/PKCS1Padding/2048"
    }

    override fun c(): Any? {
        // Each call returns a new, empty sorted map; because no comparator is given, keys must be
        // mutually Comparable or insertion throws ClassCastException.
        return ConcurrentSkipListMap<Any, Any>()
    }

    override fun a(cameraId: Int, quality: Int): CamcorderProfile? {
        return CamcorderProfile.get(cameraId, quality)
    }

    override fun b(cameraId: Int, quality: Int): Boolean {
        // Lets callers test a camera and quality pair before asking a for its profile.
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    // Each branch first touches the flag holder classes, then reads the flag value.
    override fun zza_2(): Any? {
        return when (mode) {
            // Reads a Long flag and narrows it with toInt, so out-of-range values wrap, for
            // example 4294967297 becomes 1.
            5 -> {
                A_2.a
                q3.b.get() as s3
                (s3.k0.b() as Long).toInt()
            }
            6 -> {
                A_2.a
                q3.b.get() as s3
                s3.S.b() as Long
            }
            7 -> {
                A_2.a
                q3.b.get() as s3
                s3.h.b() as String?
            }
            8 -> {
                A_2.a
                a4_2.b.get() as c4_2
                c4_2.c.b() as Double
            }
            9 -> {
                A_2.a
                q3.b.get() as s3
                s3.w0.b() as String?
            }
            10 -> {
                A_2.a
                // The holder value is cast through J3_2 to K3 before the flag is read.
                I3_2.b.a.get() as J3_2 as K3
                K3.c.b() as Boolean
            }
            else -> {
                // Covers mode 4, mode 11 and any other unlisted mode, and returns a Boolean flag.
                A_2.a
                d4_2.b.get() as f4_2
                f4_2.e.b() as Boolean
            }
        }
    }

    companion object {
        /**
         * Mode 4 has no branch of its own in zza_2, so this instance reads the same flag as
         * OTHER_BOOLEAN_FLAG.
         */
        @JvmField
        val DEFAULT_INSTANCE = PlatformAdapter(4)

        @JvmField
        val INT_FLAG = PlatformAdapter(5)

        @JvmField
        val LONG_FLAG = PlatformAdapter(6)

        @JvmField
        val STRING_FLAG = PlatformAdapter(7)

        @JvmField
        val DOUBLE_FLAG = PlatformAdapter(8)

        @JvmField
        val OTHER_STRING_FLAG = PlatformAdapter(9)

        @JvmField
        val BOOLEAN_FLAG = PlatformAdapter(10)

        @JvmField
        val OTHER_BOOLEAN_FLAG = PlatformAdapter(11)

        @JvmStatic
        fun applyTextStyles(
            textPaint: TextPaint,
            fontSize: Int,
            fontStyle: Int,
            fontVariantSettings: String?,
            fontFamily: String?,
            assets: AssetManager
        ) {
            Z6.c_2.f
            // The Typeface from n7_2.a may be null, and it replaces the paint's current typeface
            // as is.
            val t: Typeface? = n7_2.a(textPaint.typeface, fontSize, fontStyle, fontFamily, assets)

            // fontVariantSettings is applied as the paint's font feature settings string, and null
            // is passed through unchanged.
            textPaint.setFontFeatureSettings(fontVariantSettings)
            textPaint.setTypeface(t)

            // Subpixel text is switched on for every paint styled here.
            textPaint.setSubpixelText(true)

            // The linear-text flag is only ever turned on here, never off, so a paint that already
            // has it set keeps it.
            if ((T5.c_2.b as T5.b_2).enableAndroidLinearText()) {
                textPaint.isLinearText = true
            }
        }

        // Reads a radius given as a number of points or as a percentage string;
        // negative values give null unless allowed.
        @JvmStatic
        fun parseRadius(dynamic: Dynamic, allowNegative: Boolean): o_2? {
            return when (dynamic.type) {
                ReadableType.Number -> {
                    val asDouble = dynamic.asDouble()
                    // A number such as 12.5 becomes o_2(12.5f, POINT), and -3 becomes null unless
                    // allowNegative is true.
                    if (asDouble < 0.0 && !allowNegative) null else o_2(asDouble.toFloat(), p_2.POINT)
                }
                ReadableType.String -> {
                    val s = dynamic.asString()
                    if (s != null && s.endsWith("%")) {
                        try {
                            // Removes only the last "%", so "50%" gives o_2(50f, PERCENT); "50%%"
                            // leaves "50%", which fails to parse and is logged as a bad
                            // percentage.
                            val parseFloat = s.substring(0, s.length - 1).toFloat()
                            if (parseFloat < 0.0f && !allowNegative) null else o_2(parseFloat, p_2.PERCENT)
                        } catch (e: NumberFormatException) {
                            v4.a_2.r("ReactNative", "Invalid percentage format: $s")
                            null
                        }
                    } else {
                        v4.a_2.r("ReactNative", "Invalid string value: $s")
                        null
                    }
                }
                else -> {
                    v4.a_2.r("ReactNative", "Unsupported type for radius property: ${dynamic.type}")
                    null
                }
            }
        }
    }
}
