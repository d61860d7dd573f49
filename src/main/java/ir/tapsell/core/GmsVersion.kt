package ir.tapsell.core

/**
 * The installed Google Play services version code.
 */
data class GmsVersion(val versionCode: Long)
