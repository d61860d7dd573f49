/*
 * Runtime-retained Moshi qualifier, letting Moshi pick a JSON adapter registered for this
 * annotation.
 */
package ir.tapsell.core.utils.common;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Days {
}
