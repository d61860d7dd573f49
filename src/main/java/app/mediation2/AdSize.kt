package app.mediation2

/**
 * The banner sizes a zone can ask for; [value] is the number JavaScript passes for it.
 */
enum class AdSize(val value: Int) {
    BANNER_320_50(1),
    BANNER_320_100(2),
    BANNER_300_250(3),
    BANNER_468_60(4),
    BANNER_728_90(5),
    BANNER_160_600(6),
    BANNER_300_50(7),
    BANNER_320_90(8),
    BANNER_250_250(9),
    BANNER_ADAPTIVE(10)
}
