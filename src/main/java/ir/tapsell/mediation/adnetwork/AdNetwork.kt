package ir.tapsell.mediation.adnetwork

import ad.bridge.ComponentDescriptor

/**
 * The ad networks that the mediator can hold, each started by its initializer as a subcomponent
 * of the Mediator, with the class that passes the user's consent to it; [Name] is how configs,
 * waterfalls and reports name them, with Unknown for a name this build does not hold.
 */
enum class AdNetwork(initializerClass: String, gdprClass: String?) {
    Tapsell("ir.tapsell.mediation.billboard.BillboardInitializer", null),
    Admob(
        "ir.tapsell.mediation.adapter.admob.AdmobInitializer",
        "ir.tapsell.mediation.adapter.admob.gdpr.AdmobGdprManager"
    ),
    Legacy(
        "ir.tapsell.mediation.adapter.legacy.LegacyInitializer",
        "ir.tapsell.mediation.adapter.legacy.gdpr.LegacyGdprManager"
    );

    val descriptor = ComponentDescriptor(name, initializerClass, listOf("Mediator"), gdprClass)

    enum class Name {
        Tapsell,
        Admob,
        Legacy,
        Unknown
    }
}
