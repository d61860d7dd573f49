/*
 * Builds camera errors from a domain, a code, a message and an optional cause, with shortcut
 * constructors for three common cases.
 */
package camera;

import app.media.StringFormatter;
import app.task.FileNameBuilder;

public final class CameraError extends CameraError2 {
    /**
     * Used when a prop needs a format but none was set; the prop name is quoted inside the
     * message.
     */
    public CameraError(String propName) {
        super(
            "format",
            "format-required",
            FileNameBuilder.concat("The prop \"", propName, "\" requires a format to be set, but format was null!"),
            null
        );
    }

    /**
     * Reports a view id that the view manager could not find; there is no cause.
     */
    public CameraError(int viewId) {
        super(
            "system",
            "view-not-found",
            StringFormatter.concat(viewId, "The given view (ID ", ") was not found in the view manager."),
            null
        );
    }

    /**
     * Wraps any throwable; when the cause or its message is null, a fixed default message is used
     * instead.
     */
    public CameraError(Throwable cause) {
        super(
            "unknown",
            "unknown",
            (cause == null || cause.getMessage() == null) ? "An unknown camera error occured." : cause.getMessage(),
            cause
        );
    }

    public CameraError(String domain, String code, String message, Throwable cause) {
        super(domain, code, message, cause);
    }
}
