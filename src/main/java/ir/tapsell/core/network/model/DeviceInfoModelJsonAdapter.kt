/*
 * Converts DeviceInfoModel to and from a JSON object with 31 named members, using Moshi. The
 * constructor fetches one adapter per value kind from the given Moshi instance, and reading and
 * writing share those adapters. No state changes between calls. fromJson matches each incoming key
 * to a position in options, fills one local per field, then checks the three required fields
 * before it builds the model. toJson writes all 31 names in the same fixed order as options.
 */
package ir.tapsell.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoModel>() {
    /**
     * The position of each name is the number selectName returns for it, and the when branches in
     * fromJson rely on exactly this order: deviceOs is 0 and gmsVersion is 30. Inserting or
     * reordering a name here means renumbering every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceOs", "deviceOsVersion", "developmentPlatform", "androidId",
        "appSetId", "appSetScope", "appVersionCode", "appVersionName", "packageName", "deviceBrand", "deviceModel",
        "deviceLanguage", "advertisingId", "limitAdTrackingEnabled", "deviceManufacturer", "deviceBoard",
        "deviceProduct", "deviceDesignName", "deviceDisplayName", "screenLayoutSize", "screenWidth", "screenHeight",
        "screenDensity", "faceBookAttributionId", "amazonFireAdvertisingId", "amazonFireLimitAdTracking",
        "bootloaderVersion", "cpuAbi", "imei", "adjustId", "gmsVersion")

    /**
     * Shared by deviceOs and developmentPlatform. The last argument only labels the lookup in
     * Moshi's error messages, so it does not tie the adapter to one field.
     */
    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceOs")

    /**
     * Int::class.java is the primitive int class. The javaObjectType lookups below fetch adapters
     * for the boxed types, and those are typed to return null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "deviceOsVersion")

    /**
     * Serves every optional string field, and a JSON null here is kept as null rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "androidId")

    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "appSetScope")

    /**
     * Used for both appVersionCode and gmsVersion.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "appVersionCode")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "limitAdTrackingEnabled")

    /**
     * Reads one JSON object. Each key sets its own local variable. A repeated key overwrites the
     * earlier value, and any optional key that never appears stays null in the result.
     */
    override fun fromJson(reader: JsonReader): DeviceInfoModel {
        // Every local starts null, even the ones for required fields, so after the loop a null
        // means the key never appeared.
        var deviceOs: String? = null
        var deviceOsVersion: Int? = null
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
        var gmsVersion: Long? = null

        // beginObject fails unless the next token opens an object, so a top-level array or a bare
        // value is rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for a key that is not
            // listed there.
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a JSON null value yields null here and is rejected at
                    // once, naming the field. A key that is absent is caught separately after the
                    // loop.
                    deviceOs = requiredStringAdapter.fromJson(reader)
                    if (deviceOs == null) {
                        throw Util.unexpectedNull(
                            "deviceOs",
                            "deviceOs",
                            reader
                        )
                    }
                }

                1 -> {
                    deviceOsVersion = intAdapter.fromJson(reader)
                    if (deviceOsVersion == null) {
                        throw Util.unexpectedNull(
                            "deviceOsVersion",
                            "deviceOsVersion",
                            reader
                        )
                    }
                }

                2 -> {
                    developmentPlatform = requiredStringAdapter.fromJson(reader)
                    if (developmentPlatform == null) {
                        throw Util.unexpectedNull(
                            "developmentPlatform",
                            "developmentPlatform",
                            reader
                        )
                    }
                }

                // From here on every field is optional: a null result is stored as it is, and no
                // check follows.
                3 -> androidId = nullableStringAdapter.fromJson(reader)
                4 -> appSetId = nullableStringAdapter.fromJson(reader)
                5 -> appSetScope = nullableIntegerAdapter.fromJson(reader)
                6 -> appVersionCode = nullableLongAdapter.fromJson(reader)
                7 -> appVersionName = nullableStringAdapter.fromJson(reader)
                8 -> packageName = nullableStringAdapter.fromJson(reader)
                9 -> deviceBrand = nullableStringAdapter.fromJson(reader)
                10 -> deviceModel = nullableStringAdapter.fromJson(reader)
                11 -> deviceLanguage = nullableStringAdapter.fromJson(reader)
                12 -> advertisingId = nullableStringAdapter.fromJson(reader)
                13 -> limitAdTrackingEnabled = nullableBooleanAdapter.fromJson(reader)
                14 -> deviceManufacturer = nullableStringAdapter.fromJson(reader)
                15 -> deviceBoard = nullableStringAdapter.fromJson(reader)
                16 -> deviceProduct = nullableStringAdapter.fromJson(reader)
                17 -> deviceDesignName = nullableStringAdapter.fromJson(reader)
                18 -> deviceDisplayName = nullableStringAdapter.fromJson(reader)
                19 -> screenLayoutSize = nullableIntegerAdapter.fromJson(reader)
                20 -> screenWidth = nullableIntegerAdapter.fromJson(reader)
                21 -> screenHeight = nullableIntegerAdapter.fromJson(reader)
                22 -> screenDensity = nullableIntegerAdapter.fromJson(reader)
                23 -> faceBookAttributionId = nullableStringAdapter.fromJson(reader)
                24 -> amazonFireAdvertisingId = nullableStringAdapter.fromJson(reader)
                // amazonFireLimitAdTracking is read as a nullable integer, while
                // limitAdTrackingEnabled at index 13 goes through the Boolean adapter, so the two
                // flags expect different JSON types.
                25 -> amazonFireLimitAdTracking = nullableIntegerAdapter.fromJson(reader)
                26 -> bootloaderVersion = nullableStringAdapter.fromJson(reader)
                27 -> cpuAbi = nullableStringAdapter.fromJson(reader)
                28 -> imei = nullableStringAdapter.fromJson(reader)
                29 -> adjustId = nullableStringAdapter.fromJson(reader)
                30 -> gmsVersion = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so it must be skipped before its
                    // value. Skipping both lets unknown keys pass without error; for example, an
                    // "extra":{...} member is ignored whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace and leaves the reader just past this object, which
        // matters when an enclosing adapter, such as the one for UserIdRequest, continues reading.
        reader.endObject()

        // These checks catch required keys that never appeared. They run in field order, so with
        // {"deviceOsVersion": 30} the error names deviceOs, even though developmentPlatform is
        // missing too.
        if (deviceOs == null) {
            throw Util.missingProperty("deviceOs", "deviceOs", reader)
        }
        if (deviceOsVersion == null) {
            throw Util.missingProperty("deviceOsVersion", "deviceOsVersion", reader)
        }
        if (developmentPlatform == null) {
            throw Util.missingProperty("developmentPlatform", "developmentPlatform", reader)
        }

        // After the three checks the compiler treats the required locals as non-null, so they pass
        // to the constructor directly. The optional ones pass through unchanged, null included.
        return DeviceInfoModel(
            deviceOs = deviceOs,
            deviceOsVersion = deviceOsVersion,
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
            adjustId = adjustId,
            gmsVersion = gmsVersion,
        )
    }

    /**
     * A null value_ throws NullPointerException, and wrapping the adapter with nullSafe() writes
     * JSON null instead. Otherwise the method writes all 31 names whatever their values. Optional
     * fields that are null reach their adapters as null, and the writer's own null settings decide
     * whether they appear in the output.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceInfoModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // The names written here must match the strings in options, or fromJson would not read
        // back what toJson writes.
        writer.beginObject()
        writer.name("deviceOs")
        requiredStringAdapter.toJson(writer, value_.deviceOs)
        writer.name("deviceOsVersion")
        intAdapter.toJson(writer, value_.deviceOsVersion)
        writer.name("developmentPlatform")
        requiredStringAdapter.toJson(writer, value_.developmentPlatform)
        writer.name("androidId")
        nullableStringAdapter.toJson(writer, value_.androidId)
        writer.name("appSetId")
        nullableStringAdapter.toJson(writer, value_.appSetId)
        writer.name("appSetScope")
        nullableIntegerAdapter.toJson(writer, value_.appSetScope)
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
        nullableIntegerAdapter.toJson(writer, value_.screenLayoutSize)
        writer.name("screenWidth")
        nullableIntegerAdapter.toJson(writer, value_.screenWidth)
        writer.name("screenHeight")
        nullableIntegerAdapter.toJson(writer, value_.screenHeight)
        writer.name("screenDensity")
        nullableIntegerAdapter.toJson(writer, value_.screenDensity)
        writer.name("faceBookAttributionId")
        nullableStringAdapter.toJson(writer, value_.faceBookAttributionId)
        writer.name("amazonFireAdvertisingId")
        nullableStringAdapter.toJson(writer, value_.amazonFireAdvertisingId)
        writer.name("amazonFireLimitAdTracking")
        nullableIntegerAdapter.toJson(writer, value_.amazonFireLimitAdTracking)
        writer.name("bootloaderVersion")
        nullableStringAdapter.toJson(writer, value_.bootloaderVersion)
        writer.name("cpuAbi")
        nullableStringAdapter.toJson(writer, value_.cpuAbi)
        writer.name("imei")
        nullableStringAdapter.toJson(writer, value_.imei)
        writer.name("adjustId")
        nullableStringAdapter.toJson(writer, value_.adjustId)
        writer.name("gmsVersion")
        nullableLongAdapter.toJson(writer, value_.gmsVersion)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact length of the result: 21 characters of "GeneratedJsonAdapter(",
     * 15 of "DeviceInfoModel" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("DeviceInfoModel").append(')') }
}
