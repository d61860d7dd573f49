// Stands in for an outside library's priority listener, known here only by this name, which
// app/adapter/DelegatingAdapter implements.
package priority

interface PriorityListener {
    fun setPriority(i: Int)
}
