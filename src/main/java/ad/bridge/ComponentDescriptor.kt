package ad.bridge

/**
 * Names a component for the Initializer: [className] is its ComponentInitializer, found by name;
 * [dependencies] are the names of the components that must be pre-initialized before it.
 */
class ComponentDescriptor(
    val name: String,
    val className: String,
    val dependencies: List<String> = emptyList(),
)
