// Stands in for the AdMob SDK (com.google.android.gms:play-services-ads): Maven Central serves none of its
// versions whose API the AdMob adapter is written against (8.4.0 and 19.0.1 are older, 25.5.0 comes without
// its API module), and its ads load through Google Play services, which Robolectric lacks.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public String getDomain() { return domain; }

    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain + "\" }";
    }
}
