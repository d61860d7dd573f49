// Stands in for an outside library under io.callavan.sdk (obfuscated, not on the build): the runnable
// (kind 18) that ir/tapsell/mediation/billboard/AdResources posts with a request's failure.
package io.callavan.sdk

class b_2(private val listener: Any, private val kind: Int, private val error: Exception) : Runnable {
    override fun run() {}
}
