package ir.tapsell.mediation.billboard.ad

import J2.j_2

import Rb.D_2
import Rb.N_2
import Rb.s_2
import Rb.x_2

import Sb.e_2

internal class BillboardNativeAdShowInfoJsonAdapter(moshi: N_2) :
    s_2<BillboardNativeAdShowInfo>() {
    /**
     * The when in a() depends on this order: mediationAdId is 0, content is 1.
     */
    private val options: j_2 = j_2.D("mediationAdId", "content")
    private val mediationAdIdAdapter = moshi.b<String>(String::class.java, emptySet(), "mediationAdId")
    private val contentAdapter =
        moshi.b<BillboardNativeAdContent>(
            BillboardNativeAdContent::class.java,
            emptySet(),
            "content"
        )

    override fun a(reader: x_2): BillboardNativeAdShowInfo {
        reader.j()
        var mediationAdId: String? = null
        var content: BillboardNativeAdContent? = null

        while (reader.hasNext()) {
            when (reader.A(options)) {
                // An explicit null throws here; a missing key throws after the loop.
                0 ->
                    mediationAdId =
                        mediationAdIdAdapter.a(reader)
                            ?: throw e_2.l(
                                "mediationAdId",
                                "mediationAdId",
                                reader
                            )

                1 ->
                    content =
                        contentAdapter.a(reader) ?: throw e_2.l("content", "content", reader)

                -1 -> {
                    // Unknown keys are dropped, so extra fields do not fail parsing.
                    reader.L()
                    reader.o()
                }
            }
        }
        reader.n()
        // Both fields are required, so either key missing makes parsing fail.
        return BillboardNativeAdShowInfo(
            mediationAdId = mediationAdId ?: throw e_2.f("mediationAdId", "mediationAdId", reader),
            content = content ?: throw e_2.f("content", "content", reader)
        )
    }

    override fun f(
        writer: D_2,
        value: BillboardNativeAdShowInfo?
    ) {
        // A null value is rejected, never written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.t("mediationAdId")
        mediationAdIdAdapter.f(writer, value.mediationAdId)
        writer.t("content")
        contentAdapter.f(writer, value.content)
        writer.m()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BillboardNativeAdShowInfo)"
}
