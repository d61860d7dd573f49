package me.wellatra.app;

/** The build's settings, filled in from pom.xml's properties when the sources are gathered. */
public final class BuildConfig {
    public static final boolean DEBUG = ${app.debug};
    /** Folder of the JavaScript bundle among the assets. */
    public static final String ASSET_PATH = "${app.assetPath}";
    public static final String APPMETRICA_API_KEY = "${appmetrica.apiKey}";
}
