// Stands in for the message target of an outside library (not identified, not on the build), known here
// by this name, which app/media2/MediaCodecHelper (kind 9) keeps beside its Handler.
package media

interface HandlerTarget
