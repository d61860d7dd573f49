/*
 * Wraps one tag string, and value equality lets tag sets drop duplicates.
 */
package logging

data class Tag(val value: String)
