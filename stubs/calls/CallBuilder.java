// Stands in for the internals of a Google Play services API client (obfuscated, not on the build),
// known here by this name, which app/media2/MediaCodecHelper builds a call with.
package calls;

import apiclient.CallHandler;
import com.google.android.gms.common.Feature;

public class CallBuilder {
    public Feature[] features;
    public int methodKey;
    public CallHandler call;

    public static CallBuilder builder() { return new CallBuilder(); }

    public Object build() { return this; }
}
