package work

/** A CoroutineTapsellTask's answer that ends the task as failed, with its [cause]. */
class Failure(val cause: Throwable)
