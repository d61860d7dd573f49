/*
 * Converts ExceptionModel values to and from a JSON object with the keys "type", "value", "module"
 * and "stacktrace". The three strings share one String adapter, and the nested "stacktrace" object
 * goes to a StackTraceModel adapter. fromJson sets a four-bit mask from the keys it saw. It uses
 * the plain constructor when all four appear and a cached reflective constructor otherwise.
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

public final class ExceptionModelJsonAdapter extends JsonAdapter<ExceptionModel> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<StackTraceModel> stackTraceModelAdapter;
    public volatile Constructor<ExceptionModel> constructorRef;

    public ExceptionModelJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index order is the switch-case and mask-bit order in fromJson.
        JsonReader.Options of = JsonReader.Options.of("type", "value", "module", "stacktrace");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"type\", \"value\", \"module\",\n      \"stacktrace\")");
        this.options = of;
        JsonAdapter<String> adapter = JsonAdapterHelper.adapter(moshi, String.class, "type", "moshi.adapter(String::cl…      emptySet(), \"type\")");
        this.stringAdapter = adapter;
        // The stack trace is a nested object whose format is decided entirely by the
        // StackTraceModel adapter.
        JsonAdapter<StackTraceModel> adapter2 = JsonAdapterHelper.adapter(moshi, StackTraceModel.class, "stacktrace", "moshi.adapter(StackTrace…emptySet(), \"stacktrace\")");
        this.stackTraceModelAdapter = adapter2;
    }

    /**
     * Writes all four keys in fixed order, passing null values through to the adapters; a null
     * ExceptionModel throws NullPointerException unless wrapped with nullSafe().
     */
    @Override
    public void toJson(JsonWriter writer, ExceptionModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("type");
            this.stringAdapter.toJson(writer, value.getType());
            writer.name("value");
            this.stringAdapter.toJson(writer, value.getValue());
            writer.name("module");
            this.stringAdapter.toJson(writer, value.getModule());
            writer.name("stacktrace");
            this.stackTraceModelAdapter.toJson(writer, value.getStacktrace());
            writer.endObject();
        }
    }

    /**
     * Exceptions, checked or not, are rethrown unchanged via sneakyThrow.
     */
    @Override
    public ExceptionModel fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String type = null;
            String value = null;
            String module = null;
            StackTraceModel stackTrace = null;
            int mask = -1;

            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        // Unknown keys and their values, however deeply nested, are skipped.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        type = this.stringAdapter.fromJson(reader);
                        // -2, -3, -5 and -9 clear bits 0 to 3. A key set to JSON null still clears
                        // its bit.
                        mask &= -2;
                        break;
                    case 1:
                        value = this.stringAdapter.fromJson(reader);
                        mask &= -3;
                        break;
                    case 2:
                        module = this.stringAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    case 3:
                        stackTrace = this.stackTraceModelAdapter.fromJson(reader);
                        mask &= -9;
                }
            }

            reader.endObject();
            // Properties whose bit is still set were absent and take their defaults via the synthetic constructor.
            if (mask == -16) {
                // -1 & ~15 = -16 when all four keys appeared; an object with only "type" and
                // "value" leaves -1 & -2 & -3 = -4.
                return new ExceptionModel(type, value, module, stackTrace);
            } else {
                Constructor<ExceptionModel> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // The int slot carries the mask and the DefaultConstructorMarker slot gets
                    // null; the order must match ExceptionModel's parameters.
                    Class[] parameterTypes = new Class[]{String.class, String.class, String.class, StackTraceModel.class, Integer.TYPE, DefaultConstructorMarker.class};
                    localConstructor = ExceptionModel.class.getDeclaredConstructor(parameterTypes);
                    constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "ExceptionModel::class.ja\u2026his.constructorRef = it }");
                }

                Object[] args = new Object[]{type, value, module, stackTrace, mask, null};
                // A failure inside ExceptionModel's constructor surfaces as
                // InvocationTargetException.
                Object arg = localConstructor.newInstance(args);
                Intrinsics.checkNotNullExpressionValue(arg, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return (ExceptionModel) arg;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 36 = 21 for "GeneratedJsonAdapter(" + 14 for "ExceptionModel" + 1 for ")".
        StringBuilder builder = new StringBuilder(36);
        builder.append("GeneratedJsonAdapter(");
        StringBuilder sb = builder;
        sb.append("ExceptionModel");
        sb.append(')');
        String value = sb.toString();
        Intrinsics.checkNotNullExpressionValue(value, "StringBuilder(capacity).\u2026builderAction).toString()");
        return value;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the caught throwable propagates as thrown.
        throw (T) thrown;
    }
}
