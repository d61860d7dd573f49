/*
 * Request body that wraps one required DeviceInfoModel. Equality, hashing and text form all depend
 * on that one field, and UserIdRequestJsonAdapter reads and writes it under the key deviceInfo.
 */
package ir.tapsell.network.model;

import com.microsoft.clarity.oo.b;
import com.microsoft.clarity.oo.c;
import com.microsoft.clarity.xt.l;

@c(generateAdapter = true)
public final class UserIdRequest {

    public final DeviceInfoModel deviceInfo;

    public UserIdRequest(@b(name = "deviceInfo") DeviceInfoModel deviceInfo) {
        l.h(deviceInfo, "deviceInfo");
        this.deviceInfo = deviceInfo;
    }

    /**
     * Returns a new instance that holds the given model reference, so the model object is shared
     * with the caller.
     */
    public final UserIdRequest copy(@b(name = "deviceInfo") DeviceInfoModel deviceInfo) {
        l.h(deviceInfo, "deviceInfo");
        return new UserIdRequest(deviceInfo);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserIdRequest)) {
            return false;
        }
        UserIdRequest item = (UserIdRequest) other;
        if (!l.c(deviceInfo, item.deviceInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Delegates to the model's hash, so requests whose models are equal get the same hash,
        // which matches equals.
        return deviceInfo.hashCode();
    }

    @Override
    public final String toString() {
        return "UserIdRequest(deviceInfo=" + deviceInfo + ")";
    }
}
