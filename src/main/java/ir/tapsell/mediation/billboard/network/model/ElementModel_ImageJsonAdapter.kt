/*
 * Converts between JSON objects and ElementModel.Image values with Moshi, following the same
 * scheme as the icon adapter. Each property type has one delegate adapter, fetched at
 * construction. A selectName loop over the options table fills nullable locals, and an int mask
 * has bits cleared as appearAnimations, placeholder, shape and contentScale are read. When all
 * four are present, the primary constructor is called. Otherwise the synthetic defaults
 * constructor is found by reflection once, cached in constructorRef, and given the mask. toJson
 * writes all thirteen properties under the names that fromJson reads.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonReader
import ir.tapsell.mediation.billboard.ScaleType
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape

/**
 * All delegate adapters are resolved in field initializers. A Moshi instance that is missing an
 * adapter for any property type therefore fails when this adapter is built.
 */
class ElementModel_ImageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ElementModel.Image>() {
    /**
     * selectName returns the index of the matched name in this list, and the numbered when
     * branches in fromJson mirror those indices. The list must keep this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "tag",
            "size",
            "position",
            "visibility",
            "appearTime",
            "hideTime",
            "mandatory",
            "onClick",
            "appearAnimations",
            "url",
            "placeholder",
            "shape",
            "contentScale",
        )

    /**
     * Shared by tag and url. Although it is typed nullable, fromJson rejects a null value for both
     * properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "tag")

    private val sizeAdapter: JsonAdapter<Size> = moshi.adapter<Size>(Size::class.java, emptySet(), "size")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter<Position>(Position::class.java, emptySet(), "position")

    private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter<Visibility>(Visibility::class.java, emptySet(), "visibility")

    private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter<TriggerTime>(TriggerTime::class.java, emptySet(), "appearTime")

    /**
     * Lets hideTime be null, because its branch stores whatever is read and never throws.
     */
    private val nullableTimeAdapter: JsonAdapter<TriggerTime?> =
        moshi.adapter<TriggerTime?>(TriggerTime::class.java, emptySet(), "hideTime")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "mandatory")

    private val actionAdapter: JsonAdapter<OnClick> = moshi.adapter<OnClick>(OnClick::class.java, emptySet(), "onClick")

    /**
     * Created from a parameterized List<Animation> type so that each list element is decoded by
     * Animation's adapter.
     */
    private val nullableListOfAnimationAdapter: JsonAdapter<List<Animation>?> =
        moshi.adapter<List<Animation>?>(
            Types.newParameterizedType(List::class.java, Animation::class.java),
            emptySet(),
            "appearAnimations",
        )

    /**
     * A null placeholder is stored as read, and its branch still clears bit 10.
     */
    private val overlayAdapter: JsonAdapter<Placeholder?> = moshi.adapter<Placeholder?>(Placeholder::class.java, emptySet(), "placeholder")

    private val nullableOutlineClipAdapter: JsonAdapter<Shape?> =
        moshi.adapter<Shape?>(Shape::class.java, emptySet(), "shape")

    /**
     * contentScale may be null as well. Like shape, a null read is stored and the property's mask
     * bit is still cleared.
     */
    private val nullableFModeAdapter: JsonAdapter<ScaleType?> =
        moshi.adapter<ScaleType?>(ScaleType::class.java, emptySet(), "contentScale")

    @Volatile
    private var constructorRef: Constructor<ElementModel.Image>? = null

    override fun fromJson(reader: JsonReader): ElementModel.Image {
        var tag: String? = null
        var size: Size? = null
        var position: Position? = null
        var visibility: Visibility? = null
        var appearTime: TriggerTime? = null
        var hideTime: TriggerTime? = null
        var mandatory: Boolean? = null
        var onClick: OnClick? = null
        var appearAnimations: List<Animation>? = null
        var url: String? = null
        var placeholder: Placeholder? = null
        var shape: Shape? = null
        var contentScale: ScaleType? = null
        // Starts with all bits set. Bits 8, 10, 11 and 12 are cleared as appearAnimations,
        // placeholder, shape and contentScale are read. A bit that is still set at the end marks a
        // key that was absent.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (
                reader.selectName(
                    options,
                )
            ) {
                -1 -> {
                    // An unknown key is left unconsumed by selectName. Skipping both the name and
                    // the value discards it, together with any nested content.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null for tag fails straight away with an error naming the
                    // property. size, position, visibility, appearTime, mandatory and onClick
                    // follow the same rule.
                    tag = nullableStringAdapter.fromJson(reader)
                    if (tag == null) {
                        throw Util
                            .unexpectedNull(
                                "tag",
                                "tag",
                                reader,
                            )
                    }
                }

                1 -> {
                    size = sizeAdapter.fromJson(reader)
                    if (size == null) {
                        throw Util
                            .unexpectedNull(
                                "size",
                                "size",
                                reader,
                            )
                    }
                }

                2 -> {
                    position = positionAdapter.fromJson(reader)
                    if (position == null) {
                        throw Util
                            .unexpectedNull(
                                "position",
                                "position",
                                reader,
                            )
                    }
                }

                3 -> {
                    visibility = visibilityAdapter.fromJson(reader)
                    if (visibility == null) {
                        throw Util
                            .unexpectedNull(
                                "visibility",
                                "visibility",
                                reader,
                            )
                    }
                }

                4 -> {
                    appearTime = appearTimeAdapter.fromJson(reader)
                    if (appearTime == null) {
                        throw Util
                            .unexpectedNull(
                                "appearTime",
                                "appearTime",
                                reader,
                            )
                    }
                }

                5 -> {
                    // Leaving hideTime out and sending null give the same result, because this
                    // branch clears no mask bit.
                    hideTime = nullableTimeAdapter.fromJson(reader)
                }

                6 -> {
                    mandatory = booleanAdapter.fromJson(reader)
                    if (mandatory == null) {
                        throw Util
                            .unexpectedNull(
                                "mandatory",
                                "mandatory",
                                reader,
                            )
                    }
                }

                7 -> {
                    onClick = actionAdapter.fromJson(reader)
                    if (onClick == null) {
                        throw Util
                            .unexpectedNull(
                                "onClick",
                                "onClick",
                                reader,
                            )
                    }
                }

                8 -> {
                    appearAnimations = nullableListOfAnimationAdapter.fromJson(reader)
                    if (appearAnimations == null) {
                        throw Util
                            .unexpectedNull(
                                "appearAnimations",
                                "appearAnimations",
                                reader,
                            )
                    }
                    // 256 is bit 8. It is cleared only after the null check passes, so a clear bit
                    // guarantees that appearAnimations is non-null for the unchecked cast later
                    // on.
                    mask = mask and 256.inv()
                }

                9 -> {
                    // url clears no bit and has no fallback. Leaving it out fails in
                    // missingProperty after the loop, and an explicit null fails here.
                    url = nullableStringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util
                            .unexpectedNull(
                                "url",
                                "url",
                                reader,
                            )
                    }
                }

                10 -> {
                    placeholder = overlayAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit null, so null is passed as the value
                    // instead of the default. shape (2048, bit 11) and contentScale (4096, bit 12)
                    // behave the same way.
                    mask = mask and 1024.inv()
                }

                11 -> {
                    shape = nullableOutlineClipAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    contentScale = nullableFModeAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }
            }
        }
        // The object is closed before the model is built, which leaves the reader positioned after
        // it for the caller.
        reader.endObject()
        // Every defaulted property was present: the primary constructor can be used directly
        if (mask == -7425) {
            // -7425 is ~7424, where 7424 = 256 + 1024 + 2048 + 4096, so only this value means that
            // all four tracked keys were read. Each required property is then null-checked, which
            // also smart-casts the locals to the non-null types the constructor needs.
            if (tag == null) {
                throw Util.missingProperty("tag", "tag", reader)
            }
            if (size == null) {
                throw Util.missingProperty("size", "size", reader)
            }
            if (position == null) {
                throw Util.missingProperty("position", "position", reader)
            }
            if (visibility == null) {
                throw Util.missingProperty("visibility", "visibility", reader)
            }
            if (appearTime == null) {
                throw Util.missingProperty("appearTime", "appearTime", reader)
            }
            if (mandatory == null) {
                throw Util.missingProperty("mandatory", "mandatory", reader)
            }
            if (onClick == null) {
                throw Util.missingProperty("onClick", "onClick", reader)
            }
            // url is still checked inline. appearAnimations is cast without a check because a
            // clear bit 8 already proved it non-null.
            return ElementModel.Image(
                tag,
                size,
                position,
                visibility,
                appearTime,
                hideTime,
                mandatory,
                onClick,
                appearAnimations as List<Animation>,
                url ?: throw Util.missingProperty("url", "url", reader),
                placeholder,
                shape,
                contentScale,
            )
        } else {
            // Looked up once and then cached. The parameter types must be the thirteen property
            // types followed by the int mask and the marker type, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val constructor: Constructor<ElementModel.Image> =
                this.constructorRef ?: ElementModel.Image::class.java.getDeclaredConstructor(
                    String::class.java,
                    Size::class.java,
                    Position::class.java,
                    Visibility::class.java,
                    TriggerTime::class.java,
                    TriggerTime::class.java,
                    Boolean::class.javaPrimitiveType,
                    OnClick::class.java,
                    List::class.java,
                    String::class.java,
                    Placeholder::class.java,
                    Shape::class.java,
                    ScaleType::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Set bits tell the synthetic constructor which parameters take their defaults. For
            // example, JSON that lacks only contentScale ends with mask ~3328 = -3329, so bit 12
            // is set and contentScale gets its default. The final null fills the marker parameter.
            return constructor.newInstance(
                tag ?: throw Util.missingProperty("tag", "tag", reader),
                size ?: throw Util.missingProperty("size", "size", reader),
                position ?: throw Util.missingProperty("position", "position", reader),
                visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
                appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
                hideTime,
                mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
                onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
                appearAnimations,
                url ?: throw Util.missingProperty("url", "url", reader),
                placeholder,
                shape,
                contentScale,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ElementModel.Image?,
    ) {
        if (value == null) {
            // Writing a null Image is refused, and callers must wrap this adapter with nullSafe to
            // allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All thirteen properties are written in options order, nullable ones included, so the
            // output round-trips through fromJson.
            writer.beginObject()
            writer.name("tag")
            nullableStringAdapter.toJson(writer, value.tag)
            writer.name("size")
            sizeAdapter.toJson(writer, value.size)
            writer.name("position")
            positionAdapter.toJson(writer, value.position)
            writer.name("visibility")
            visibilityAdapter.toJson(writer, value.visibility)
            writer.name("appearTime")
            appearTimeAdapter.toJson(writer, value.appearTime)
            writer.name("hideTime")
            nullableTimeAdapter.toJson(writer, value.hideTime)
            writer.name("mandatory")
            booleanAdapter.toJson(writer, value.mandatory)
            writer.name("onClick")
            actionAdapter.toJson(writer, value.onClick)
            writer.name("appearAnimations")
            nullableListOfAnimationAdapter.toJson(
                writer,
                value.appearAnimations,
            )
            writer.name("url")
            nullableStringAdapter.toJson(writer, value.url)
            writer.name("placeholder")
            overlayAdapter.toJson(writer, value.placeholder)
            writer.name("shape")
            nullableOutlineClipAdapter.toJson(writer, value.shape)
            writer.name("contentScale")
            nullableFModeAdapter.toJson(writer, value.contentScale)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 40 matches the 21 + 18 + 1 characters that are appended.
        val stringBuilder = StringBuilder(40)
        return stringBuilder.append("GeneratedJsonAdapter(").append("ElementModel.Image").append(')').toString()
    }
}
