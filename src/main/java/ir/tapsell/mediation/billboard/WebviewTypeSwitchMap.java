/*
 * Maps each ElementModel.Webview.Type ordinal to a case number, so code can switch on the webview
 * type as an int: BILLBOARD 1, PLAYABLE 2, LEGACY_PLAY_BANNER 3 and LEGACY_PLAY_DEFAULT_BANNER 4.
 * A type not listed reads 0.
 */
package ir.tapsell.mediation.billboard;

import ir.tapsell.mediation.billboard.network.model.ElementModel;

public abstract class WebviewTypeSwitchMap {
    public static final int[] $SwitchMap$ir$tapsell$mediation$billboard$network$model$ElementModel$Webview$Type;

    static {
        int[] iArr = new int[ElementModel.Webview.Type.values().length];
        iArr[ElementModel.Webview.Type.BILLBOARD.ordinal()] = 1;
        iArr[ElementModel.Webview.Type.PLAYABLE.ordinal()] = 2;
        iArr[ElementModel.Webview.Type.LEGACY_PLAY_BANNER.ordinal()] = 3;
        iArr[ElementModel.Webview.Type.LEGACY_PLAY_DEFAULT_BANNER.ordinal()] = 4;
        $SwitchMap$ir$tapsell$mediation$billboard$network$model$ElementModel$Webview$Type = iArr;
    }
}
