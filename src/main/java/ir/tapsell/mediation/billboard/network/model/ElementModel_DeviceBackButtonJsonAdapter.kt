/*
 * Converts a device back button's JSON object to and from ElementModel.DeviceBackButton using
 * Moshi field adapters created once per adapter instance. fromJson collects the twelve keys into
 * nullable locals and records which defaulted keys were present in an int mask. When all of them
 * are present it calls the constructor directly; otherwise it calls the Kotlin default-arguments
 * constructor through reflection and caches it in constructorRef. toJson emits the same key
 * spellings, so its output reads back through fromJson.
 */
package ir.tapsell.mediation.billboard.network.model

import ir.tapsell.mediation.billboard.ad.element.OnClick

import ir.tapsell.mediation.billboard.ad.draw.color.Color2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility

import java.lang.reflect.Constructor

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

internal class ElementModel_DeviceBackButtonJsonAdapter(moshi: Moshi) : JsonAdapter<ElementModel.DeviceBackButton>() {
    /**
     * selectName returns an index into this list, and the when below switches on it. bgColor,
     * txtColor and txtFontName are the JSON names for the properties backgroundColor, textColor
     * and textFontName.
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
        "text",
        "bgColor",
        "txtColor",
        "txtFontName"
    )

    /**
     * One String adapter is reused for tag, text and txtFontName when reading and writing.
     */
    private val tagAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")
    private val sizeAdapter: JsonAdapter<Size> = moshi.adapter(Size::class.java, emptySet(), "size")
    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(), "position")
    private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java, emptySet(), "visibility")
    private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java, emptySet(), "appearTime")
    private val hideTimeAdapter: JsonAdapter<TriggerTime?> = moshi.adapter(TriggerTime::class.java, emptySet(), "hideTime")
    private val mandatoryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "mandatory")
    private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(), "onClick")
    /**
     * Shared by bgColor and txtColor, both of which may be null.
     */
    private val backgroundColorAdapter: JsonAdapter<Color2?> = moshi.adapter(Color2::class.java, emptySet(), "backgroundColor")

    /**
     * Holds the reflected default-arguments constructor once a read has needed it. It is volatile
     * so that later reads on any thread reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<ElementModel.DeviceBackButton>? = null

    override fun fromJson(reader: JsonReader): ElementModel.DeviceBackButton {
        reader.beginObject()
        var tag: String? = null
        var size: Size? = null
        var position: Position? = null
        var visibility: Visibility? = null
        var appearTime: TriggerTime? = null
        var hideTime: TriggerTime? = null
        var mandatory: Boolean? = null
        var onClick: OnClick? = null
        var text: String? = null
        var backgroundColor: Color2? = null
        var textColor: Color2? = null
        var textFontName: String? = null
        // Bit i matches constructor parameter i. Reading size (1), position (2), text (8), bgColor
        // (9), txtColor (10) or txtFontName (11) clears its bit, and any bit still set makes the
        // synthetic constructor use that parameter's default. The other fields have no bit: tag,
        // visibility, appearTime, mandatory and onClick are required, and hideTime is null when
        // absent.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the previous value. A JSON null for a non-null field
                // throws right away.
                0 -> tag = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag","tag", reader)
                1 -> {
                    size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size","size", reader)
                    mask = mask and -3
                }
                2 -> {
                    position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position","position", reader)
                    mask = mask and -5
                }
                3 -> visibility = visibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility","visibility", reader)
                4 -> appearTime = appearTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appearTime","appearTime", reader)
                // An explicit null and a missing hideTime are treated alike, since neither touches
                // the mask.
                5 -> hideTime = hideTimeAdapter.fromJson(reader)
                6 -> mandatory = mandatoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory","mandatory", reader)
                7 -> onClick = onClickAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onClick","onClick", reader)
                8 -> {
                    text = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text","text", reader)
                    mask = mask and -257
                }
                9 -> {
                    // The bit is cleared even for an explicit null, so "bgColor": null yields null
                    // instead of the default. Only an absent key falls back to the default, and
                    // txtColor below behaves the same way.
                    backgroundColor = backgroundColorAdapter.fromJson(reader)
                    mask = mask and -513
                }
                10 -> {
                    textColor = backgroundColorAdapter.fromJson(reader)
                    mask = mask and -1025
                }
                11 -> {
                    textFontName = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textFontName","txtFontName", reader)
                    mask = mask and -2049
                }
            }
        }

        reader.endObject()
        // -3847 is -1 minus (2 + 4 + 256 + 512 + 1024 + 2048). It means every defaulted key was
        // present, so no reflection is needed.
        if (mask == -3847) {
            return ElementModel.DeviceBackButton(
                tag = tag ?: throw Util.missingProperty("tag","tag", reader),
                size = size as Size,
                position = position as Position,
                visibility = visibility ?: throw Util.missingProperty("visibility","visibility", reader),
                appearTime = appearTime ?: throw Util.missingProperty("appearTime","appearTime", reader),
                hideTime = hideTime,
                mandatory = mandatory ?: throw Util.missingProperty("mandatory","mandatory", reader),
                onClick = onClick ?: throw Util.missingProperty("onClick","onClick", reader),
                text = text as String,
                backgroundColor = backgroundColor,
                textColor = textColor,
                textFontName = textFontName as String
            )
        } else {
            // The twelve property types in order, then Int for the mask and the marker type,
            // matching the synthetic constructor Kotlin generates for default arguments.
            val constructor = constructorRef ?: ElementModel.DeviceBackButton::class.java.getDeclaredConstructor(
                String::class.java,
                Size::class.java,
                Position::class.java,
                Visibility::class.java,
                TriggerTime::class.java,
                TriggerTime::class.java,
                Boolean::class.javaPrimitiveType,
                OnClick::class.java,
                String::class.java,
                Color2::class.java,
                Color2::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // For example, JSON without txtColor leaves bit 10 set, giving mask -3847 + 1024 =
            // -2823. So textColor takes its default even though null is passed for it, while
            // required fields are still checked first.
            return constructor.newInstance(
                tag ?: throw Util.missingProperty("tag","tag", reader),
                size,
                position,
                visibility ?: throw Util.missingProperty("visibility","visibility", reader),
                appearTime ?: throw Util.missingProperty("appearTime","appearTime", reader),
                hideTime,
                mandatory ?: throw Util.missingProperty("mandatory","mandatory", reader),
                onClick ?: throw Util.missingProperty("onClick","onClick", reader),
                text,
                backgroundColor,
                textColor,
                textFontName,
                mask,
                null
            )
        }
    }

    /**
     * Writes all twelve keys, nullable ones included, in the order of options, so the object
     * round-trips through fromJson.
     */
    override fun toJson(writer: JsonWriter, value: ElementModel.DeviceBackButton?) {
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
            writer.name("text")
            val text = value.text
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
            writer.endObject()
        } else {
            // Null values are rejected here; callers that may hold null need the null-safe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {

        // 51 is the exact length of the label string.
        return buildString(51) { append("GeneratedJsonAdapter(ElementModel.DeviceBackButton)") }
    }
}
