package ir.tapsell.mediation.adnetwork

/**
 * The ad networks that the mediator can hold; [Name] is how configs, waterfalls and reports name
 * them, with Unknown for a name this build does not hold.
 */
enum class AdNetwork {
    Tapsell,
    Admob,
    Legacy;

    enum class Name {
        Tapsell,
        Admob,
        Legacy,
        Unknown
    }
}
