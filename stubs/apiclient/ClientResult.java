// Stands in for the internals of a Google Play services API client (obfuscated, not on the build),
// known here by this name, which app/media2/MediaCodecHelper releases when its client is disposed.
package apiclient;

public class ClientResult {
    public boolean released;

    public void release() { released = true; }
}
