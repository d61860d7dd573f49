package refs

/** Holds the object a state change is reported to (app/callbacks/DispatchLambda kind 17). */
class StateRef(@JvmField var target: Any?)
