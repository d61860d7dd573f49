package ir.tapsell.mediation.network.model

import J2.j_2
import Rb.D_2
import Rb.N_2
import Rb.U_2
import Rb.s_2
import Rb.x_2
import Sb.e_2

/**
 * waterfallId and waterfall must both appear with non-null values, and unknown keys are skipped.
 */
internal class WaterfallResponse_NativeJsonAdapter(moshi: N_2) : s_2<WaterfallResponse.Native>() {
  private val options: j_2 = j_2.D("waterfallId", "waterfall")

  private val stringAdapter: s_2<String> = moshi.b(String::class.java, emptySet(), "waterfallId")

  private val listOfNativeAdapter: s_2<List<RawAdNetworkAdConfig.Native>> =
      moshi.b(U_2.f(List::class.java, RawAdNetworkAdConfig.Native::class.java), emptySet(), "waterfall")

  /**
   * A null value is rejected. type is not written, only waterfallId and waterfall.
   */
  override fun f(writer: D_2, value: WaterfallResponse.Native?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.t("waterfallId")
    stringAdapter.f(writer, value.waterfallId)
    writer.t("waterfall")
    listOfNativeAdapter.f(writer, value.waterfall)
    writer.m()
  }

  /**
   * An explicit null throws while reading, and a missing key throws after the object ends. A
   * repeated key keeps its last value.
   */
  override fun a(reader: x_2): WaterfallResponse.Native {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Native>? = null
    reader.j()
    while (reader.hasNext()) {
      when (reader.A(options)) {
        0 -> waterfallId = stringAdapter.a(reader) ?: throw e_2.l("waterfallId", "waterfallId",
            reader)
        1 -> waterfall = listOfNativeAdapter.a(reader) ?: throw e_2.l("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.L()
          reader.o()
        }
      }
    }
    reader.n()
    return WaterfallResponse.Native(
      waterfallId = waterfallId ?: throw e_2.f("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw e_2.f("waterfall", "waterfall", reader)
    )
  }

  /**
   * 46 is the exact length of the appended text.
   */
  override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(WaterfallResponse.Native)") }
}
