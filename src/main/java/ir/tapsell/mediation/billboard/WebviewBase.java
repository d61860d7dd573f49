/*
 * Base for webview elements: it fixes the element type to Webview and forwards each shared
 * parameter, in the order BillboardElement expects, to the superclass constructor.
 */
package ir.tapsell.mediation.billboard;

public abstract class WebviewBase extends BillboardElement {
    public WebviewBase(WebViewElementCommonParams params) {
        super(ElementType2.Webview, params.getTag(), params.getAdId(), params.getSize(), params.getPosition(), params.getVisibility(), params.getAppearTime(), params.getHideTime(), params.getMandatory(), params.getOnClick(), (java.util.List) params.getAppearAnimations());
    }
}
