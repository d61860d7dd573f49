/*
 * Throwable subtype with no members of its own, usable as a marker failure.
 */
package camera;

public final class CameraFailure extends Throwable {
}
