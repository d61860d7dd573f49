/*
 * Makes random identifiers: UUID strings, and strings of the given length built from lowercase
 * letters and digits, using a new Random on each call.
 */
package app.support3

import java.util.Random
import java.util.UUID

object RandomIds {
    fun randomUuid(): String = UUID.randomUUID().toString()

    private val random = Random()
    fun randomAlphanumeric(length: Int): String {
        val sb = StringBuilder()
        val random = Random()
        var i = 1
        val str = "abcdefghijklmnopqrstuvwxyz0123456789"
        // A length of zero or less gives an empty string.
        while (i <= length) {
            try {
                sb.append(str[random.nextInt(str.length)])
            } catch (e: Exception) {
                sb.append(random.nextInt(10))
            }
            i++
        }
        return sb.toString()
    }
}
