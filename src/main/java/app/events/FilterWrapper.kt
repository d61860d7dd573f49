/*
 * Wraps one predicate; FilterChain drops any event for which it returns false.
 */
package app.events

class FilterWrapper(val predicate: (Any?) -> Boolean)
