package app.common

/**
 * A list that holds just [item].
 */
fun <T> singletonList2(item: T): List<T> = listOf(item)
