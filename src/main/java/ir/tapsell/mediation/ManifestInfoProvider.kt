package ir.tapsell.mediation

/**
 * Hands out the application's manifest entry to the mediator.
 */
internal class ManifestInfoProvider(val manifestInfo: ManifestInfo)
