/*
 * Converts between JSON objects and ElementModel.Webview values using Moshi. fromJson matches each
 * name against a fixed option list and decodes the value with a child adapter built from the Moshi
 * instance. It throws at once on an explicit null for a non-null property, and after the object
 * ends for any required name that was absent. appearAnimations is the only property whose presence
 * the bit mask tracks. When it never appeared, a cached reflective constructor lets Kotlin supply
 * its default; otherwise the constructor is called directly. toJson writes the twelve properties
 * in a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.network.model.ElementModel.Webview
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

public class ElementModel_WebviewJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ElementModel.Webview>() {
  /**
   * Each name's index drives the matching when branch below and equals the constructor parameter
   * position that the mask bits refer to. appearAnimations sits at index 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "size", "position", "visibility",
      "appearTime", "hideTime", "mandatory", "onClick", "appearAnimations", "loadUrl", "loadContent",
      "contentType")

  /**
   * One String adapter serves tag, loadUrl and loadContent.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  private val sizeAdapter: JsonAdapter<Size> = moshi.adapter(Size::class.java, emptySet(), "size")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val visibilityAdapter: JsonAdapter<Visibility> = moshi.adapter(Visibility::class.java,
      emptySet(), "visibility")

  private val appearTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
      emptySet(), "appearTime")

  /**
   * This is a nullable view of the TriggerTime adapter, so an explicit null for hideTime is
   * accepted.
   */
  private val nullableAppearTimeAdapter: JsonAdapter<TriggerTime?> =
      moshi.adapter(TriggerTime::class.java, emptySet(), "hideTime")

  /**
   * One Boolean adapter, requested with the primitive class, decodes mandatory.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mandatory")

  private val onClickAdapter: JsonAdapter<OnClick> = moshi.adapter(OnClick::class.java, emptySet(),
      "onClick")

  private val animationListAdapter: JsonAdapter<List<Animation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Animation::class.java), emptySet(),
      "appearAnimations")

  /**
   * Decodes contentType into the nested Webview.Type.
   */
  private val contentTypeAdapter: JsonAdapter<Webview.Type> =
      moshi.adapter(ElementModel.Webview.Type::class.java, emptySet(), "contentType")

  /**
   * Set on the first trip through the reflective branch and reused afterwards. Volatile makes the
   * stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Webview>? = null

  public override fun fromJson(reader: JsonReader): Webview {
    // Every local starts null, so after the loop a still-null required value means its name never
    // appeared.
    var tag: String? = null
    var size: Size? = null
    var position: Position? = null
    var visibility: Visibility? = null
    var appearTime: TriggerTime? = null
    var hideTime: TriggerTime? = null
    var mandatory: Boolean? = null
    var onClick: OnClick? = null
    var appearAnimations: List<Animation>? = null
    var loadUrl: String? = null
    var loadContent: String? = null
    var contentType: Webview.Type? = null
    // -1 sets every bit. Only bit 8, standing for appearAnimations, is ever cleared, so the mask
    // ends as either -1 or 0xfffffeff.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here via unexpectedNull; an absent name is reported later
        // via missingProperty.
        0 -> tag = stringAdapter.fromJson(reader) ?: throw unexpectedNull("tag", "tag", reader)
        1 -> size = sizeAdapter.fromJson(reader) ?: throw unexpectedNull("size", "size", reader)
        2 -> position = positionAdapter.fromJson(reader) ?: throw unexpectedNull("position",
            "position", reader)
        3 -> visibility = visibilityAdapter.fromJson(reader) ?: throw unexpectedNull("visibility",
            "visibility", reader)
        4 -> appearTime = appearTimeAdapter.fromJson(reader) ?: throw unexpectedNull("appearTime",
            "appearTime", reader)
        // hideTime has no null check and no mask bit, so both an absent name and an explicit null
        // leave it null.
        5 -> hideTime = nullableAppearTimeAdapter.fromJson(reader)
        6 -> mandatory = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("mandatory",
            "mandatory", reader)
        7 -> onClick = onClickAdapter.fromJson(reader) ?: throw unexpectedNull("onClick", "onClick",
            reader)
        8 -> {
          appearAnimations = animationListAdapter.fromJson(reader) ?: throw unexpectedNull("appearAnimations", "appearAnimations", reader)
          // The mask is assigned outright rather than masked. With a single tracked default, this
          // equals clearing bit 0x100 from -1.
          mask = 0xfffffeff.toInt()
        }
        9 -> loadUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("loadUrl", "loadUrl",
            reader)
        10 -> loadContent = stringAdapter.fromJson(reader) ?: throw unexpectedNull("loadContent",
            "loadContent", reader)
        // contentType is required and non-null; an explicit null throws immediately.
        11 -> contentType = contentTypeAdapter.fromJson(reader) ?: throw unexpectedNull("contentType", "contentType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the entire value, including nested objects and arrays, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, JSON without appearAnimations leaves the mask at -1, fails this test and goes
    // through reflection. JSON that includes it yields 0xfffffeff, so the plain constructor runs.
    if (mask == 0xfffffeff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Webview(
        tag = tag ?: throw missingProperty("tag", "tag", reader),
        size = size ?: throw missingProperty("size", "size", reader),
        position = position ?: throw missingProperty("position", "position", reader),
        visibility = visibility ?: throw missingProperty("visibility", "visibility", reader),
        appearTime = appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
        hideTime = hideTime,
        mandatory = mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
        onClick = onClick ?: throw missingProperty("onClick", "onClick", reader),
        appearAnimations = appearAnimations as List<Animation>,
        loadUrl = loadUrl ?: throw missingProperty("loadUrl", "loadUrl", reader),
        loadContent = loadContent ?: throw missingProperty("loadContent", "loadContent", reader),
        contentType = contentType ?: throw missingProperty("contentType", "contentType", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (provides defaults for absent params)
      @Suppress("UNCHECKED_CAST")
      var tempConstructor = this.constructorRef
      if (tempConstructor == null) {
        // The parameter types must match Webview's constructor exactly, followed by the int mask
        // and the marker type. Any mismatch makes getDeclaredConstructor throw
        // NoSuchMethodException.
        tempConstructor =
            Webview::class.java.getDeclaredConstructor(String::class.java, Size::class.java,
            Position::class.java, Visibility::class.java, TriggerTime::class.java,
            TriggerTime::class.java, Boolean::class.javaPrimitiveType, OnClick::class.java,
            List::class.java, String::class.java, String::class.java, Webview.Type::class.java,
            Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = tempConstructor
      }
      // Whenever this branch runs, appearAnimations is null and bit 8 is set, so the constructor
      // substitutes its declared default. Required values still throw missingProperty if absent,
      // and the trailing null fills the marker parameter.
      return tempConstructor.newInstance(
        tag ?: throw missingProperty("tag", "tag", reader),
        size ?: throw missingProperty("size", "size", reader),
        position ?: throw missingProperty("position", "position", reader),
        visibility ?: throw missingProperty("visibility", "visibility", reader),
        appearTime ?: throw missingProperty("appearTime", "appearTime", reader),
        hideTime,
        mandatory ?: throw missingProperty("mandatory", "mandatory", reader),
        onClick ?: throw missingProperty("onClick", "onClick", reader),
        appearAnimations,
        loadUrl ?: throw missingProperty("loadUrl", "loadUrl", reader),
        loadContent ?: throw missingProperty("loadContent", "loadContent", reader),
        contentType ?: throw missingProperty("contentType", "contentType", reader),
        mask,
        null
      )
    }
  }

  /**
   * Nulls are rejected outright; a null-writing variant comes from wrapping this adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: ElementModel.Webview?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All twelve properties are written in the option-list order, including hideTime when it is
    // null and appearAnimations even when it came from its default.
    writer.beginObject()
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("size")
    sizeAdapter.toJson(writer, value.size)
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
    writer.name("loadUrl")
    stringAdapter.toJson(writer, value.loadUrl)
    writer.name("loadContent")
    stringAdapter.toJson(writer, value.loadContent)
    writer.name("contentType")
    contentTypeAdapter.toJson(writer, value.contentType)
    writer.endObject()
  }

  /**
   * A capacity of 42 is exactly the length of "GeneratedJsonAdapter(ElementModel.Webview)": 21 +
   * 20 + 1.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ElementModel.Webview").append(')') }
}
