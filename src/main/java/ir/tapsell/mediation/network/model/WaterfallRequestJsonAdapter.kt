package ir.tapsell.mediation.network.model

import J2.j_2
import Rb.D_2
import Rb.N_2
import Rb.s_2
import Rb.x_2
import Sb.e_2
import java.lang.reflect.Constructor

/**
 * connectionType is required, and carrier may be null or absent. privacySettings and extraParams
 * use the constructor defaults when absent.
 */
internal class WaterfallRequestJsonAdapter(moshi: N_2) : s_2<WaterfallRequest>() {
  private val options: j_2 = j_2.D("connectionType", "carrier", "privacySettings", "extraParams")

  private val stringAdapter: s_2<String> = moshi.b(String::class.java, emptySet(), "connectionType")

  private val nullableStringAdapter: s_2<String?> = moshi.b(String::class.java, emptySet(), "carrier")

  private val privacySettingsAdapter: s_2<PrivacySettings> = moshi.b(PrivacySettings::class.java, emptySet(),
      "privacySettings")

  private val nullableExtraParamsAdapter: s_2<ExtraParams?> = moshi.b(ExtraParams::class.java, emptySet(),
      "extraParams")

  @Volatile
  private var constructorRef: Constructor<WaterfallRequest>? = null

  /**
   * A null request is rejected. All four keys are always written in this order, whichever were
   * present when read.
   */
  override fun f(writer: D_2, value: WaterfallRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.t("connectionType")
    stringAdapter.f(writer, value.connectionType)
    writer.t("carrier")
    nullableStringAdapter.f(writer, value.carrier)
    writer.t("privacySettings")
    privacySettingsAdapter.f(writer, value.privacySettings)
    writer.t("extraParams")
    nullableExtraParamsAdapter.f(writer, value.extraParams)
    writer.m()
  }

  /**
   * A repeated key overwrites the earlier value. In mask0, bit 2 tracks privacySettings and bit 3
   * tracks extraParams, and a set bit means the key was absent.
   */
  override fun a(reader: x_2): WaterfallRequest {
    var connectionType: String? = null
    var carrier: String? = null
    var privacySettings: PrivacySettings? = null
    var extraParams: ExtraParams? = null
    var mask0 = -1
    reader.j()
    while (reader.hasNext()) {
      when (reader.A(options)) {
        0 -> connectionType = stringAdapter.a(reader) ?: throw e_2.l("connectionType", "connectionType",
            reader)
        1 -> carrier = nullableStringAdapter.a(reader)
        2 -> {
          privacySettings = privacySettingsAdapter.a(reader) ?:
              throw e_2.l("privacySettings", "privacySettings", reader)
          // The bit is cleared only after a non-null value is stored, so a cleared bit 2 means
          // privacySettings is non-null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          extraParams = nullableExtraParamsAdapter.a(reader)
          // A JSON null also clears bit 3, so an explicit null is passed on in place of the
          // default.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.L()
          reader.o()
        }
      }
    }
    reader.n()
    // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both defaulted keys were read.
    return if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      WaterfallRequest(
        connectionType = connectionType ?: throw e_2.f("connectionType", "connectionType", reader),
        carrier = carrier,
        privacySettings = privacySettings as PrivacySettings,
        extraParams = extraParams
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (from Kotlin)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WaterfallRequest> = this.constructorRef ?:
          WaterfallRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          PrivacySettings::class.java, ExtraParams::class.java, Int::class.javaPrimitiveType,
          e_2.c).also { this.constructorRef = it }
      // With only extraParams present, mask0 is 0xfffffff7 and bit 2 stays set, so the default
      // privacySettings is used. Concurrent first calls may each look up the constructor, and
      // either result is kept.
      localConstructor.newInstance(
        connectionType ?: throw e_2.f("connectionType", "connectionType", reader),
        carrier,
        privacySettings,
        extraParams,
        mask0,
        null
      )
    }
  }

  /**
   * 38 is the exact length of the appended text.
   */
  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(WaterfallRequest)") }
}
