// Stands in for the internals of a Google Play services API client (obfuscated, not on the build),
// known here by this name, which app/media2/MediaCodecHelper passes a failed task through.
package apiclient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TaskUtil {
    public static Task<Object> propagateFailure(Task<?> task) {
        Exception e = task.getException();
        return Tasks.forException(e != null ? e : new IllegalStateException("Task failed"));
    }
}
