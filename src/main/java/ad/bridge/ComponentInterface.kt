package ad.bridge

/**
 * Marks a component that is registered in the ServiceLocator.
 */
interface ComponentInterface
