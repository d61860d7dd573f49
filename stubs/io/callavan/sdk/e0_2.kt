// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: the referrer details of an install (referrer, click and install
// times, their server forms, the install version, Google Play instant flag... and whether it was a click).
package io.callavan.sdk

class e0_2(
    @JvmField val installReferrer: String,
    @JvmField val clickTime: Long,
    @JvmField val installBegin: Long,
    @JvmField val clickTimeServer: Long,
    @JvmField val installBeginServer: Long,
    @JvmField val installVersion: String?,
    @JvmField val googlePlayInstant: Boolean?,
    @JvmField val isClick: Boolean,
)
