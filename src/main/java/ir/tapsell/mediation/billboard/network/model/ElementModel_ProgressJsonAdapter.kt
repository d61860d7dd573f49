/*
 * Converts ElementModel.Progress to and from JSON objects with Moshi, using one delegate adapter
 * per field type, all obtained from the given Moshi instance when the adapter is built. fromJson
 * reads the keys in any order into local variables and fails on an explicit null for a
 * non-nullable field. It also keeps a bit mask of which defaulted constructor parameters were
 * actually present. If every defaulted parameter was supplied, it calls the constructor directly.
 * Otherwise it calls Kotlin's synthetic default-argument constructor through reflection and caches
 * that constructor in constructorRef. toJson writes each property back under the same keys.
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
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import java.lang.reflect.Constructor
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

class ElementModel_ProgressJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ElementModel.Progress>() {

  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson match on those indices, so reordering or inserting a name means renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "size", "position",
      "visibility", "appearTime", "hideTime", "mandatory", "onClick", "appearAnimations",
      "progressColor", "trackColor", "indeterminate", "horizontal", "fill")

  private val tagAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  private val sizeAdapter: JsonAdapter<Size> = moshi.adapter(Size::class.java, emptySet(), "size")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java,
      emptySet(), "visibility")

  private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "appearTime")

  private val hideTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "hideTime")

  /**
   * This single primitive-boolean adapter is shared by mandatory, indeterminate and horizontal,
   * even though it is labelled with the "mandatory" name.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mandatory")

  private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(),
      "onClick")

  private val appearAnimationsAdapter: JsonAdapter<List<Animation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Animation::class.java),
      emptySet(), "appearAnimations")

  /**
   * This adapter is also used for trackColor, since both fields have type Color2.
   */
  private val progressColorAdapter: JsonAdapter<Color2> = moshi.adapter(Color2::class.java,
      emptySet(), "progressColor")

  /**
   * This uses the boxed Boolean type rather than the primitive one, so that fill can hold null.
   */
  private val fillAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "fill")

  @Volatile
  private var constructorRef: Constructor<ElementModel.Progress>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ElementModel.Progress)"

  override fun fromJson(reader: JsonReader): ElementModel.Progress {
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var progressColor: Color2? = null
    var trackColor: Color2? = null
    // The false placeholders below are never used on their own: if a key is absent, its mask bit
    // stays set and the class default applies instead.
    var indeterminate: Boolean = false
    var horizontal: Boolean = false
    var fill: Boolean? = null
    // Bit n stands for constructor parameter n, counting from zero. Reading a defaulted property
    // clears its bit: appearAnimations is parameter 8 (0x100), indeterminate 11 (0x800),
    // horizontal 12 (0x1000) and fill 13 (0x2000). A bit still set tells the synthetic constructor
    // to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Each known key overwrites its variable, so if a key appears twice, the last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here with the reader's path, which is separate from the
          // missingProperty error raised when the key is absent altogether.
          tag = tagAdapter.fromJson(reader) ?: throw unexpectedNull("tag", "tag", reader)
        }
        1 -> {
          size = sizeAdapter.fromJson(reader) ?: throw unexpectedNull("size", "size", reader)
        }
        2 -> {
          position = positionAdapter.fromJson(reader) ?: throw unexpectedNull("position",
              "position", reader)
        }
        3 -> {
          visibility = visibilityAdapter.fromJson(reader) ?: throw unexpectedNull("visibility",
              "visibility", reader)
        }
        4 -> {
          appearTime = appearTimeAdapter.fromJson(reader) ?: throw unexpectedNull("appearTime",
              "appearTime", reader)
        }
        // hideTime accepts null and has no mask bit, so an absent key and an explicit null both
        // end up passing null.
        5 -> hideTime = hideTimeAdapter.fromJson(reader)
        6 -> {
          mandatory = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("mandatory",
              "mandatory", reader)
        }
        7 -> {
          onClick = onClickAdapter.fromJson(reader) ?: throw unexpectedNull("onClick", "onClick",
              reader)
        }
        8 -> {
          appearAnimations = appearAnimationsAdapter.fromJson(reader) ?: throw unexpectedNull(
              "appearAnimations", "appearAnimations", reader)
          // The bit is cleared only after a non-null list has been read, because a null has
          // already thrown on the line above.
          mask0 = mask0 and 0x100.inv()
        }
        9 -> progressColor = progressColorAdapter.fromJson(reader)
        10 -> trackColor = progressColorAdapter.fromJson(reader)
        11 -> {
          indeterminate = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("indeterminate",
              "indeterminate", reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          horizontal = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("horizontal",
              "horizontal", reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          // fill clears its bit even when the JSON value is null, so an explicit null is passed to
          // the constructor instead of the default.
          fill = fillAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
      }
    }
    reader.endObject()
    // With all four defaulted keys present, mask0 is -1 with 0x100|0x800|0x1000|0x2000 = 0x3900
    // cleared, which gives 0xffffc6ff. Any missing one of these keys leaves its bit set, and the
    // code falls through to the reflective path.
    if (mask0 == 0xffffc6ff.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor.
      return ElementModel.Progress(
          tag = tag ?: throw missingProperty("tag", "tag", reader),
          size = size ?: throw missingProperty("size", "size", reader),
          position = position ?: throw missingProperty("position", "position", reader),
          visibility = visibility ?: throw missingProperty("visibility", "visibility", reader),
          appearTime = appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
          hideTime = hideTime,
          mandatory = mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
          onClick = onClick ?: throw missingProperty("onClick", "onClick", reader),
          appearAnimations = appearAnimations as List<Animation>,
          progressColor = progressColor,
          trackColor = trackColor,
          indeterminate = indeterminate,
          horizontal = horizontal,
          fill = fill
      )
    }
    // Reflection with optional parameters (uses the synthetic constructor).
    @Suppress("UNCHECKED_CAST")
    var localConstructor = constructorRef
    // The parameter types must match the declared constructor parameters in order, followed by the
    // Int mask and the marker type, which is how the synthetic default-argument constructor is
    // laid out.
    if (localConstructor == null) {
      localConstructor = ElementModel.Progress::class.java.getDeclaredConstructor(
          String::class.java, Size::class.java, Position::class.java, Visibility::class.java,
          TriggerTime::class.java, TriggerTime::class.java, Boolean::class.javaPrimitiveType,
          OnClick::class.java, List::class.java, Color2::class.java, Color2::class.java,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Required properties are still checked here. mask0 tells the constructor which defaults to
    // apply, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        tag ?: throw missingProperty("tag", "tag", reader),
        size ?: throw missingProperty("size", "size", reader),
        position ?: throw missingProperty("position", "position", reader),
        visibility ?: throw missingProperty("visibility", "visibility", reader),
        appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
        hideTime,
        mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
        onClick ?: throw missingProperty("onClick", "onClick", reader),
        appearAnimations,
        progressColor,
        trackColor,
        indeterminate,
        horizontal,
        fill,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected rather than written; callers that need to write nulls must go through
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ElementModel.Progress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in a fixed order, nullable ones included, each through the same adapter
    // used for reading, so fromJson can read the output back.
    writer.beginObject()
    writer.name("tag")
    tagAdapter.toJson(writer, value_.tag)
    writer.name("size")
    sizeAdapter.toJson(writer, value_.size)
    writer.name("position")
    positionAdapter.toJson(writer, value_.position)
    writer.name("visibility")
    visibilityAdapter.toJson(writer, value_.visibility)
    writer.name("appearTime")
    appearTimeAdapter.toJson(writer, value_.appearTime)
    writer.name("hideTime")
    hideTimeAdapter.toJson(writer, value_.hideTime)
    writer.name("mandatory")
    booleanAdapter.toJson(writer, value_.mandatory)
    writer.name("onClick")
    onClickAdapter.toJson(writer, value_.onClick)
    writer.name("appearAnimations")
    appearAnimationsAdapter.toJson(writer, value_.appearAnimations)
    writer.name("progressColor")
    progressColorAdapter.toJson(writer, value_.progressColor)
    writer.name("trackColor")
    progressColorAdapter.toJson(writer, value_.trackColor)
    writer.name("indeterminate")
    booleanAdapter.toJson(writer, value_.indeterminate)
    writer.name("horizontal")
    booleanAdapter.toJson(writer, value_.horizontal)
    writer.name("fill")
    fillAdapter.toJson(writer, value_.fill)
    writer.endObject()
  }
}
