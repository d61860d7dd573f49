package keys

/** The billboard network's app key, which its initializer stores; the config is fetched for it. */
object AppKey {
    @JvmStatic
    var value: String? = null
}
