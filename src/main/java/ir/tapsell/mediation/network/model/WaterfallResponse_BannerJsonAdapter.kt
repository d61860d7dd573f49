package ir.tapsell.mediation.network.model

import J2.j_2
import Rb.D_2
import Rb.N_2
import Rb.U_2
import Rb.s_2
import Rb.x_2
import Sb.e_2

/**
 * waterfallId and waterfall are both required, and unknown keys are skipped.
 */
internal class WaterfallResponse_BannerJsonAdapter(moshi: N_2) : s_2<WaterfallResponse.Banner>() {
  private val options: j_2 = j_2.D("waterfallId", "waterfall")

  private val stringAdapter: s_2<String> = moshi.b(String::class.java, emptySet(), "waterfallId")

  private val listOfBannerAdapter: s_2<List<RawAdNetworkAdConfig.Banner>> =
      moshi.b(U_2.f(List::class.java, RawAdNetworkAdConfig.Banner::class.java), emptySet(), "waterfall")

  /**
   * A null value is rejected. Only waterfallId and waterfall are written; type is not.
   */
  override fun f(writer: D_2, value: WaterfallResponse.Banner?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.t("waterfallId")
    stringAdapter.f(writer, value.waterfallId)
    writer.t("waterfall")
    listOfBannerAdapter.f(writer, value.waterfall)
    writer.m()
  }

  /**
   * An explicit JSON null fails as soon as it is read, while a missing key fails after the object
   * closes. A repeated key keeps its last value.
   */
  override fun a(reader: x_2): WaterfallResponse.Banner {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Banner>? = null
    reader.j()
    while (reader.hasNext()) {
      when (reader.A(options)) {
        0 -> waterfallId = stringAdapter.a(reader) ?: throw e_2.l("waterfallId", "waterfallId",
            reader)
        1 -> waterfall = listOfBannerAdapter.a(reader) ?: throw e_2.l("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.L()
          reader.o()
        }
      }
    }
    reader.n()
    return WaterfallResponse.Banner(
      waterfallId = waterfallId ?: throw e_2.f("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw e_2.f("waterfall", "waterfall", reader)
    )
  }

  /**
   * 46 is the exact length of the appended text.
   */
  override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(WaterfallResponse.Banner)") }
}
