package ir.tapsell.mediation.billboard.ad

import J2.j_2

import Rb.D_2
import Rb.N_2
import Rb.s_2
import Rb.x_2

import Sb.e_2

internal class BillboardNativeAdContentJsonAdapter(moshi: N_2) : s_2<BillboardNativeAdContent>() {
    /**
     * The when in a() depends on this order: adId is index 0, imageUrl is index 5.
     */
    private val options: j_2 =
        j_2.D(
            "adId",
            "title",
            "description",
            "iconUrl",
            "callToActionText",
            "imageUrl",
        )
    private val adIdAdapter = moshi.b<String>(String::class.java, emptySet(), "adId")
    /**
     * This one adapter is shared by all five optional string fields.
     */
    private val stringAdapter = moshi.b<String?>(String::class.java, emptySet(), "title")

    override fun a(reader: x_2): BillboardNativeAdContent {
        reader.j()

        var adId: String? = null
        var title: String? = null
        var description: String? = null
        var iconUrl: String? = null
        var callToActionText: String? = null
        var imageUrl: String? = null

        while (reader.hasNext()) {
            when (reader.A(options)) {
                // An explicit null for adId throws here; an absent adId key is caught after the
                // loop.
                0 ->
                    adId =
                        adIdAdapter.a(reader) ?: throw e_2.l("adId", "adId", reader)

                1 -> title = stringAdapter.a(reader)
                2 -> description = stringAdapter.a(reader)
                3 -> iconUrl = stringAdapter.a(reader)
                4 -> callToActionText = stringAdapter.a(reader)
                5 -> imageUrl = stringAdapter.a(reader)
                -1 -> {
                    // Any key not in options lands here, and its value is never stored.
                    reader.L()
                    reader.o()
                }
            }
        }
        reader.n()

        // Optional fields that never appeared simply stay null.
        if (adId == null) {
            throw e_2.f("adId", "adId", reader)
        }
        return BillboardNativeAdContent(adId, title, description, iconUrl, callToActionText, imageUrl)
    }

    override fun f(
        writer: D_2,
        value: BillboardNativeAdContent?
    ) {
        // A null value is rejected, never written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are always written, in the same order as options.
        writer.d()
        writer.t("adId")
        adIdAdapter.f(writer, value.adId)
        writer.t("title")
        stringAdapter.f(writer, value.title)
        writer.t("description")
        stringAdapter.f(writer, value.description)
        writer.t("iconUrl")
        stringAdapter.f(writer, value.iconUrl)
        writer.t("callToActionText")
        stringAdapter.f(writer, value.callToActionText)
        writer.t("imageUrl")
        stringAdapter.f(writer, value.imageUrl)

        writer.m()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BillboardNativeAdContent)"
}
