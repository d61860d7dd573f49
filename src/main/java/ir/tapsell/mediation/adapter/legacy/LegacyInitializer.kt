/*
 * Concrete legacy initializer whose registry maps the rewarded, interstitial, banner and native ad
 * types to adapters. The first three adapters live in static holders and are created only when
 * their holder is empty, so later registry builds reuse the same instances. Each creation reads
 * its context from CoreComponentHolder, set by buildComponent. The native adapter comes from the
 * LegacyComponent.
 */
package ir.tapsell.mediation.adapter.legacy

import adapters.AdapterRegistry
import adtypes.AdEventListener2
import banners.BannerHolder
import app.collections.CoreComponentHolder
import ir.tapsell.core.DependencyProvider
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerAdapter
import shared.RewardedAdapterHolder
import singletons.InterstitialHolder

class LegacyInitializer : AbstractLegacyInitializer() {

    override fun createAdapterRegistry(): AdapterRegistry {
        return AdapterRegistry(adNetwork).apply {
            with(this) {
                if (RewardedAdapterHolder.instance == null) {
                    // Cast fails if buildComponent has not yet set coreComponent or it is not a
                    // DependencyProvider.
                    val context = (CoreComponentHolder.coreComponent as DependencyProvider).context
                    RewardedAdapterHolder.instance = LegacyRewardedAdapter(context)
                }
                registerAdapter(
                    AdEventListener2.REWARDED,
                    RewardedAdapterHolder.instance!!
                )

                if (InterstitialHolder.instance == null) {
                    val context = (CoreComponentHolder.coreComponent as DependencyProvider).context
                    InterstitialHolder.instance = LegacyInterstitialAdapter(context)
                }
                registerAdapter(
                    AdEventListener2.INTERSTITIAL,
                    InterstitialHolder.instance!!
                )

                // Same create-if-empty pattern as the rewarded and interstitial holders, here for
                // BannerHolder.
                if (BannerHolder.instance == null) {
                    val context = (CoreComponentHolder.coreComponent as DependencyProvider).context
                    BannerHolder.instance = BannerAdapter(context)
                }
                registerAdapter(
                    AdEventListener2.BANNER,
                    BannerHolder.instance!!
                )
                // component is cast to LegacyComponent, the type buildComponent returns; any other
                // type throws ClassCastException. nativeAdapter may create the shared emitters and
                // state store here on first access.
                registerAdapter(
                    AdEventListener2.NATIVE,
                    (component as LegacyComponent).nativeAdapter
                )
            }
        }
    }
}
