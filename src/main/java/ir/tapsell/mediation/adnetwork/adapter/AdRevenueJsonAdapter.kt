/*
 * Converts AdRevenue to and from JSON objects with the keys amount, precisionType and
 * currencyCode, using one Moshi adapter per field. fromJson reads keys in any order, skips unknown
 * ones, and records in a bit mask whether precisionType was given. The mask then picks either the
 * plain constructor or Kotlin's defaults constructor, which is looked up once by reflection and
 * cached. toJson writes all three keys in a fixed order.
 */
package ir.tapsell.mediation.adnetwork.adapter

import adapters.RevenuePrecisionType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AdRevenueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdRevenue>() {
    /**
     * selectName returns an index into this list, so the 0, 1 and 2 cases in fromJson depend on
     * this order; -1 means a name that is not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "precisionType", "currencyCode")

    private val amountAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
        emptySet(), "amount"
    )

    private val precisionTypeAdapter: JsonAdapter<RevenuePrecisionType> =
        moshi.adapter(
            RevenuePrecisionType::class.java,
            emptySet(), "precisionType"
        )

    private val currencyCodeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "currencyCode"
    )

    @Volatile
    private var constructorRef: Constructor<AdRevenue>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(AdRevenue)"
    public override fun fromJson(reader: JsonReader): AdRevenue {
        var amount: Double? = null
        var precisionType: RevenuePrecisionType? = null
        // All bits start set; the bit of value 2 stands for precisionType, the second constructor
        // parameter, and a set bit tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        var currencyCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while a missing key is only reported
                // after the object has ended.
                0 ->
                    amount = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "amount", "amount",
                        reader
                    )

                1 -> {
                    precisionType =
                        precisionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "precisionType", "precisionType", reader
                        )
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    currencyCode = currencyCodeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 2 cleared is -3, so precisionType was read and every defaulted parameter has
        // a value; the plain constructor works, and the cast cannot fail because a null would
        // already have thrown.
        if (mask0 == -3) {
            return AdRevenue(
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                precisionType = precisionType as RevenuePrecisionType,
                currencyCode = currencyCode ?: throw Util.missingProperty(
                    "currencyCode", "currencyCode",
                    reader
                )
            )
        } else {
            // Signature of the synthetic defaults constructor: the three fields, then the int mask
            // and a marker argument, which is passed as null below; with mask -1, precisionType
            // becomes PRECISE.
            val localConstructor: Constructor<AdRevenue> = this.constructorRef
                ?: AdRevenue::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType,
                    RevenuePrecisionType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                precisionType,
                currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode", reader),
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: AdRevenue?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.name("precisionType")
        precisionTypeAdapter.toJson(writer, value.precisionType)
        writer.name("currencyCode")
        currencyCodeAdapter.toJson(writer, value.currencyCode)
        writer.endObject()
    }
}
