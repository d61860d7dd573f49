// Stands in for the AdMob SDK's (play-services-ads, not served) AdMob adapter: request builders key
// its network extras by this class's name.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
