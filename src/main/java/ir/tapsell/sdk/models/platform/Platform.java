package ir.tapsell.sdk.models.platform;

/**
 * The developer's platform, named as the mediation's environment names it.
 */
public enum Platform {
    Android
}
