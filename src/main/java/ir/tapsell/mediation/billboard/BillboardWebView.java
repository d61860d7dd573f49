/*
 * A WebView subclass that adds only a Context constructor and a static flags value fixed at 0.
 */
package ir.tapsell.mediation.billboard;

import android.content.Context;
import android.webkit.WebView;

public final class BillboardWebView extends WebView {
    
    public static final int flags;

    static {
        flags = 0;
    }

    public BillboardWebView(Context billboardWebView) {
        super(billboardWebView);
    }
}
