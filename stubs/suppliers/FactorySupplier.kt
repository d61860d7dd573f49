// Stands in for Fresco's animated-image module (com.facebook.fresco:animated-*), not on the build, known here by this name,
// which app/bridge3/TaggedDelegate (its GIF decode role) hands its factory through.
package suppliers

class FactorySupplier(val factory: Any?, val kind: Int)
