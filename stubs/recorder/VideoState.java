// Stands in for CameraX's Recorder state (private to camera-video), whose ordinals
// app/media2/MediaCodecHelper (kind 8) switches on.
package recorder;

public enum VideoState { CONFIGURING, PENDING_RECORDING, PENDING_PAUSED, IDLING, RECORDING, PAUSED, STOPPING, RESETTING, ERROR }
