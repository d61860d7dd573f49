/*
 * Converts a button element's JSON object to and from ElementModel.Button with Moshi. Each field
 * goes through a sub-adapter that is fetched once from the Moshi instance when this adapter is
 * built. fromJson reads keys in any order into nullable locals, and an int mask records which
 * defaulted keys appeared. If all of them appeared it calls the constructor directly; otherwise it
 * calls the Kotlin default-arguments constructor through reflection, caches it in constructorRef,
 * and lets the mask choose the defaults. toJson writes all nineteen keys with the same spellings
 * fromJson matches, so its output reads back.
 */
package ir.tapsell.mediation.billboard.network.model

import ir.tapsell.mediation.billboard.ad.element.OnClick

import ir.tapsell.mediation.billboard.ad.draw.animation.Animation

import ir.tapsell.mediation.billboard.ad.draw.color.Color2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.Alignment
import ir.tapsell.mediation.billboard.TextEllipsize
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility

import java.lang.reflect.Constructor

import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

internal class ElementModel_ButtonJsonAdapter(moshi: Moshi) : JsonAdapter<ElementModel.Button>() {
    /**
     * selectName returns an index into this list, and the when in fromJson switches on that index.
     * Several keys differ from the property names: bgColor is backgroundColor, and the txt prefix
     * stands for the text fields. Renaming a key here means changing the name written in toJson
     * and checking the index used when reading.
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
        "text",
        "bgColor",
        "txtColor",
        "txtFontName",
        "txtAlignment",
        "txtSize",
        "txtMaxLines",
        "txtEllipsize",
        "removeFontPadding",
        "shape"
    )

    /**
     * One String adapter serves tag, text and txtFontName in both directions. The last argument
     * only labels the field in Moshi's error messages.
     */
    private val tagAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")
    private val sizeAdapter: JsonAdapter<Size> = moshi.adapter(Size::class.java, emptySet(), "size")
    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(), "position")
    private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java, emptySet(), "visibility")
    private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java, emptySet(), "appearTime")
    private val hideTimeAdapter: JsonAdapter<TriggerTime?> = moshi.adapter(TriggerTime::class.java, emptySet(), "hideTime")
    /**
     * This adapter uses the primitive boolean type because mandatory is required and non-null.
     * removeFontPadding below uses the boxed type because it may be null.
     */
    private val mandatoryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "mandatory")
    private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(), "onClick")
    private val appearAnimationsAdapter: JsonAdapter<List<Animation>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Animation::class.java),
        emptySet(),
        "appearAnimations"
    )
    /**
     * Shared by bgColor and txtColor, both of which accept an explicit JSON null.
     */
    private val backgroundColorAdapter: JsonAdapter<Color2?> = moshi.adapter(Color2::class.java, emptySet(), "backgroundColor")
    private val textAlignmentAdapter: JsonAdapter<Alignment> = moshi.adapter(Alignment::class.java, emptySet(), "textAlignment")
    private val textSizeAdapter: JsonAdapter<DimensionSize?> = moshi.adapter(DimensionSize::class.java, emptySet(), "textSize")
    private val textMaxLinesAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "textMaxLines")
    private val textEllipsizeAdapter: JsonAdapter<TextEllipsize?> = moshi.adapter(TextEllipsize::class.java, emptySet(), "textEllipsize")
    private val removeFontPaddingAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "removeFontPadding")
    private val shapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java, emptySet(), "shape")

    @Volatile
    private var constructorRef: Constructor<ElementModel.Button>? = null

    override fun fromJson(reader: JsonReader): ElementModel.Button {
        reader.beginObject()
        var tag: String? = null
        var size: Size? = null
        var position: Position? = null
        var visibility: Visibility? = null
        var appearTime: TriggerTime? = null
        var hideTime: TriggerTime? = null
        var mandatory: Boolean? = null
        var onClick: OnClick? = null
        var appearAnimations: List<Animation>? = null
        var text: String? = null
        var backgroundColor: Color2? = null
        var textColor: Color2? = null
        var textFontName: String? = null
        var textAlignment: Alignment? = null
        var textSize: DimensionSize? = null
        var textMaxLines: Int? = null
        var textEllipsize: TextEllipsize? = null
        var removeFontPadding: Boolean? = null
        var shape: Shape? = null
        // The mask starts with every bit set, and bit i stands for constructor parameter i.
        // Reading a key clears its bit, so a bit still set later tells the synthetic constructor
        // to use that parameter's default. Only size, position and fields 8 to 18 clear a bit.
        // tag, visibility, appearTime, mandatory and onClick have no bit and must be present;
        // hideTime has no bit and becomes null when absent.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested or not, so
                    // the loop resumes at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value. An explicit JSON null for a
                // required field fails here instead of at the end.
                0 -> tag = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag","tag", reader)
                1 -> {
                    size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size","size", reader)
                    // -3 is the inverse of 2 and clears bit 1 for size. Each later constant is
                    // likewise the inverse of (1 shl index); for example, -257 is the inverse of
                    // 256 for index 8.
                    mask = mask and -3
                }
                2 -> {
                    position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position","position", reader)
                    mask = mask and -5
                }
                3 -> visibility = visibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility","visibility", reader)
                4 -> appearTime = appearTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appearTime","appearTime", reader)
                // hideTime accepts null, and since it has no mask bit, an explicit null and an
                // absent key both yield null.
                5 -> hideTime = hideTimeAdapter.fromJson(reader)
                6 -> mandatory = mandatoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory","mandatory", reader)
                7 -> onClick = onClickAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onClick","onClick", reader)
                8 -> {
                    appearAnimations = appearAnimationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appearAnimations","appearAnimations", reader)
                    mask = mask and -257
                }
                9 -> {
                    text = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text","text", reader)
                    mask = mask and -513
                }
                10 -> {
                    // The bit is cleared even when the value read is null. So an explicit
                    // "bgColor": null passes null to the constructor instead of the default; only
                    // a missing key gets the default. The same holds for the other nullable
                    // defaulted fields below.
                    backgroundColor = backgroundColorAdapter.fromJson(reader)
                    mask = mask and -1025
                }
                11 -> {
                    textColor = backgroundColorAdapter.fromJson(reader)
                    mask = mask and -2049
                }
                12 -> {
                    textFontName = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textFontName","txtFontName", reader)
                    mask = mask and -4097
                }
                13 -> {
                    textAlignment = textAlignmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textAlignment",
                        "txtAlignment",
                        reader
                    )
                    mask = mask and -8193
                }
                14 -> {
                    textSize = textSizeAdapter.fromJson(reader)
                    mask = mask and -16385
                }
                15 -> {
                    textMaxLines = textMaxLinesAdapter.fromJson(reader)
                    mask = mask and -32769
                }
                16 -> {
                    textEllipsize = textEllipsizeAdapter.fromJson(reader)
                    mask = mask and -65537
                }
                17 -> {
                    removeFontPadding = removeFontPaddingAdapter.fromJson(reader)
                    mask = mask and -131073
                }
                18 -> {
                    shape = shapeAdapter.fromJson(reader)
                    mask = mask and -262145
                }
            }
        }

        reader.endObject()
        // -524039 is -1 with bits 1, 2 and 8 through 18 cleared (2 + 4 + 524032 = 524038). It
        // means every defaulted key appeared, so the plain constructor can be called without
        // reflection.
        if (mask == -524039) {
            return ElementModel.Button(
                tag = tag ?: throw Util.missingProperty("tag","tag", reader),
                size = size as Size,
                position = position as Position,
                visibility = visibility ?: throw Util.missingProperty("visibility","visibility", reader),
                appearTime = appearTime ?: throw Util.missingProperty("appearTime","appearTime", reader),
                hideTime = hideTime,
                mandatory = mandatory ?: throw Util.missingProperty("mandatory","mandatory", reader),
                onClick = onClick ?: throw Util.missingProperty("onClick","onClick", reader),
                appearAnimations = appearAnimations as List<Animation>,
                text = text as String,
                backgroundColor = backgroundColor,
                textColor = textColor,
                textFontName = textFontName as String,
                textAlignment = textAlignment as Alignment,
                textSize = textSize,
                textMaxLines = textMaxLines,
                textEllipsize = textEllipsize,
                removeFontPadding = removeFontPadding,
                shape = shape
            )
        } else {
            // The parameter types follow the constructor in declaration order, then one Int
            // carrying the mask, then the DEFAULT_CONSTRUCTOR_MARKER type. One mask int is enough
            // because there are fewer than 32 parameters.
            val constructor = constructorRef ?: ElementModel.Button::class.java.getDeclaredConstructor(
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
                Color2::class.java,
                Color2::class.java,
                String::class.java,
                Alignment::class.java,
                DimensionSize::class.java,
                Int::class.javaObjectType,
                TextEllipsize::class.java,
                Boolean::class.javaObjectType,
                Shape::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // Absent defaulted fields are passed as null, and the mask replaces them with their
            // defaults. For example, JSON lacking only shape gives mask -524039 + 262144 =
            // -261895, with bit 18 set, so shape takes its default. Required fields are still
            // checked before the call.
            return constructor.newInstance(
                tag ?: throw Util.missingProperty("tag","tag", reader),
                size,
                position,
                visibility ?: throw Util.missingProperty("visibility","visibility", reader),
                appearTime ?: throw Util.missingProperty("appearTime","appearTime", reader),
                hideTime,
                mandatory ?: throw Util.missingProperty("mandatory","mandatory", reader),
                onClick ?: throw Util.missingProperty("onClick","onClick", reader),
                appearAnimations,
                text,
                backgroundColor,
                textColor,
                textFontName,
                textAlignment,
                textSize,
                textMaxLines,
                textEllipsize,
                removeFontPadding,
                shape,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property, nullable ones included, under the same key fromJson reads and in the
     * order of options, handing each value to its field adapter.
     */
    override fun toJson(writer: JsonWriter, value: ElementModel.Button?) {
        if (value != null) {
            writer.beginObject()
            writer.name("tag")
            val tag = value.tag
            tagAdapter.toJson(writer, tag)
            writer.name("size")
            val size = value.size
            sizeAdapter.toJson(writer, size)
            writer.name("position")
            val position = value.position
            positionAdapter.toJson(writer, position)
            writer.name("visibility")
            val visibility = value.visibility
            visibilityAdapter.toJson(writer, visibility)
            writer.name("appearTime")
            val appearTime = value.appearTime
            appearTimeAdapter.toJson(writer, appearTime)
            writer.name("hideTime")
            val hideTime = value.hideTime
            hideTimeAdapter.toJson(writer, hideTime)
            writer.name("mandatory")
            val mandatory = value.mandatory
            mandatoryAdapter.toJson(writer, mandatory)
            writer.name("onClick")
            val onClick = value.onClick
            onClickAdapter.toJson(writer, onClick)
            writer.name("appearAnimations")
            val appearAnimations = value.appearAnimations
            appearAnimationsAdapter.toJson(writer, appearAnimations)
            writer.name("text")
            val text = value.text
            // text and txtFontName reuse the String adapter, and txtColor below reuses the color
            // adapter, matching fromJson.
            tagAdapter.toJson(writer, text)
            writer.name("bgColor")
            val backgroundColor = value.backgroundColor
            backgroundColorAdapter.toJson(writer, backgroundColor)
            writer.name("txtColor")
            val textColor = value.textColor
            backgroundColorAdapter.toJson(writer, textColor)
            writer.name("txtFontName")
            val textFontName = value.textFontName
            tagAdapter.toJson(writer, textFontName)
            writer.name("txtAlignment")
            val textAlignment = value.textAlignment
            textAlignmentAdapter.toJson(writer, textAlignment)
            writer.name("txtSize")
            val textSize = value.textSize
            textSizeAdapter.toJson(writer, textSize)
            writer.name("txtMaxLines")
            val textMaxLines = value.textMaxLines
            textMaxLinesAdapter.toJson(writer, textMaxLines)
            writer.name("txtEllipsize")
            val textEllipsize = value.textEllipsize
            textEllipsizeAdapter.toJson(writer, textEllipsize)
            writer.name("removeFontPadding")
            val removeFontPadding = value.removeFontPadding
            removeFontPaddingAdapter.toJson(writer, removeFontPadding)
            writer.name("shape")
            val shape = value.shape
            shapeAdapter.toJson(writer, shape)
            writer.endObject()
        } else {
            // This adapter does not accept a null value itself; a nullable Button must go through
            // a null-safe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {

        // The capacity of 41 is exactly the length of the appended label.
        return buildString(41) { append("GeneratedJsonAdapter(ElementModel.Button)") }
    }
}
