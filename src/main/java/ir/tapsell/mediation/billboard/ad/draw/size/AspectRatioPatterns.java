/*
 * Whole-string pattern for ratios like 16:9, where both sides are positive integers without a
 * leading zero, so 0:1, 16:09 and 1.5:1 fail.
 */
package ir.tapsell.mediation.billboard.ad.draw.size;

import kotlin.text.Regex;

public abstract class AspectRatioPatterns {
    public static final Regex pattern = new Regex("^[1-9]\\d*:[1-9]\\d*$");
}
