package ad.bridge

/**
 * Names a component for the Initializer: [className] is its ComponentInitializer, found by name;
 * [dependencies] are the names of the components that must be pre-initialized before it (none
 * when null). An ad network also names its consent class in [gdprClass].
 */
open class ComponentDescriptor(
    val name: String,
    val className: String,
    dependencies: List<String>? = null,
    val gdprClass: String? = null,
) {
    val dependencies: List<String> = dependencies.orEmpty()
}
