/*
 * Names three text ellipsize modes, each carrying an int value, and converts each to the
 * TextUtils.TruncateAt constant of the same name.
 */
package ir.tapsell.mediation.billboard;

import android.text.TextUtils;

import errors.IllegalStateFailure;

public enum TextEllipsize {
    START(1),
    END(2),
    MARQUEE(3);
    
    private final int value;

    private TextEllipsize(int i) {
        this.value = i;
    }

    public final TextUtils.TruncateAt getTruncateAt() {
        // Looks up the case through EllipsizeSwitchMap, so END yields case 2 and TruncateAt.END.
        // The throw is reached only for a case of 0.
        int i = EllipsizeSwitchMap.$SwitchMap$ir$tapsell$mediation$billboard$TextEllipsize[ordinal()];
        if (i == 1) {
            return TextUtils.TruncateAt.START;
        }
        if (i == 2) {
            return TextUtils.TruncateAt.END;
        }
        if (i == 3) {
            return TextUtils.TruncateAt.MARQUEE;
        }
        throw new IllegalStateFailure("No branch matched", null, 23);
    }

    public final int getValue() {
        return this.value;
    }
}
