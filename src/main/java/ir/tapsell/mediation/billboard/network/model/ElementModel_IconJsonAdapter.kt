/*
 * Converts between JSON objects and ElementModel.Icon values with Moshi. Each of the fourteen
 * properties is handled by a delegate adapter that is looked up once, when this adapter is built.
 * fromJson matches each key against the options table and reads its value into a nullable local.
 * It also clears a bit in an int mask whenever appearAnimations, secondaryName, backgroundColor or
 * shape is read. Once the object ends, the mask decides between calling the primary constructor
 * and calling Kotlin's synthetic defaults constructor, which is found by reflection and cached in
 * constructorRef. toJson writes every property back under the same names that fromJson reads.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonReader
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.draw.color.Color2
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape

/**
 * Every delegate adapter is resolved in a field initializer. A Moshi instance that cannot supply
 * an adapter for one of the property types therefore fails when this adapter is constructed, not
 * on the first parse.
 */
class ElementModel_IconJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ElementModel.Icon>() {

    /**
     * selectName returns the position of the matched name in this list, and the numbered when
     * branches in fromJson depend on that position. Inserting or reordering a name means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "size",
        "position",
        "visibility",
        "appearTime",
        "hideTime",
        "mandatory",
        "onClick",
        "appearAnimations",
        "name",
        "secondaryName",
        "color",
        "backgroundColor",
        "shape",
    )

    // Adapters for delegate fields -------------------------------------------------
    private val stringAdapter               = moshi.adapter<String>(String::class.java, emptySet(), "tag")
    private val sizeAdapter                 = moshi.adapter<Size>(Size::class.java, emptySet(), "size")
    private val positionAdapter             = moshi.adapter<Position>(Position::class.java, emptySet(), "position")
    private val visibilityAdapter           = moshi.adapter<Visibility>(Visibility::class.java, emptySet(), "visibility")
    private val appearTimeAdapter           = moshi.adapter<TriggerTime>(TriggerTime::class.java, emptySet(), "appearTime")
    private val hideTimeAdapter             = moshi.adapter<TriggerTime?>(TriggerTime::class.java, emptySet(), "hideTime")
    private val booleanAdapter              = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "mandatory")
    private val onClickAdapter              = moshi.adapter<OnClick>(OnClick::class.java, emptySet(), "onClick")
    /**
     * Built from the parameterized List<Animation> type so that Moshi decodes each element with
     * Animation's adapter rather than producing an untyped list.
     */
    private val appearAnimationsAdapter     = moshi.adapter<List<Animation>>(
        Types.newParameterizedType(List::class.java, Animation::class.java),
        emptySet(),
        "appearAnimations",
    )
    private val secondaryNameAdapter        = moshi.adapter<String?>(String::class.java, emptySet(), "secondaryName")
    /**
     * Shared by color and backgroundColor because both properties have the Color2 type.
     */
    private val colorAdapter                = moshi.adapter<Color2?>(Color2::class.java, emptySet(), "color")
    private val shapeAdapter                = moshi.adapter<Shape?>(Shape::class.java, emptySet(), "shape")

    @Volatile private var constructorRef: Constructor<ElementModel.Icon>? = null

