package ir.tapsell.utils.common;

import com.microsoft.clarity.oo.f;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker with no members; RUNTIME retention keeps it readable through reflection.
 */
@f
@Retention(RetentionPolicy.RUNTIME)
public @interface Hours {
}
