// Stands in for CameraX's encoder surface input (internal to camera-video), which
// app/media2/MediaCodecHelper (kind 8) activates.
package encoder;

public class EncoderInput {
    public boolean active;

    public void activate() { active = true; }
}
