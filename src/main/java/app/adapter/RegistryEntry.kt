package app.adapter

/** One entry of a component registry, keyed by [RegistryKey]. */
class RegistryEntry(val value: Any?)
