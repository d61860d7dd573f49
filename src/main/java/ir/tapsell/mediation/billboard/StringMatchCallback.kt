/*
 * Function object that runs the callback only when the emitted string equals the expected one and
 * ignores every other value.
 */
package ir.tapsell.mediation.billboard

internal class StringMatchCallback(private val expected: String, private val callback: () -> Unit) : (String) -> Unit {
    override fun invoke(emitted: String) {
        if (emitted == expected) {
            callback()
        }
    }
}
