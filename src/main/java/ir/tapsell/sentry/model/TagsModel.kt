/*
 * Holds device, app and build tags as one immutable value; each field is nullable and defaults to
 * null.
 */
package ir.tapsell.sentry.model

import com.microsoft.clarity.oo.b
import com.microsoft.clarity.oo.c

/**
 * Annotated names can differ from property names, e.g. packageName is named "app" and rooted
 * "os.rooted".
 */
@c(generateAdapter = true)
data class TagsModel(
    @b(name ="brand") val brand: String? = null,
    @b(name ="app") val packageName: String? = null,
    @b(name ="engine") val engineName: String? = null,
    @b(name ="targetSDKVersion") val targetSDKVersion: Int? = null,
    @b(name ="minSDKVersion") val minSDKVersion: Int? = null,
    @b(name ="environment") val environment: String? = null,
    @b(name ="level") val level: String? = null,
    @b(name ="os") val os: String? = null,
    @b(name ="os.rooted") val rooted: Boolean? = null,
)
