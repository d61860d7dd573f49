package environment

/**
 * Where the SDK runs; sent to the server in the "platform" header.
 */
object Environment {
    enum class Platform { Android }

    @JvmField
    var platform = Platform.Android

    /** The host framework, set when the Mediator starts. */
    @JvmField
    var framework = common.Framework.Invalid
}
