// Stands in for CameraX's video encoder (internal to camera-video), which app/media2/MediaCodecHelper
// (kind 8) starts, pauses and reads the format of.
package encoder;

import android.media.MediaFormat;

public class EncoderImpl implements Encoder {
    public Object input;
    public MediaFormat mediaFormat = new MediaFormat();
    public boolean started;
    public boolean paused;

    public void start() { started = true; paused = false; }

    public void pause() { paused = true; }
}
