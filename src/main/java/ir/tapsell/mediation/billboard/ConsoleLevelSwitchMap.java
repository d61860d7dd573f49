/*
 * Builds a table from each WebView console message level's ordinal to a case number, for int
 * switches on the level: TIP 1, LOG 2, WARNING 3, ERROR 4 and DEBUG 5. A level not listed would
 * read 0.
 */
package ir.tapsell.mediation.billboard;

import android.webkit.ConsoleMessage;

public abstract class ConsoleLevelSwitchMap {
    public static final int[] $SwitchMap$android$webkit$ConsoleMessage$MessageLevel;

    static {
        int[] iArr = new int[ConsoleMessage.MessageLevel.values().length];
        iArr[ConsoleMessage.MessageLevel.TIP.ordinal()] = 1;
        iArr[ConsoleMessage.MessageLevel.LOG.ordinal()] = 2;
        iArr[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 3;
        iArr[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 4;
        iArr[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 5;
        $SwitchMap$android$webkit$ConsoleMessage$MessageLevel = iArr;
    }
}
