/*
 * Converts between JSON objects and ElementModel.Video values using Moshi. fromJson matches each
 * name against a fixed option list and decodes the value with a child adapter obtained from the
 * Moshi instance when the adapter is built. It records in a bit mask which of the four properties
 * with declared defaults actually appeared. If all four appeared, it calls the Video constructor
 * directly; otherwise it calls the defaults-aware constructor reflectively, so Kotlin fills in the
 * missing defaults. That reflective constructor is looked up once and cached in a volatile field
 * that every call shares. toJson writes all fourteen properties back in a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.color.Color2
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.network.model.ElementModel.Video
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

public class ElementModel_VideoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ElementModel.Video>() {
  /**
   * selectName returns a matched name's index in this list, and the when branches in fromJson are
   * keyed to those indices. The order also matches the Video constructor's parameter order, which
   * the mask bits rely on, so reordering or inserting a name means renumbering both the branches
   * and the mask constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "position", "visibility", "appearTime",
      "hideTime", "mandatory", "onClick", "appearAnimations", "size", "shutterBackgroundColor",
      "keepShutterOnVideoRender", "keepContentOnPlayerReset", "url", "placeholder")

  /**
   * One String adapter serves both tag and url.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java,
      emptySet(), "visibility")

  private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "appearTime")

  /**
   * This is the same TriggerTime lookup as appearTimeAdapter, but typed nullable, so hideTime can
   * be JSON null without throwing.
   */
  private val nullableAppearTimeAdapter: JsonAdapter<TriggerTime?> =
      moshi.adapter(TriggerTime::class.java, emptySet(), "hideTime")

  /**
   * One Boolean adapter, requested with the primitive class, serves mandatory and both keep flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mandatory")

  private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(),
      "onClick")

  private val animationListAdapter: JsonAdapter<List<Animation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Animation::class.java), emptySet(),
      "appearAnimations")

  private val sizeAdapter: JsonAdapter<MediaSize> = moshi.adapter(MediaSize::class.java,
      emptySet(), "size")

  private val colorAdapter: JsonAdapter<Color2> = moshi.adapter(Color2::class.java, emptySet(),
      "shutterBackgroundColor")

  private val placeholderAdapter: JsonAdapter<Placeholder> = moshi.adapter(Placeholder::class.java,
      emptySet(), "placeholder")

  /**
   * Holds the defaults-aware constructor after the first reflective lookup. Volatile makes a
   * stored reference visible to other threads; if two first calls race, each looks up the same
   * constructor and stores it.
   */
  @Volatile
  private var constructorRef: Constructor<Video>? = null

  public override fun fromJson(reader: JsonReader): Video {
    // Every local starts null, meaning unset, so an absent required name can be detected after the
    // loop. The keep flags start false, but that value is never the result: when either name is
    // absent, its mask bit stays set and the constructor substitutes the declared default.
    var tag: String? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var size: MediaSize? = null
    var shutterBackgroundColor: Color2? = null
    var keepShutterOnVideoRender: Boolean? = false
    var keepContentOnPlayerReset: Boolean? = false
    var url: String? = null
    var placeholder: Placeholder? = null
    // Bit i stands for constructor parameter i. Starting at -1 marks every parameter as "use
    // default", and reading a defaulted property clears its bit.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a non-null property throws here via unexpectedNull. An absent
        // name is caught only after the loop, via missingProperty.
        0 -> tag = stringAdapter.fromJson(reader) ?: throw unexpectedNull("tag", "tag", reader)
        1 -> position = positionAdapter.fromJson(reader) ?: throw unexpectedNull("position",
            "position", reader)
        2 -> visibility = visibilityAdapter.fromJson(reader) ?: throw unexpectedNull("visibility",
            "visibility", reader)
        3 -> appearTime = appearTimeAdapter.fromJson(reader) ?: throw unexpectedNull("appearTime",
            "appearTime", reader)
        // hideTime has no null check and no mask bit, so both an absent name and an explicit null
        // leave it null.
        4 -> hideTime = nullableAppearTimeAdapter.fromJson(reader)
        5 -> mandatory = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("mandatory",
            "mandatory", reader)
        6 -> onClick = onClickAdapter.fromJson(reader) ?: throw unexpectedNull("onClick", "onClick",
            reader)
        7 -> {
          appearAnimations = animationListAdapter.fromJson(reader) ?: throw unexpectedNull("appearAnimations", "appearAnimations", reader)
          // appearAnimations is parameter 7, so clearing 0x80 marks it as supplied.
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> size = sizeAdapter.fromJson(reader) ?: throw unexpectedNull("size", "size", reader)
        // Like hideTime, shutterBackgroundColor has no null check and no mask bit, so when absent
        // it stays null.
        9 -> shutterBackgroundColor = colorAdapter.fromJson(reader)
        10 -> {
          keepShutterOnVideoRender = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("keepShutterOnVideoRender", "keepShutterOnVideoRender", reader)
          // keepShutterOnVideoRender is parameter 10, so this clears bit 0x400.
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          keepContentOnPlayerReset = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("keepContentOnPlayerReset", "keepContentOnPlayerReset", reader)
          // keepContentOnPlayerReset is parameter 11, so this clears bit 0x800.
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
        13 -> {
          placeholder = placeholderAdapter.fromJson(reader)
          // placeholder is parameter 13, bit 0x2000. An explicit JSON null still clears the bit,
          // so null is passed through rather than the declared default.
          mask = mask and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the entire value, including nested objects and arrays, which keeps
          // the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    // Missing required names are detected only after the object has been fully consumed.
    reader.endObject()
    // 0xffffd37f is -1 with bits 7, 10, 11 and 13 cleared (0x80 + 0x400 + 0x800 + 0x2000 =
    // 0x2c80), meaning every defaulted property was present. For example, JSON lacking only
    // placeholder leaves bit 0x2000 set, so the mask is 0xfffff37f and the reflective branch runs.
    if (mask == 0xffffd37f.toInt()) {
      // The !! and the cast hold because the mask test guarantees those four properties were read
      // as non-null values (placeholder may be null). Any required property that is still null
      // throws missingProperty with its JSON name.
      return Video(
        tag = tag ?: throw missingProperty("tag", "tag", reader),
        position = position ?: throw missingProperty("position", "position", reader),
        visibility = visibility ?: throw missingProperty("visibility", "visibility", reader),
        appearTime = appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
        hideTime = hideTime,
        mandatory = mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
        onClick = onClick ?: throw missingProperty("onClick", "onClick", reader),
        appearAnimations = appearAnimations as List<Animation>,
        size = size ?: throw missingProperty("size", "size", reader),
        shutterBackgroundColor = shutterBackgroundColor,
        keepShutterOnVideoRender = keepShutterOnVideoRender!!,
        keepContentOnPlayerReset = keepContentOnPlayerReset!!,
        url = url ?: throw missingProperty("url", "url", reader),
        placeholder = placeholder
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var tempConstructor = this.constructorRef
      if (tempConstructor == null) {
        // The lookup uses the fourteen property types, then the int mask, then the marker type.
        // Any change to Video's parameters must be mirrored here, or getDeclaredConstructor throws
        // NoSuchMethodException.
        tempConstructor =
            Video::class.java.getDeclaredConstructor(String::class.java, Position::class.java,
            Visibility::class.java, TriggerTime::class.java, TriggerTime::class.java,
            Boolean::class.javaPrimitiveType, OnClick::class.java, List::class.java,
            MediaSize::class.java, Color2::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, String::class.java, Placeholder::class.java,
            Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = tempConstructor
      }
      // Arguments follow parameter order. Unset defaulted slots carry null or false, which the
      // constructor ignores because their mask bits are set; the trailing null fills the marker
      // parameter.
      return tempConstructor.newInstance(
        tag ?: throw missingProperty("tag", "tag", reader),
        position ?: throw missingProperty("position", "position", reader),
        visibility ?: throw missingProperty("visibility", "visibility", reader),
        appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
        hideTime,
        mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
        onClick ?: throw missingProperty("onClick", "onClick", reader),
        appearAnimations,
        size ?: throw missingProperty("size", "size", reader),
        shutterBackgroundColor,
        keepShutterOnVideoRender,
        keepContentOnPlayerReset,
        url ?: throw missingProperty("url", "url", reader),
        placeholder,
        mask,
        null
      )
    }
  }

  /**
   * Nulls are rejected outright; a null-writing variant comes from wrapping this adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: ElementModel.Video?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All fourteen properties are written, including nullable ones and those that came from
    // defaults, so a round trip stores explicit values.
    writer.beginObject()
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("position")
    positionAdapter.toJson(writer, value.position)
    writer.name("visibility")
    visibilityAdapter.toJson(writer, value.visibility)
    writer.name("appearTime")
    appearTimeAdapter.toJson(writer, value.appearTime)
    writer.name("hideTime")
    nullableAppearTimeAdapter.toJson(writer, value.hideTime)
    writer.name("mandatory")
    booleanAdapter.toJson(writer, value.mandatory)
    writer.name("onClick")
    onClickAdapter.toJson(writer, value.onClick)
    writer.name("appearAnimations")
    animationListAdapter.toJson(writer, value.appearAnimations)
    writer.name("size")
    sizeAdapter.toJson(writer, value.size)
    writer.name("shutterBackgroundColor")
    colorAdapter.toJson(writer, value.shutterBackgroundColor)
    writer.name("keepShutterOnVideoRender")
    booleanAdapter.toJson(writer, value.keepShutterOnVideoRender)
    writer.name("keepContentOnPlayerReset")
    booleanAdapter.toJson(writer, value.keepContentOnPlayerReset)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("placeholder")
    placeholderAdapter.toJson(writer, value.placeholder)
    writer.endObject()
  }

  /**
   * A capacity of 40 is exactly the length of "GeneratedJsonAdapter(ElementModel.Video)": 21 + 18
   * + 1.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ElementModel.Video").append(')') }
}
