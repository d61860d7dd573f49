package work

/** What a CoroutineTapsellTask's perform answers when it does not fail: done, or run again later. */
enum class WorkResult { SUCCESS, RETRY }
