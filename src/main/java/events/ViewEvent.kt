package events

/** An event of a controlled view (controller.ViewController). */
enum class ViewEvent { CHANGED }
