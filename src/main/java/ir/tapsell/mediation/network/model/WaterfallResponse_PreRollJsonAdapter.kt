package ir.tapsell.mediation.network.model

import J2.j_2
import Rb.D_2
import Rb.N_2
import Rb.U_2
import Rb.s_2
import Rb.x_2
import Sb.e_2

/**
 * Both keys are required, and keys outside options are skipped.
 */
internal class WaterfallResponse_PreRollJsonAdapter(moshi: N_2) : s_2<WaterfallResponse.PreRoll>() {
  private val options: j_2 = j_2.D("waterfallId", "waterfall")

  private val stringAdapter: s_2<String> = moshi.b(String::class.java, emptySet(), "waterfallId")

  private val listOfPreRollAdapter: s_2<List<RawAdNetworkAdConfig.PreRoll>> =
      moshi.b(U_2.f(List::class.java, RawAdNetworkAdConfig.PreRoll::class.java), emptySet(), "waterfall")

  /**
   * Writing null throws. type is left out because it is fixed by the class.
   */
  override fun f(writer: D_2, value: WaterfallResponse.PreRoll?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.t("waterfallId")
    stringAdapter.f(writer, value.waterfallId)
    writer.t("waterfall")
    listOfPreRollAdapter.f(writer, value.waterfall)
    writer.m()
  }

  /**
   * A JSON null for either key throws at once, and an absent key throws after the closing brace.
   * For duplicate keys the last value wins.
   */
  override fun a(reader: x_2): WaterfallResponse.PreRoll {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.PreRoll>? = null
    reader.j()
    while (reader.hasNext()) {
      when (reader.A(options)) {
        0 -> waterfallId = stringAdapter.a(reader) ?: throw e_2.l("waterfallId", "waterfallId",
            reader)
        1 -> waterfall = listOfPreRollAdapter.a(reader) ?: throw e_2.l("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.L()
          reader.o()
        }
      }
    }
    reader.n()
    return WaterfallResponse.PreRoll(
      waterfallId = waterfallId ?: throw e_2.f("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw e_2.f("waterfall", "waterfall", reader)
    )
  }

  /**
   * 47 equals the length of the appended text.
   */
  override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(WaterfallResponse.PreRoll)") }
}
