// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the app-open loader's role declares it; it calls no member.
package com.google.android.gms.internal.ads

interface qw
