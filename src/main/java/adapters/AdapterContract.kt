package adapters

/**
 * What an ad network's component is to the mediator: its initializer builds one and registers it
 * under the network's name.
 */
interface AdapterContract
