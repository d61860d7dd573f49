package app.model

/**
 * A fixed instance that PolymorphicAdapterFactory reads for a label it does not know.
 */
interface FallbackSubtype
