package task

/** Holds a task's result, which app/callbacks/DispatchLambda kind 3 hands back. */
class TaskHolder(@JvmField var result: Any?)
