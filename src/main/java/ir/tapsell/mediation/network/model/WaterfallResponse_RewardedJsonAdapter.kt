package ir.tapsell.mediation.network.model

import J2.j_2
import Rb.D_2
import Rb.N_2
import Rb.U_2
import Rb.s_2
import Rb.x_2
import Sb.e_2

/**
 * waterfallId and waterfall are required, and other keys are skipped.
 */
internal class WaterfallResponse_RewardedJsonAdapter(moshi: N_2) : s_2<WaterfallResponse.Rewarded>() {
  private val options: j_2 = j_2.D("waterfallId", "waterfall")

  private val stringAdapter: s_2<String> = moshi.b(String::class.java, emptySet(), "waterfallId")

  private val listOfRewardedAdapter: s_2<List<RawAdNetworkAdConfig.Rewarded>> =
      moshi.b(U_2.f(List::class.java, RawAdNetworkAdConfig.Rewarded::class.java), emptySet(), "waterfall")

  /**
   * A null value throws. type is fixed by the class and is not written.
   */
  override fun f(writer: D_2, value: WaterfallResponse.Rewarded?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.t("waterfallId")
    stringAdapter.f(writer, value.waterfallId)
    writer.t("waterfall")
    listOfRewardedAdapter.f(writer, value.waterfall)
    writer.m()
  }

  /**
   * A null read for either key throws immediately, and a missing key throws once the object is
   * closed. A repeated key overwrites the earlier one.
   */
  override fun a(reader: x_2): WaterfallResponse.Rewarded {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Rewarded>? = null
    reader.j()
    while (reader.hasNext()) {
      when (reader.A(options)) {
        0 -> waterfallId = stringAdapter.a(reader) ?: throw e_2.l("waterfallId", "waterfallId",
            reader)
        1 -> waterfall = listOfRewardedAdapter.a(reader) ?: throw e_2.l("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.L()
          reader.o()
        }
      }
    }
    reader.n()
    return WaterfallResponse.Rewarded(
      waterfallId = waterfallId ?: throw e_2.f("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw e_2.f("waterfall", "waterfall", reader)
    )
  }

  /**
   * 48 is exactly the length of the appended text.
   */
  override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(WaterfallResponse.Rewarded)") }
}
