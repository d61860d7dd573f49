/*
 * Response body that carries the user id as a required string. Equality, hash and text form depend
 * on that field alone, and UserIdResponseJsonAdapter maps it to the key userId.
 */
package ir.tapsell.network.model;

import com.microsoft.clarity.oo.b;
import com.microsoft.clarity.oo.c;
import com.microsoft.clarity.xt.l;

@c(generateAdapter = true)
public final class UserIdResponse {

    public final String userId;

    public UserIdResponse(@b(name = "userId") String userId) {
        l.h(userId, "userId");
        this.userId = userId;
    }

    /**
     * Builds a new instance from the id that is passed in; nothing is taken from this instance.
     */
    public final UserIdResponse copy(@b(name = "userId") String userId) {
        l.h(userId, "userId");
        return new UserIdResponse(userId);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserIdResponse)) {
            return false;
        }
        UserIdResponse item = (UserIdResponse) other;
        if (!l.c(userId, item.userId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal ids give equal hashes, which keeps hashCode consistent with equals.
        return userId.hashCode();
    }

    @Override
    public final String toString() {
        return "UserIdResponse(userId=" + userId + ")";
    }
}
