package app.storage

/**
 * The remote config as the components read it.
 */
interface ComponentRegistry : RemoteConfig
