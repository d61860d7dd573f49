// Stands in for an outside library (not identified, not on the build), known here by these names:
// the listener of a request's result that ir/tapsell/mediation/billboard/AdResources implements.
package callback

interface ResultListener {
    fun onAdLoaded(result: TaskResult)

    fun onAdFailed(error: Exception)
}

class TaskResult
