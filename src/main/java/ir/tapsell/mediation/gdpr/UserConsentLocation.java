/*
 * Holds a single flag telling whether the user is in a GDPR country. It is read from and written
 * to JSON by its generated adapter, and equality depends only on that flag.
 */
package ir.tapsell.mediation.gdpr;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class UserConsentLocation {
    public final boolean isInGdprCountries;

    public UserConsentLocation(@Json(name = "isInGdprCountries") boolean isInGdprCountries) {
        this.isInGdprCountries = isInGdprCountries;
    }

    public final UserConsentLocation copy(@Json(name = "isInGdprCountries") boolean isInGdprCountries) {
        return new UserConsentLocation(isInGdprCountries);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof UserConsentLocation) && this.isInGdprCountries == ((UserConsentLocation) obj).isInGdprCountries;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is 1 when the flag is true and 0 when it is false, which matches equals
        // comparing only this flag.
        boolean inGdprCountries = this.isInGdprCountries;
        if (inGdprCountries) {
            return 1;
        }
        return inGdprCountries ? 1 : 0;
    }

    public final String toString() {
        return "UserConsentLocation(isInGdprCountries=" + this.isInGdprCountries + ")";
    }
}
