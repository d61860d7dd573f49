package ir.tapsell.mediation.network.model

import J2.j_2
import Rb.D_2
import Rb.N_2
import Rb.U_2
import Rb.s_2
import Rb.x_2
import Sb.e_2

/**
 * Both keys are required, and any other key in the object is skipped.
 */
internal class WaterfallResponse_InterstitialJsonAdapter(moshi: N_2) : s_2<WaterfallResponse.Interstitial>()
    {
  private val options: j_2 = j_2.D("waterfallId", "waterfall")

  private val stringAdapter: s_2<String> = moshi.b(String::class.java, emptySet(), "waterfallId")

  private val listOfInterstitialAdapter: s_2<List<RawAdNetworkAdConfig.Interstitial>> =
      moshi.b(U_2.f(List::class.java, RawAdNetworkAdConfig.Interstitial::class.java), emptySet(), "waterfall")

  /**
   * A null value throws. type is derived from the class, so only waterfallId and waterfall go out.
   */
  override fun f(writer: D_2, value: WaterfallResponse.Interstitial?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.t("waterfallId")
    stringAdapter.f(writer, value.waterfallId)
    writer.t("waterfall")
    listOfInterstitialAdapter.f(writer, value.waterfall)
    writer.m()
  }

  /**
   * A null for either key throws immediately, and an absent key throws once the object is closed.
   * Duplicates overwrite, so the last occurrence wins.
   */
  override fun a(reader: x_2): WaterfallResponse.Interstitial {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Interstitial>? = null
    reader.j()
    while (reader.hasNext()) {
      when (reader.A(options)) {
        0 -> waterfallId = stringAdapter.a(reader) ?: throw e_2.l("waterfallId", "waterfallId",
            reader)
        1 -> waterfall = listOfInterstitialAdapter.a(reader) ?: throw e_2.l("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.L()
          reader.o()
        }
      }
    }
    reader.n()
    return WaterfallResponse.Interstitial(
      waterfallId = waterfallId ?: throw e_2.f("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw e_2.f("waterfall", "waterfall", reader)
    )
  }

  /**
   * 52 matches the length of the appended text exactly.
   */
  override fun toString(): String =
      buildString(52) { append("GeneratedJsonAdapter(WaterfallResponse.Interstitial)") }
}
