/*
 * Turns a parsed ad response into the placement model the billboard renders. createResponse walks
 * each page of the response and turns its elements, and those of its optional pause layout, into
 * view elements through createElement. It tags every element with the response id. createElement
 * picks the element class from the model's subclass, copies the shared layout and timing fields,
 * and fills in defaults where the model leaves a value null. The object keeps no state, so calls
 * can come in any order.
 */
package ir.tapsell.mediation.billboard

import adtypes.AdEventListener2
import android.graphics.Color
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.billboard.network.model.ElementModel

/**
 * A singleton object, so callers reach both functions without creating an instance.
 */
object AdViewFactory {
    /**
     * The type argument goes to the placement unchanged, and so do the reward pages. A null
     * callbacks list becomes an empty one, so the placement never holds null there. A page without
     * a pauseLayout gets null in that slot rather than an empty layout. The pause layout's
     * elements are copied into a new ArrayList, while page elements stay as the list that map
     * returns.
     */
    internal fun createResponse(
        response: AdResponseModel,
        type: AdEventListener2,
    ): AdPlacement {
        // Pages keep their response order, and so do the elements within each page, since both
        // come from map. For example, a response with two pages holding three elements and one
        // element yields a placement with two AdPage objects holding three and one elements.
        return AdPlacement(
            response.id,
            type,
            response.pages.map { page ->
                AdPage(
                    page.tag,
                    response.id,
                    page.elements.map { element -> createElement(response.id, element) },
                    page.backgroundColor.value,
                    page.dismissTime,
                    page.pauseLayout?.let { pause ->
                        PauseLayout(
                            pause.appearTime,
                            pause.dismissTime,
                            pause.windowDimLevel,
                            ArrayList(pause.elements.map { element -> createElement(response.id, element) }),
                        )
                    },
                    page.completeTime,
                )
            },
            response.rewardPages,
            response.callbacks ?: emptyList(),
        )
    }

    /**
     * Public, unlike createResponse. The outer when has no else branch and is used as a value, so
     * it must cover every ElementModel subclass, and a new subclass has to be added here. An image
     * with no contentScale falls back to FIT_XY. The device back button and progress elements are
     * built without appearAnimations.
     */
    fun createElement(adUid: String, model: ElementModel): BillboardElement {
        // Missing colours fall back per type. A button is white text on black, an icon is black
        // with a transparent tint, and video and rectangle get a transparent background. A
        // progress bar is black on white. A null textMaxLines becomes Int.MAX_VALUE, so there is
        // no line limit. A null fill counts as false.
        return when (model) {
            is ElementModel.Webview -> {
                val content = model.loadContent
                val url = model.loadUrl
                // The common parameters are built once, so all four content types below get the
                // same tag, timing, click, layout and animation fields.
                val param =
                    WebViewElementCommonParams(
                        adId = adUid,
                        tag = model.tag,
                        appearTime = model.appearTime,
                        hideTime = model.hideTime,
                        mandatory = model.mandatory,
                        onClick = model.onClick,
                        size = model.size,
                        position = model.position,
                        visibility = model.visibility,
                        appearAnimations = model.appearAnimations,
                    )
                // This when has no else branch either, so a new Type value must be handled here.
                // Both legacy banner types pass 1 and BILLBOARD passes 0. PLAYABLE gets only the
                // url and never the content.
                when (model.contentType) {
                    ElementModel.Webview.Type.BILLBOARD -> BillboardAdView(param, url, content, 0)
                    ElementModel.Webview.Type.LEGACY_PLAY_DEFAULT_BANNER -> BillboardAdView(param, url, content, 1)
                    ElementModel.Webview.Type.LEGACY_PLAY_BANNER -> BillboardAdView(param, url, content, 1)
                    ElementModel.Webview.Type.PLAYABLE -> PlayableBillboardElement(param, url)
                }
            }

            is ElementModel.DeviceBackButton -> DeviceBackButtonElement(
                adUid,
                model.size,
                model.position,
                model.visibility,
                model.tag,
                model.appearTime,
                model.hideTime,
                model.mandatory,
                model.onClick,
            )

            is ElementModel.Button -> TextButtonElement(
                adUid,
                model.size,
                model.position,
                model.visibility,
                model.tag,
                model.appearTime,
                model.hideTime,
                model.mandatory,
                model.onClick,
                model.appearAnimations,
                model.text,
                model.textColor?.value ?: Color.WHITE,
                model.textFontName,
                model.textSize,
                model.textAlignment,
                model.textMaxLines ?: Int.MAX_VALUE,
                model.backgroundColor?.value ?: Color.BLACK,
                model.removeFontPadding ?: false,
                model.textEllipsize,
                model.shape,
            )

            is ElementModel.Image -> ImageElement(
                model.tag,
                adUid,
                model.size,
                model.position,
                model.visibility,
                model.appearTime,
                model.hideTime,
                model.mandatory,
                model.onClick,
                model.appearAnimations,
                model.url,
                model.contentScale ?: ScaleType.FIT_XY,
                model.shape,
                model.placeholder,
            )

            is ElementModel.Icon -> IconElement(
                model.tag,
                adUid,
                model.size,
                model.position,
                model.visibility,
                model.appearTime,
                model.hideTime,
                model.mandatory,
                model.onClick,
                model.appearAnimations,
                model.name,
                model.secondaryName,
                model.color?.value ?: Color.BLACK,
                model.backgroundColor?.value ?: Color.TRANSPARENT,
                model.shape,
            )

            is ElementModel.Video -> VideoBillboard(
                model.tag,
                adUid,
                model.position,
                model.appearTime,
                model.visibility,
                model.hideTime,
                model.mandatory,
                model.onClick,
                model.appearAnimations,
                model.size,
                model.url,
                model.placeholder,
                model.shutterBackgroundColor?.value ?: Color.TRANSPARENT,
                model.keepShutterOnVideoRender,
                model.keepContentOnPlayerReset,
            )

            is ElementModel.Progress -> ProgressElement(
                model.tag,
                adUid,
                model.size,
                model.position,
                model.visibility,
                model.appearTime,
                model.hideTime,
                model.mandatory,
                model.onClick,
                model.progressColor?.value ?: Color.BLACK,
                model.trackColor?.value ?: Color.WHITE,
                model.indeterminate,
                model.horizontal,
                model.fill == true,
            )

            is ElementModel.Rectangle -> RectangleElement(
                model.tag,
                adUid,
                model.size,
                model.position,
                model.visibility,
                model.appearTime,
                model.hideTime,
                model.mandatory,
                model.onClick,
                model.appearAnimations,
                model.backgroundColor?.value ?: Color.TRANSPARENT,
                model.shape,
            )
        }
    }
}
