// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; a loaded app-open ad: its response (a.b), its response info (f.a)
// and its listener holder (g.a).
package com.google.android.gms.internal.ads

class Xg(@JvmField val a: Response, @JvmField val f: Info, @JvmField val g: Holder) {
    class Response(@JvmField val b: Any?)
    class Info(@JvmField val a: Any?)
    class Holder(@JvmField val a: z4_2)
}
