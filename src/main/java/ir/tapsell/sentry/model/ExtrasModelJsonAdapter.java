/*
 * Converts ExtrasModel values to and from a JSON object with two keys, an Integer under "events
 * count" and a Boolean under "uses Proguard". fromJson clears one mask bit per key it finds. When
 * either key is missing it builds the model through a reflectively found constructor, which is
 * cached after the first lookup.
 */
package ir.tapsell.sentry.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import ir.tapsell.sentry.JsonAdapterHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Constructor;

public final class ExtrasModelJsonAdapter extends JsonAdapter<ExtrasModel> {
    public final JsonReader.Options options;
    public final JsonAdapter<Integer> integerAdapter;
    public final JsonAdapter<Boolean> booleanAdapter;
    public volatile Constructor<ExtrasModel> constructorRef;

    public ExtrasModelJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The key names contain spaces and must match exactly on both read and write. Index 0 and
        // 1 become mask bits 0 and 1.
        JsonReader.Options of = JsonReader.Options.of("events count", "uses Proguard");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"events count\", \"uses Proguard\")");
        this.options = of;
        JsonAdapter<Integer> adapter = JsonAdapterHelper.adapter(moshi, Integer.class, "eventsCount", "moshi.adapter(Int::class…mptySet(), \"eventsCount\")");
        this.integerAdapter = adapter;
        JsonAdapter<Boolean> adapter2 = JsonAdapterHelper.adapter(moshi, Boolean.class, "usesProguard", "moshi.adapter(Boolean::c…ptySet(), \"usesProguard\")");
        this.booleanAdapter = adapter2;
    }

    /**
     * Always writes both keys, even when their values are null; a null ExtrasModel throws
     * NullPointerException unless wrapped with nullSafe().
     */
    @Override
    public void toJson(JsonWriter writer, ExtrasModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("events count");
            this.integerAdapter.toJson(writer, value.getEventsCount());
            writer.name("uses Proguard");
            this.booleanAdapter.toJson(writer, value.getUsesProguard());
            writer.endObject();
        }
    }

    /**
     * Every exception is rethrown unchanged through sneakyThrow. An empty object leaves mask at
     * -1, so both values take their defaults.
     */
    @Override
    public ExtrasModel fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            Integer eventsCount = null;
            Boolean usesProguard = null;
            int mask = -1;

            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        // Keys other than the two known ones are skipped with their values.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        eventsCount = this.integerAdapter.fromJson(reader);
                        // -2 clears bit 0 and -3 clears bit 1; explicit JSON null still marks the
                        // key as present.
                        mask &= -2;
                        break;
                    case 1:
                        usesProguard = this.booleanAdapter.fromJson(reader);
                        mask &= -3;
                }
            }

            reader.endObject();
            // Properties whose bit is still set were absent and take their defaults via the synthetic constructor.
            if (mask == -4) {
                // -1 & ~3 = -4 means both keys appeared. With only "events count", mask is -2 and
                // the reflective constructor runs.
                return new ExtrasModel(eventsCount, usesProguard);
            } else {
                Constructor<ExtrasModel> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // Boxed Integer and Boolean come first, then the int mask and a null
                    // DefaultConstructorMarker, as Kotlin's default-argument constructors expect.
                    Class[] parameterTypes = new Class[]{Integer.class, Boolean.class, Integer.TYPE, DefaultConstructorMarker.class};
                    localConstructor = ExtrasModel.class.getDeclaredConstructor(parameterTypes);
                    constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "ExtrasModel::class.java.\u2026his.constructorRef = it }");
                }

                Object[] args = new Object[]{eventsCount, usesProguard, mask, null};
                // Errors thrown by ExtrasModel's constructor arrive wrapped in
                // InvocationTargetException.
                Object arg = localConstructor.newInstance(args);
                Intrinsics.checkNotNullExpressionValue(arg, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return (ExtrasModel) arg;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 33 = 21 for "GeneratedJsonAdapter(" + 11 for "ExtrasModel" + 1 for ")".
        StringBuilder builder = new StringBuilder(33);
        builder.append("GeneratedJsonAdapter(");
        StringBuilder sb = builder;
        sb.append("ExtrasModel");
        sb.append(')');
        String value = sb.toString();
        Intrinsics.checkNotNullExpressionValue(value, "StringBuilder(capacity).\u2026builderAction).toString()");
        return value;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so the original throwable is rethrown.
        throw (T) thrown;
    }
}
