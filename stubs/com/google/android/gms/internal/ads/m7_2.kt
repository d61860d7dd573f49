// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; a flag key that adsclient.AdsFlags looks up; it holds its default.
package com.google.android.gms.internal.ads

class m7_2(@JvmField val defaultValue: Any?)
