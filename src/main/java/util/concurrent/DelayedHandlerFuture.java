/*
 * One-shot scheduled future whose delay is measured against an absolute millisecond trigger time.
 * Its result is exposed through a CallbackFuture built at construction. run executes the callable
 * at most once for each completer found in resultRef, writing either the value or the exception to
 * it. Cancellation, get and isDone are answered by taskFuture or its delegate, and ordering
 * against other Delayed objects uses remaining milliseconds.
 */
package util.concurrent;

import app.collections.FutureAdapter;
import app.dispatch4.DispatchHolder;

import android.os.Handler;

import futures.CallbackFuture;
import futures.CompleterHandle;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayedHandlerFuture implements RunnableScheduledFuture {

    public final long triggerTime; // 任务应该执行的绝对时间戳 (毫秒)
    public final Callable<?> callable; // 用户的实际任务
    public final CallbackFuture taskFuture; // 依赖此 CallbackFuture 来处理结果和取消
    /**
     * This starts null, and run does nothing until a completer has been stored here.
     */
    public final AtomicReference<CompleterHandle> resultRef = new AtomicReference<>(null);

    public DelayedHandlerFuture(final Handler handler, final long triggerTime, final Callable<?> callable) {
        this.triggerTime = triggerTime;
        this.callable = callable;

        // This future, the handler and the callable all go into the holder passed to
        // FutureAdapter.getFuture, so taskFuture exists before the constructor returns.
        this.taskFuture = FutureAdapter.getFuture(new DispatchHolder(4, this, handler, callable, false));
    }

    // --- RunnableScheduledFuture / ScheduledFuture 接口实现 ---

    @Override
    public final boolean isPeriodic() {
        return false;
    }

    @Override
    public final long getDelay(final TimeUnit unit) {
        // For example, a trigger 1500 ms ahead gives getDelay(SECONDS) = 1 because convert
        // truncates. Once the trigger has passed, the value is negative.
        return unit.convert(triggerTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public final int compareTo(final Object o) {
        // A non-Delayed argument throws ClassCastException. The two delays are read at slightly
        // different moments.
        final Delayed other = (Delayed) o;
        final TimeUnit ms = TimeUnit.MILLISECONDS;
        return Long.compare(this.getDelay(ms), other.getDelay(ms));
    }

    @Override
    public final void run() {
        // 1. 获取结果传递通道
        final CompleterHandle completer = this.resultRef.getAndSet(null);

        if (completer != null) {
            // Only Exception is caught. An Error escapes run, leaving the completer, already
            // removed from resultRef, without a result.
            try {
                // 2. 执行用户的实际任务
                final Object result = this.callable.call();

                // 3. 设置成功结果到 Future
                completer.set(result);

            } catch (final Exception e) {
                // 4. 设置异常结果到 Future
                completer.setException(e);
            }
        }
    }

    // --- Future 接口方法（委托给 CallbackFuture） ---

    @Override
    public final boolean cancel(final boolean mayInterruptIfRunning) {
        // cancel and isCancelled go to taskFuture itself, while get and isDone go to its delegate.
        return this.taskFuture.cancel(mayInterruptIfRunning);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        // Blocks until the delegate completes and rethrows its failure wrapped in
        // ExecutionException.
        return this.taskFuture.delegate.get();
    }

    @Override
    public final Object get(final long timeout, final TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return this.taskFuture.delegate.get(timeout, unit);
    }

    @Override
    public final boolean isCancelled() {
        return this.taskFuture.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.taskFuture.delegate.isDone();
    }
}
