package adapters

/**
 * The step of an ad's life that an adapter was asked to perform.
 */
enum class AdAction {
    SHOW,
    DESTROY
}
