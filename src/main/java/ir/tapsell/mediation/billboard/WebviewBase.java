package ir.tapsell.mediation.billboard;

public abstract class WebviewBase extends BillboardElement {
    public WebviewBase(WebViewElementCommonParams params) {
        // The element type is always Webview. Every other field is copied from params.
        super(ElementType2.Webview, params.tag, params.adId, params.size, params.position, params.visibility, params.appearTime, params.hideTime, params.mandatory, params.onClick, params.appearAnimations);
    }
}
