// Stands in for an image loader's request info (obfuscated internals, not on the build) that
// app/analytics/deeplink/CallbackAdapter's request listener receives.
package imaging

class ImageInfo
