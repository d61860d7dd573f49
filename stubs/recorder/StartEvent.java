// Stands in for CameraX's recording start event as app/media2/MediaCodecHelper (kind 8) builds it.
package recorder;

public class StartEvent {
    public final Object options;
    public final Object stats;

    public StartEvent(Object options, Object stats) {
        this.options = options;
        this.stats = stats;
    }
}
