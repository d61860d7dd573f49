// Stands in for EventBus's pending post (org.greenrobot.eventbus.PendingPost, package-private there, so
// neither Java callers nor a queue outside EventBus's package can use it), known here by this name, which
// app/media2/MediaCodecHelper (its post queue) links and app/render/ReactiveTask (kind 13) polls.
package app.posts

class PendingPost(@JvmField val event: Any?) {
    @JvmField
    var next: PendingPost? = null
}
