package ir.tapsell.mediation.billboard.network.model

import action.Action
import android.graphics.Color
import animation.Animation
import color.Color2
import element.SentryApi
import ir.tapsell.mediation.billboard.Alignment
import ir.tapsell.mediation.billboard.Ellipsize
import ir.tapsell.mediation.billboard.ScaleType
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import moshi.Json
import moshi.JsonClass
import overlay.Overlay
import shape.OutlineClip
import text.TextSize
import timing.AppearTime

/**
 * Each nested type is a Moshi-generated model for one element kind. Each passes its shared fields
 * (tag, size, position, visibility, timing, mandatory, onClick, animations) to SentryApi.
 */
sealed class ElementModel {

    @JsonClass(generateAdapter = true)
    class Button(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: AppearTime,
        hideTime: AppearTime?,
        mandatory: Boolean,
        onClick: Action,
        appearAnimations: List<Animation>,

        val text: String,
        @Json(name = "bgColor")
        val backgroundColor: Color2?,
        @Json(name = "txtColor")
        val textColor: Color2?,
        @Json(name = "txtFontName")
        val textFontName: String,
        @Json(name = "txtAlignment")
        val textAlignment: Alignment,
        @Json(name = "txtSize")
        val textSize: TextSize?,
        @Json(name = "txtMaxLines")
        val textMaxLines: Int?,
        @Json(name = "txtEllipsize")
        val textEllipsize: Ellipsize?,
        val removeFontPadding: Boolean?,

        val shape: OutlineClip?
    ) : SentryApi(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)


    /**
     * Defaults apply only when a key is absent: tintColor becomes Color2(0), url and shape null,
     * and appearAnimations an empty list. name stays required.
     */
    @JsonClass(generateAdapter = true)
    class Icon(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: AppearTime,
        hideTime: AppearTime?,
        mandatory: Boolean,
        onClick: Action,
        appearAnimations: List<Animation> = emptyList(),

        val name: String,
        val url: String? = null,
        val color: Color2?,
        val tintColor: Color2? = Color2(0),
        val shape: OutlineClip? = null

    ) : SentryApi(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * indeterminate and reverse fall back to false when absent. autoStart has no non-null default,
     * so absent stays null, distinct from an explicit false.
     */
    @JsonClass(generateAdapter = true)
    class Progress(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: AppearTime,
        hideTime: AppearTime?,
        mandatory: Boolean,
        onClick: Action,
        appearAnimations: List<Animation> = emptyList(),

        val color: Color2?,
        val backgroundColor: Color2?,
        val indeterminate: Boolean = false,
        val reverse: Boolean = false,
        val autoStart: Boolean? = null
    ) : SentryApi(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    @JsonClass(generateAdapter = true)
    class Rectangle(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: AppearTime,
        hideTime: AppearTime?,
        mandatory: Boolean,
        onClick: Action,
        appearAnimations: List<Animation> = emptyList(),

        val fillColor: Color2?,
        val shape: OutlineClip? = null
    ) : SentryApi(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * size is declared here as a MediaSize property rather than a Size and is forwarded to
     * SentryApi. url is required, while autoPlay and muted default to false.
     */
    @JsonClass(generateAdapter = true)
    class Video(
        tag: String,
        position: Position,
        visibility: Visibility,
        appearTime: AppearTime,
        hideTime: AppearTime?,
        mandatory: Boolean,
        onClick: Action,
        appearAnimations: List<Animation> = emptyList(),

        val size: MediaSize,
        val backgroundColor: Color2?,
        val autoPlay: Boolean = false,
        val muted: Boolean = false,
        val url: String,
        val scale: Overlay? = null,

        ) : SentryApi(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * Every element-specific field, including scale, shape and imageAnimation, must be present.
     * This differs from Icon and Rectangle, where shape defaults to null.
     */
    @JsonClass(generateAdapter = true)
    class Image(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: AppearTime,
        hideTime: AppearTime?,
        mandatory: Boolean,
        onClick: Action,
        appearAnimations: List<Animation>,

        val url: String,
        val scale: Overlay,
        val shape: OutlineClip,
        val imageAnimation: ScaleType

    ) : SentryApi(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)


    @JsonClass(generateAdapter = true)
    class Webview(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: AppearTime,
        hideTime: AppearTime?,
        mandatory: Boolean,
        onClick: Action,
        appearAnimations: List<Animation>,

        val url: String,
        val content: String,
        val type: Type2,

        ) : SentryApi(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations) {

        // The constant names are the accepted JSON strings, so renaming one changes which values
        // parse.
        enum class Type2 {
            BILLBOARD, LEGACY_PLAY_BANNER, LEGACY_PLAY_DEFAULT_BANNER, PLAYABLE
        }
    }

    /**
     * size and position have defaults, so the JSON may omit layout. appearAnimations is always
     * passed as an empty list. Missing colours default to Color2(0) for the background and
     * Android's Color.BLACK for text.
     */
    @JsonClass(generateAdapter = true)
    class DeviceBackButton(
        tag: String,
        size: Size = Size(),
        position: Position = Position(),
        visibility: Visibility,
        appearTime: AppearTime,
        hideTime: AppearTime?,
        mandatory: Boolean,
        onClick: Action,
        val text: String = "",
        @Json(name = "bgColor")
        val backgroundColor: Color2? = Color2(0),
        @Json(name = "txtColor")
        val textColor: Color2? = Color2(Color.BLACK),
        @Json(name = "txtFontName")
        val textFontName: String = "vazir_regular"
    ) : SentryApi(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, emptyList())

}
