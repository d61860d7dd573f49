// Stands in for CameraX's encoder session state (private to camera-video), which
// app/media2/MediaCodecHelper (kind 8) checks for READY.
package recorder;

public enum SurfaceState { NOT_INITIALIZED, INITIALIZING, PENDING_RELEASE, READY, RELEASED }
