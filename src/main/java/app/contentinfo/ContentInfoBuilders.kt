/*
 * Each method forwards one ContentInfo.Builder call unchanged; per @RequiresApi, only API 31 and
 * later may reach this class.
 */
package app.contentinfo

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import androidx.annotation.RequiresApi

/** The platform's ContentInfo.Builder calls (API 31) that ContentInfoCompat's builder makes. */
@RequiresApi(31)
object ContentInfoBuilders {
    /**
     * source is one of ContentInfo's SOURCE_ constants, telling where the clip came from.
     */
    @JvmStatic
    fun newBuilder(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    @JvmStatic
    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }

    @JvmStatic
    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        // flags are ContentInfo's FLAG_ bits, such as FLAG_CONVERT_TO_PLAIN_TEXT.
        builder.setFlags(flags)
    }

    @JvmStatic
    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }
}
