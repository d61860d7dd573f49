package ir.tapsell.mediation.billboard.network.model

import android.graphics.Color
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.Alignment
import ir.tapsell.mediation.billboard.ScaleType
import ir.tapsell.mediation.billboard.TextEllipsize
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.color.Color2
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick

/**
 * Each nested type is a Moshi-generated model for one element kind; the JSON "type" picks the kind
 * (JsonConfigLambda). Each passes its shared fields (tag, size, position, visibility, timing,
 * mandatory, onClick, animations) to this base. Field names follow the adapters' JSON keys.
 */
sealed class ElementModel(
    val tag: String,
    open val size: Size,
    val position: Position,
    val visibility: Visibility,
    val appearTime: TriggerTime,
    val hideTime: TriggerTime?,
    val mandatory: Boolean,
    val onClick: OnClick,
    val appearAnimations: List<Animation>
) {

    /**
     * Every key but tag, visibility, appearTime, mandatory and onClick may be absent; the defaults
     * are those of DeviceBackButton.
     */
    @JsonClass(generateAdapter = true)
    class Button(
        tag: String,
        size: Size = Size(),
        position: Position = Position(),
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),

        val text: String = "",
        @Json(name = "bgColor")
        val backgroundColor: Color2? = Color2(0),
        @Json(name = "txtColor")
        val textColor: Color2? = Color2(Color.BLACK),
        @Json(name = "txtFontName")
        val textFontName: String = "vazir_regular",
        @Json(name = "txtAlignment")
        val textAlignment: Alignment = Alignment.CENTER,
        @Json(name = "txtSize")
        val textSize: DimensionSize? = null,
        @Json(name = "txtMaxLines")
        val textMaxLines: Int? = null,
        @Json(name = "txtEllipsize")
        val textEllipsize: TextEllipsize? = null,
        val removeFontPadding: Boolean? = null,

        val shape: Shape? = null
    ) : ElementModel(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)


    /**
     * Defaults apply only when a key is absent: backgroundColor becomes Color2(0), secondaryName
     * and shape null, and appearAnimations an empty list. name stays required.
     */
    @JsonClass(generateAdapter = true)
    class Icon(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),

        val name: String,
        val secondaryName: String? = null,
        val color: Color2?,
        val backgroundColor: Color2? = Color2(0),
        val shape: Shape? = null

    ) : ElementModel(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * indeterminate and horizontal fall back to false when absent. fill has no non-null default,
     * so absent stays null, distinct from an explicit false.
     */
    @JsonClass(generateAdapter = true)
    class Progress(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),

        val progressColor: Color2?,
        val trackColor: Color2?,
        val indeterminate: Boolean = false,
        val horizontal: Boolean = false,
        val fill: Boolean? = null
    ) : ElementModel(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    @JsonClass(generateAdapter = true)
    class Rectangle(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),

        val backgroundColor: Color2?,
        val shape: Shape? = null
    ) : ElementModel(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * size is declared here as a MediaSize property rather than a Size and is forwarded to the
     * base. url is required, while the two keep flags default to false.
     */
    @JsonClass(generateAdapter = true)
    class Video(
        tag: String,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),

        override val size: MediaSize,
        val shutterBackgroundColor: Color2?,
        val keepShutterOnVideoRender: Boolean = false,
        val keepContentOnPlayerReset: Boolean = false,
        val url: String,
        val placeholder: Placeholder? = null,

        ) : ElementModel(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * url is required; placeholder, shape and contentScale default to null when absent.
     */
    @JsonClass(generateAdapter = true)
    class Image(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),

        val url: String,
        val placeholder: Placeholder? = null,
        val shape: Shape? = null,
        val contentScale: ScaleType? = null

    ) : ElementModel(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)


    @JsonClass(generateAdapter = true)
    class Webview(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),

        val loadUrl: String,
        val loadContent: String,
        val contentType: Type,

        ) : ElementModel(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations) {

        // The constant names are the accepted JSON strings, so renaming one changes which values
        // parse.
        enum class Type {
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
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        val text: String = "",
        @Json(name = "bgColor")
        val backgroundColor: Color2? = Color2(0),
        @Json(name = "txtColor")
        val textColor: Color2? = Color2(Color.BLACK),
        @Json(name = "txtFontName")
        val textFontName: String = "vazir_regular"
    ) : ElementModel(tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, emptyList())

}
