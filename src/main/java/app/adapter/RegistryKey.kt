package app.adapter

/** The key that DelegatingAdapter's registry stores its entries under. */
class RegistryKey
