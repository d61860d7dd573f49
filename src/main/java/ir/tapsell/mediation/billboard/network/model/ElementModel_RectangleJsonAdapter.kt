/*
 * Converts ElementModel.Rectangle to and from JSON objects through Moshi, delegating each field to
 * an adapter obtained from the given Moshi instance. fromJson collects the keys in any order,
 * rejects explicit nulls for non-nullable fields, and records in a bit mask whether the defaulted
 * parameters appearAnimations and shape were supplied. When both were supplied, it calls the
 * constructor directly; otherwise it uses Kotlin's synthetic default-argument constructor through
 * reflection, cached in constructorRef. toJson writes every property under the same key names.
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
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

class ElementModel_RectangleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ElementModel.Rectangle>() {

  /**
   * The index of each name is what selectName returns and what the when branches in fromJson match
   * on, so the order here and those branch numbers must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "size", "position",
      "visibility", "appearTime", "hideTime", "mandatory", "onClick", "appearAnimations",
      "backgroundColor", "shape")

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
   * This primitive-boolean adapter is used only for mandatory.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mandatory")

  private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(),
      "onClick")

  private val appearAnimationsAdapter: JsonAdapter<List<Animation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Animation::class.java),
      emptySet(), "appearAnimations")

  /**
   * backgroundColor is nullable and has no mask bit, so an absent key and an explicit null both
   * pass null to the constructor.
   */
  private val backgroundColorAdapter: JsonAdapter<Color2> = moshi.adapter(Color2::class.java,
      emptySet(), "backgroundColor")

  /**
   * Reading shape clears its mask bit even when the value is null, so a JSON null reaches the
   * constructor, whereas an absent key uses the default.
   */
  private val shapeAdapter: JsonAdapter<Shape> = moshi.adapter(Shape::class.java,
      emptySet(), "shape")

  @Volatile
  private var constructorRef: Constructor<ElementModel.Rectangle>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ElementModel.Rectangle)"

  override fun fromJson(reader: JsonReader): ElementModel.Rectangle {
    // Starts with all bits set. Bit 8 (0x100) stands for appearAnimations and bit 10 (0x400) for
    // shape, matching their zero-based constructor positions; a bit that is still set tells the
    // synthetic constructor to use the default.
    var mask0 = -1
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var backgroundColor: Color2? = null
    var shape: Shape? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites its earlier value, and unknown keys are skipped together with
      // their values.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here, with the reader's path, which is separate from the
          // missingProperty error raised after the loop when the key is absent.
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
        // hideTime is nullable and has no mask bit; if the key is absent, null is passed.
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
        9 -> backgroundColor = backgroundColorAdapter.fromJson(reader)
        10 -> {
          shape = shapeAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
      }
    }
    reader.endObject()
    // With both defaulted keys present, mask0 is -1 with 0x100|0x400 = 0x500 cleared, which gives
    // 0xfffffaff. If either key is missing, its bit stays set and the code falls through to
    // reflection.
    if (mask0 == 0xfffffaff.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor.
      return ElementModel.Rectangle(
          tag = tag ?: throw missingProperty("tag", "tag", reader),
          size = size ?: throw missingProperty("size", "size", reader),
          position = position ?: throw missingProperty("position", "position", reader),
          visibility = visibility ?: throw missingProperty("visibility", "visibility", reader),
          appearTime = appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
          hideTime = hideTime,
          mandatory = mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
          onClick = onClick ?: throw missingProperty("onClick", "onClick", reader),
          appearAnimations = appearAnimations as List<Animation>,
          backgroundColor = backgroundColor,
          shape = shape
      )
    }
    // Reflection with optional parameters (uses the synthetic constructor).
    @Suppress("UNCHECKED_CAST")
    var localConstructor = constructorRef
    if (localConstructor == null) {
      // The parameter types must follow the declared constructor parameters in order, then the Int
      // mask and the marker type of the synthetic default-argument constructor.
      localConstructor = ElementModel.Rectangle::class.java.getDeclaredConstructor(
          String::class.java, Size::class.java, Position::class.java, Visibility::class.java,
          TriggerTime::class.java, TriggerTime::class.java, Boolean::class.javaPrimitiveType,
          OnClick::class.java, List::class.java, Color2::class.java, Shape::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Required properties still throw missingProperty here. mask0 selects which defaults to apply,
    // and the final null fills the marker parameter.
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
        backgroundColor,
        shape,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected rather than written; callers that need to write nulls must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ElementModel.Rectangle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eleven keys are written in a fixed order, nullable ones included, each through the
    // adapter that fromJson uses for that key.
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
    writer.name("backgroundColor")
    backgroundColorAdapter.toJson(writer, value_.backgroundColor)
    writer.name("shape")
    shapeAdapter.toJson(writer, value_.shape)
    writer.endObject()
  }
}
