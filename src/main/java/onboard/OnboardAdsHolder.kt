package onboard

import app.adapter.DelegatingAdapter
import ir.tapsell.mediation.billboard.BillboardController

/** The billboard ads being shown, by ad id: DelegatingAdapter's kind 27, whose map registerBillboardAd fills. */
typealias OnboardAdsHolder = DelegatingAdapter

/** Each shown ad's controller, by ad id. */
@Suppress("UNCHECKED_CAST")
val OnboardAdsHolder.ads: LinkedHashMap<String, BillboardController>
    get() = target as LinkedHashMap<String, BillboardController>
