package tasks

/**
 * A factory of several kinds, picked by [kind]; the Mediator's provider factory is kind 22
 * (ComponentProvider.getProviderFactory). Its callers read no member of it yet.
 */
class TaskFactory(val kind: Int)
