// Stands in for an image library's decoder (not identified, not on the build), known here by this name,
// which app/media2/MediaCodecHelper (kind 19) keeps beside Fresco's pooled byte streams.
package images

interface Decoder
