/*
 * Converts DeviceInfoModel objects to and from JSON objects with thirty named keys, using Moshi.
 * Reading matches each key against a prebuilt options table and decodes its value with a per-type
 * adapter. Each key seen also clears one bit of a mask. The mask then decides between calling the
 * primary constructor directly and calling a reflectively found defaults constructor, which is
 * looked up once and kept in a volatile field shared by all reads on this adapter. Writing emits
 * every property under the same keys in a fixed order.
 */
package ir.tapsell.network.model

import com.microsoft.clarity.po.a
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * MOSHI - Generated class for easier json serializing and deserializing
 *
 * This Class is used to connect Moshi Serializer to an instance of @DeviceInfoModel
 * */
class DeviceInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoModel>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, and index i
     * pairs with bit i of the mask, so adding or reordering a name means changing the when
     * branches, the masks and the constructor argument order together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceOs",
        "deviceOsVersion",
        "developmentPlatform",
        "androidId",
        "appSetId",
        "appSetScope",
        "appVersionCode",
        "appVersionName",
        "packageName",
        "deviceBrand",
        "deviceModel",
        "deviceLanguage",
        "advertisingId",
        "limitAdTrackingEnabled",
        "deviceManufacturer",
        "deviceBoard",
        "deviceProduct",
        "deviceDesignName",
        "deviceDisplayName",
        "screenLayoutSize",
        "screenWidth",
        "screenHeight",
        "screenDensity",
        "faceBookAttributionId",
        "amazonFireAdvertisingId",
        "amazonFireLimitAdTracking",
        "bootloaderVersion",
        "cpuAbi",
        "imei",
        "adjustId"
    )

    /**
     * Used only for the required deviceOs; a JSON null that reaches fromJson through this adapter
     * makes it throw instead of storing null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceOs")
    /**
     * Int::class.java is the primitive int type here, matching the non-null deviceOsVersion
     * property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "deviceOsVersion")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "developmentPlatform")
    /**
     * The nullable adapters use the boxed javaObjectType forms because a primitive cannot carry
     * the null these properties accept, and fromJson stores their null results without error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "appSetScope")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "appVersionCode")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "limitAdTrackingEnabled")

    /**
     * Fixed label that identifies this adapter when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(DeviceInfoModel)"

    @Volatile
    var cachedConstructor: Constructor<DeviceInfoModel>? = null

    /**
     * Each local below starts empty and is overwritten when its key appears, so a repeated key
     * keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): DeviceInfoModel {
        var deviceOs: String? = null
        // Starts at 0 rather than null because it is passed to a primitive int parameter of the
        // defaults constructor; when the key is absent its bit stays set, so that constructor
        // ignores the 0 and applies its own default.
        var deviceOsVersion: Int? = 0
        var developmentPlatform: String? = null
        var androidId: String? = null
        var appSetId: String? = null
        var appSetScope: Int? = null
        var appVersionCode: Long? = null
        var appVersionName: String? = null
        var packageName: String? = null
        var deviceBrand: String? = null
        var deviceModel: String? = null
        var deviceLanguage: String? = null
        var advertisingId: String? = null
        var limitAdTrackingEnabled: Boolean? = null
        var deviceManufacturer: String? = null
        var deviceBoard: String? = null
        var deviceProduct: String? = null
        var deviceDesignName: String? = null
        var deviceDisplayName: String? = null
        var screenLayoutSize: Int? = null
        var screenWidth: Int? = null
        var screenHeight: Int? = null
        var screenDensity: Int? = null
        var faceBookAttributionId: String? = null
        var amazonFireAdvertisingId: String? = null
        var amazonFireLimitAdTracking: Int? = null
        var bootloaderVersion: String? = null
        var cpuAbi: String? = null
        var imei: String? = null
        var adjustId: String? = null
        // All 32 bits start set, meaning every parameter is still absent; branch i clears bit i,
        // so any bit still set later marks a parameter the defaults constructor must fill in.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a matching key in options, or -1 for a key it does not
            // know.
            when (reader.selectName(options)) {
                0 -> {
                    // The elvis throws the error returned by a.w when the adapter yields null, so
                    // a JSON null for this key fails the whole read.
                    deviceOs = stringAdapter.fromJson(reader) ?: throw a.w("deviceOs", "deviceOs", reader)
                    // Example: -1 and 0xFFFFFFFE leaves every bit set except bit 0, recording that
                    // deviceOs was supplied.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    deviceOsVersion = intAdapter.fromJson(reader) ?: throw a.w("deviceOsVersion", "deviceOsVersion", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // An explicit JSON null still clears this bit, so a supplied null reaches the
                    // constructor as null instead of being replaced by the property's default.
                    developmentPlatform = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    androidId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    appSetId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    appSetScope = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    appVersionCode = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    appVersionName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    deviceBrand = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    deviceModel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    deviceLanguage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    advertisingId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    limitAdTrackingEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    deviceManufacturer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    deviceBoard = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    deviceProduct = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    deviceDesignName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    deviceDisplayName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    screenLayoutSize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    screenWidth = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFEFFFFF.toInt()
                }
                21 -> {
                    screenHeight = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFDFFFFF.toInt()
                }
                22 -> {
                    screenDensity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFBFFFFF.toInt()
                }
                23 -> {
                    faceBookAttributionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFF7FFFFF.toInt()
                }
                24 -> {
                    amazonFireAdvertisingId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFEFFFFFF.toInt()
                }
                25 -> {
                    amazonFireLimitAdTracking = nullableIntAdapter.fromJson(reader)
                    // Decoded as a nullable Int, unlike limitAdTrackingEnabled, so this key
                    // expects a number or null in the JSON.
                    mask0 = mask0 and 0xFDFFFFFF.toInt()
                }
                26 -> {
                    bootloaderVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFBFFFFFF.toInt()
                }
                27 -> {
                    cpuAbi = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xF7FFFFFF.toInt()
                }
                28 -> {
                    imei = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xEFFFFFFF.toInt()
                }
                29 -> {
                    adjustId = nullableStringAdapter.fromJson(reader)
                    // Bit 29 is the highest bit any key clears, which is why bits 30 and 31 stay
                    // set even when every key is present.
                    mask0 = mask0 and 0xDFFFFFFF.toInt()
                }
                -1 -> {
                    // An unknown key is discarded together with its whole value, however deeply
                    // nested, so extra keys do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // With all 30 keys present, bits 0 through 29 are cleared and the mask equals 0xC0000000.
        // If only deviceOs and imei appear, it is 0xEFFFFFFE and the defaults path below is taken.
        reader.endObject()

        // Every property was present in the JSON
        if (mask0 == 0xC0000000.toInt()) {
            // Call the primary constructor directly, no defaults are needed
            @Suppress("UNCHECKED_CAST")
            return DeviceInfoModel(
                deviceOs = deviceOs as String,
                deviceOsVersion = deviceOsVersion as Int,
                developmentPlatform = developmentPlatform,
                androidId = androidId,
                appSetId = appSetId,
                appSetScope = appSetScope,
                appVersionCode = appVersionCode,
                appVersionName = appVersionName,
                packageName = packageName,
                deviceBrand = deviceBrand,
                deviceModel = deviceModel,
                deviceLanguage = deviceLanguage,
                advertisingId = advertisingId,
                limitAdTrackingEnabled = limitAdTrackingEnabled,
                deviceManufacturer = deviceManufacturer,
                deviceBoard = deviceBoard,
                deviceProduct = deviceProduct,
                deviceDesignName = deviceDesignName,
                deviceDisplayName = deviceDisplayName,
                screenLayoutSize = screenLayoutSize,
                screenWidth = screenWidth,
                screenHeight = screenHeight,
                screenDensity = screenDensity,
                faceBookAttributionId = faceBookAttributionId,
                amazonFireAdvertisingId = amazonFireAdvertisingId,
                amazonFireLimitAdTracking = amazonFireLimitAdTracking,
                bootloaderVersion = bootloaderVersion,
                cpuAbi = cpuAbi,
                imei = imei,
                adjustId = adjustId
            )
        }

        // Some properties are missing: use the synthetic defaults constructor, looked up once via reflection
        var localConstructor = cachedConstructor
        // The field is copied into a local first, so the null check and the later call see the
        // same value even if another thread writes the field in between.
        if (localConstructor == null) {
            // The parameter types are the thirty property types in options order, with a primitive
            // int for deviceOsVersion, then a primitive int for the mask and a.c as the last one;
            // a mismatch throws NoSuchMethodException at runtime. The newInstance call must pass
            // the values in this same order, followed by mask0 and null.
            localConstructor = DeviceInfoModel::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, a.c
            ).also { cachedConstructor = it }
        }

        // Instantiate the class with the gathered values
        return localConstructor.newInstance(
            deviceOs, deviceOsVersion, developmentPlatform, androidId, appSetId, appSetScope,
            appVersionCode, appVersionName, packageName, deviceBrand, deviceModel, deviceLanguage,
            advertisingId, limitAdTrackingEnabled, deviceManufacturer, deviceBoard, deviceProduct,
            deviceDesignName, deviceDisplayName, screenLayoutSize, screenWidth, screenHeight,
            screenDensity, faceBookAttributionId, amazonFireAdvertisingId, amazonFireLimitAdTracking,
            bootloaderVersion, cpuAbi, imei, adjustId, mask0, null
        )
    }

    /**
     * Rejects a null model with NullPointerException. Required properties go through the non-null
     * adapters; null optional properties go through the nullable adapters, and Moshi's JsonWriter
     * drops such name/value pairs unless serializeNulls is enabled.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DeviceInfoModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // If null pairs are dropped, reading this output back leaves their bits set, so fromJson
        // takes the defaults path and the constructor's defaults replace those nulls.
        writer.beginObject()
        writer.name("deviceOs")
        stringAdapter.toJson(writer, value_.deviceOs)
        writer.name("deviceOsVersion")
        intAdapter.toJson(writer, value_.deviceOsVersion)
        writer.name("developmentPlatform")
        nullableStringAdapter.toJson(writer, value_.developmentPlatform)
        writer.name("androidId")
        nullableStringAdapter.toJson(writer, value_.androidId)
        writer.name("appSetId")
        nullableStringAdapter.toJson(writer, value_.appSetId)
        writer.name("appSetScope")
        nullableIntAdapter.toJson(writer, value_.appSetScope)
        writer.name("appVersionCode")
        nullableLongAdapter.toJson(writer, value_.appVersionCode)
        writer.name("appVersionName")
        nullableStringAdapter.toJson(writer, value_.appVersionName)
        writer.name("packageName")
        nullableStringAdapter.toJson(writer, value_.packageName)
        writer.name("deviceBrand")
        nullableStringAdapter.toJson(writer, value_.deviceBrand)
        writer.name("deviceModel")
        nullableStringAdapter.toJson(writer, value_.deviceModel)
        writer.name("deviceLanguage")
        nullableStringAdapter.toJson(writer, value_.deviceLanguage)
        writer.name("advertisingId")
        nullableStringAdapter.toJson(writer, value_.advertisingId)
        writer.name("limitAdTrackingEnabled")
        nullableBooleanAdapter.toJson(writer, value_.limitAdTrackingEnabled)
        writer.name("deviceManufacturer")
        nullableStringAdapter.toJson(writer, value_.deviceManufacturer)
        writer.name("deviceBoard")
        nullableStringAdapter.toJson(writer, value_.deviceBoard)
        writer.name("deviceProduct")
        nullableStringAdapter.toJson(writer, value_.deviceProduct)
        writer.name("deviceDesignName")
        nullableStringAdapter.toJson(writer, value_.deviceDesignName)
        writer.name("deviceDisplayName")
        nullableStringAdapter.toJson(writer, value_.deviceDisplayName)
        writer.name("screenLayoutSize")
        nullableIntAdapter.toJson(writer, value_.screenLayoutSize)
        writer.name("screenWidth")
        nullableIntAdapter.toJson(writer, value_.screenWidth)
        writer.name("screenHeight")
        nullableIntAdapter.toJson(writer, value_.screenHeight)
        writer.name("screenDensity")
        nullableIntAdapter.toJson(writer, value_.screenDensity)
        writer.name("faceBookAttributionId")
        nullableStringAdapter.toJson(writer, value_.faceBookAttributionId)
        writer.name("amazonFireAdvertisingId")
        nullableStringAdapter.toJson(writer, value_.amazonFireAdvertisingId)
        writer.name("amazonFireLimitAdTracking")
        nullableIntAdapter.toJson(writer, value_.amazonFireLimitAdTracking)
        writer.name("bootloaderVersion")
        nullableStringAdapter.toJson(writer, value_.bootloaderVersion)
        writer.name("cpuAbi")
        nullableStringAdapter.toJson(writer, value_.cpuAbi)
        writer.name("imei")
        nullableStringAdapter.toJson(writer, value_.imei)
        // adjustId is written last, matching its index 29 in options and the highest bit cleared
        // in fromJson.
        writer.name("adjustId")
        nullableStringAdapter.toJson(writer, value_.adjustId)
        writer.endObject()
    }
}
