package ir.tapsell.mediation.adnetwork

import ad.bridge.ComponentDescriptor

/**
 * The ad networks that the mediator can hold, each started by its initializer as a subcomponent
 * of the Mediator; [Name] is how configs, waterfalls and reports name them, with Unknown for a
 * name this build does not hold.
 */
enum class AdNetwork(initializerClass: String) {
    Tapsell("ir.tapsell.mediation.billboard.BillboardInitializer"),
    Admob("ir.tapsell.mediation.adapter.admob.AdmobInitializer"),
    Legacy("ir.tapsell.mediation.adapter.legacy.LegacyInitializer");

    val descriptor = ComponentDescriptor(name, initializerClass, listOf("Mediator"))

    enum class Name {
        Tapsell,
        Admob,
        Legacy,
        Unknown
    }
}
