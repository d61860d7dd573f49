// Stands in for the internals of a Google Play services API client (obfuscated, not on the build),
// known here by this name, which app/media2/MediaCodecHelper builds a call with.
package apiclient;

public class CallHandler {
    public final ApiClient client;
    public final int kind;

    public CallHandler(ApiClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }
}
