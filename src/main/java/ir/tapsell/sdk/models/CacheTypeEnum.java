package ir.tapsell.sdk.models;

/**
 * How the server suggests an ad is kept; UNKNOWN is a value the SDK can't use.
 */
public enum CacheTypeEnum {
    CACHED, STREAMED, UNKNOWN
}
