// Stands in for the internals of a Google Play services API client (obfuscated, not on the build),
// known here by this name, which app/media2/MediaCodecHelper continues its call's task with.
package callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CallbackWrapper implements Continuation<Object, Task<Object>> {
    public final Object result;
    public final int kind;

    public CallbackWrapper(Object result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override public Task<Object> then(Task<Object> task) { return Tasks.forResult(result); }
}
