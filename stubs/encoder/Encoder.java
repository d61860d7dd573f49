// Stands in for CameraX's video encoder (internal to camera-video), known here by this name, which
// app/media2/MediaCodecHelper (kind 8) receives from the encoder set-up.
package encoder;

public interface Encoder { }
