/*
 * Character and text helpers: checks that a radix is valid, compares chars with optional case
 * folding, tests for whitespace, and wraps a name in an EventKey.
 */
package app.collections

import preferences.EventKey

fun checkRadix(radix: Int) {
    require(radix in 2..36) {
        "radix $radix was not in valid range ${2..36}"
    }
}

fun equalsIgnoreCaseChar(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
    if (char1 == char2) return true
    if (!ignoreCase) return false

    val upperChar1 = char1.uppercaseChar()
    val upperChar2 = char2.uppercaseChar()

    return upperChar1 == upperChar2 || upperChar1.lowercaseChar() == upperChar2.lowercaseChar()
}

fun isWhitespaceChar(c: Char): Boolean {
    // Character.isWhitespace rejects no-break spaces, which isSpaceChar accepts, so this test
    // covers both kinds.
    return Character.isWhitespace(c) || Character.isSpaceChar(c)
}

fun createName(name: String): EventKey {
    return EventKey(name)
}