    override fun fromJson(reader: JsonReader): ElementModel.Icon {
        var tag: String? = null
        var size: Size? = null
        var position: Position? = null
        var visibility: Visibility? = null
        var appearTime: TriggerTime? = null
        var hideTime: TriggerTime? = null
        var mandatory: Boolean? = null
        var onClick: OnClick? = null
        var appearAnimations: List<Animation>? = null
        var name: String? = null
        var secondaryName: String? = null
        var color: Color2? = null
        var backgroundColor: Color2? = null
        var shape: Shape? = null

        // Track assigned fields to mimic Moshi's behaviour (bitmask)
        var mask = -1 // start with all bits set (i.e. "nothing assigned" == -1)

        // Bits still set in mask when the object ends mark tracked keys that were absent: 0x100 is
        // bit 8 for appearAnimations, 0x400 is bit 10 for secondaryName, 0x1000 is bit 12 for
        // backgroundColor, and 0x2000 is bit 13 for shape.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name. skipName and
                    // skipValue then drop both the key and its whole value, including any nested
                    // structure, before the next key is read.
                    reader.skipName(); reader.skipValue()
                    continue
                }
                // An explicit JSON null for a non-null property fails at once with an
                // unexpected-null error naming that property. A missing key is caught later, by
                // the missing-property checks after the loop.
                0  -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                1  -> size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                2  -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "position", reader)
                3  -> visibility = visibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility", "visibility", reader)
                4  -> appearTime = appearTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appearTime", "appearTime", reader)
                // hideTime accepts null and clears no mask bit, so leaving the key out and writing
                // null both end with hideTime as null.
                5  -> hideTime = hideTimeAdapter.fromJson(reader)
                6  -> mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory", "mandatory", reader)
                7  -> onClick = onClickAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onClick", "onClick", reader)
                8  -> {
                    appearAnimations = appearAnimationsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appearAnimations", "appearAnimations", reader)
                    // The bit is cleared only after a non-null list has been read. A clear bit 8
                    // therefore proves that appearAnimations is non-null, and the unchecked cast
                    // in the primary-constructor call relies on this.
                    mask = mask and 0x100.inv()
                }
                // name reuses stringAdapter and clears no bit, so its absence is caught only by
                // missingProperty when the Icon is built.
                9  -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                10 -> {
                    secondaryName = secondaryNameAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // counts as present and is passed as null instead of the default.
                    // backgroundColor and shape work the same way.
                    mask = mask and 0x400.inv()
                }
                // Color2 clears no bit, so bit 11 stays set both in -13569 and in any mask given to
                // the reflective constructor.
                11 -> color = colorAdapter.fromJson(reader)
                12 -> {
                    backgroundColor = colorAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    shape = shapeAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
            }
        }
        // endObject is called before anything is built, which leaves the reader positioned just
        // after this object for the caller.
        reader.endObject()

        // If every defaulted property was present we can use the
        // primary constructor directly ----------------------------------------------------------------
        if (mask == -13569) {
            // -13569 is ~0x3500, the mask with bits 8, 10, 12 and 13 all cleared, which means all
            // four tracked keys were read. With no default to apply, the primary constructor is
            // called directly, and each required property is null-checked as it is passed.
            return ElementModel.Icon(
                tag            = tag ?: throw Util.missingProperty("tag", "tag", reader),
                size           = size ?: throw Util.missingProperty("size", "size", reader),
                position       = position ?: throw Util.missingProperty("position", "position", reader),
                visibility     = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
                appearTime     = appearTime ?: throw Util.missingProperty("appearTime", "appearTime", reader),
                hideTime       = hideTime,
                mandatory      = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
                onClick        = onClick ?: throw Util.missingProperty("onClick", "onClick", reader),
                appearAnimations = appearAnimations as List<Animation>,
                name           = name ?: throw Util.missingProperty("name", "name", reader),
                secondaryName  = secondaryName,
                color          = color,
                backgroundColor = backgroundColor,
                shape          = shape,
            )
        }

        // Otherwise fall back to reflective constructor (handles default masking) ----------------------
        val constructor: Constructor<ElementModel.Icon> = constructorRef
            ?: ElementModel.Icon::class.java.getDeclaredConstructor(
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
                String::class.java,
                Color2::class.java,
                Color2::class.java,
                Shape::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // Any tracked key that was left out keeps its bit set. For example, JSON without shape
        // ends with mask ~0x1500 = -5377, and bit 13 tells the synthetic constructor to use
        // shape's default. The lookup above names that constructor's signature: the fourteen
        // property types, then the int mask and the marker type. The marker is passed as null
        // here.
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
                name ?: throw Util.missingProperty("name", "name", reader),
                secondaryName,
                color,
                backgroundColor,
                shape,
                mask,
                null,
            )
    }

    override fun toJson(writer: JsonWriter, value: ElementModel.Icon?) {
        // A null Icon is refused, so callers that need to write null must wrap this adapter with
        // nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is written, the nullable ones included, in the same order as options, so
        // fromJson can read this output back.
        writer.beginObject()
        writer.name("tag"); stringAdapter.toJson(writer, value.tag)
        writer.name("size"); sizeAdapter.toJson(writer, value.size)
        writer.name("position"); positionAdapter.toJson(writer, value.position)
        writer.name("visibility"); visibilityAdapter.toJson(writer, value.visibility)
        writer.name("appearTime"); appearTimeAdapter.toJson(writer, value.appearTime)
        writer.name("hideTime"); hideTimeAdapter.toJson(writer, value.hideTime)
        writer.name("mandatory"); booleanAdapter.toJson(writer, value.mandatory)
        writer.name("onClick"); onClickAdapter.toJson(writer, value.onClick)
        writer.name("appearAnimations"); appearAnimationsAdapter.toJson(writer, value.appearAnimations)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.name("secondaryName"); secondaryNameAdapter.toJson(writer, value.secondaryName)
        writer.name("color"); colorAdapter.toJson(writer, value.color)
        writer.name("backgroundColor"); colorAdapter.toJson(writer, value.backgroundColor)
        writer.name("shape"); shapeAdapter.toJson(writer, value.shape)
        writer.endObject()
    }

    /**
     * The capacity of 39 is exactly the length of the result, since 21 + 17 + 1 = 39.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ElementModel.Icon").append(')')
    }
}
