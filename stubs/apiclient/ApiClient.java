// Stands in for the internals of a Google Play services API client (obfuscated, not on the build),
// known here by these names, which app/media2/MediaCodecHelper (its task continuation) calls.
package apiclient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ApiClient {
    public final Object lock = new Object();
    public boolean disposed;

    public Task<Object> execute(int method, Object call) { return Tasks.forResult(call); }
}
