package ir.tapsell.core.moshi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Type;

import app.support3.TimeUnitAdapterFactory;

import kotlin.jvm.functions.Function1;

/**
 * Holds the Moshi instance used for JSON serialization.
 * <p>
 * Sets up a Moshi instance with the @ToJson and @FromJson methods of {@link DateAdapter}
 * and supports runtime adapter registration via {@link #configure}.
 */
public final class MoshiFactory {

    public Moshi moshi;

    public MoshiFactory() {
        Moshi.Builder b = new Moshi.Builder();

        // The time-unit factory is added before the DateAdapter methods.
        b.add(TimeUnitAdapterFactory.INSTANCE);

        // The DateAdapter's @ToJson and @FromJson methods; Moshi rejects an adapter object that
        // has none, or two of them for the same type.
        DateAdapter adapter = new DateAdapter();
        b.add(adapter);

        this.moshi = b.build();
    }

    /**
     * Returns the adapter for the given type without qualifier annotations.
     */
    public final <T> JsonAdapter<T> adapter(Type type) {
        return this.moshi.adapter(type);
    }

    /**
     * Rebuilds the serializer from a builder that holds the current non-built-in
     * factories, after passing that builder to {@code builderAction}.
     */
    public final void configure(Function1 builderAction) {
        // newBuilder holds the factories added so far, less Moshi's built-in ones.
        Moshi.Builder newBuilder = this.moshi.newBuilder();

        // builderAction sees the copied factories and may add more before the new instance is
        // built.
        builderAction.invoke(newBuilder);

        Moshi newMoshi = newBuilder.build();
        // The field is replaced only after builderAction and construction succeed; if either
        // throws, the previous instance stays in use.
        this.moshi = newMoshi;
    }
}
