package ir.tapsell.mediation.billboard.ad.draw.size;

import re.RegexPattern;

public abstract class AspectRatioPatterns {
    /**
     * Matches W:H with both sides positive integers and no leading zero. For example, 16:9
     * matches, but 0:1 and 16:09 do not.
     */
    public static final RegexPattern pattern = new RegexPattern("^[1-9]\\d*:[1-9]\\d*$");
}
