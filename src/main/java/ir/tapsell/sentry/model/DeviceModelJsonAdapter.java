/*
 * Converts DeviceModel values to and from a JSON object with thirteen keys. The key strings, such
 * as "Architecture" and "memory_size", differ from the getter names, and both directions use the
 * same strings. Values go through String, Long, Boolean, primitive boolean and Integer adapters
 * resolved once in the constructor. fromJson tracks which keys appeared in a thirteen-bit mask. It
 * builds the model directly when all are present, and otherwise through a cached reflective
 * constructor. Only "simulator" rejects a JSON null.
 */
package ir.tapsell.sentry.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import ir.tapsell.sentry.JsonAdapterHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Constructor;

public final class DeviceModelJsonAdapter extends JsonAdapter<DeviceModel> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Long> longAdapter;
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonAdapter<Boolean> primitiveBooleanAdapter;
    public final JsonAdapter<Integer> integerAdapter;
    public volatile Constructor<DeviceModel> constructorRef;

    public DeviceModelJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Matching is exact and case-sensitive, so "Architecture" must keep its capital A. Index i
        // here is switch case i and mask bit i, up to index 12 for "screen_resolution".
        JsonReader.Options of = JsonReader.Options.of("model", "family", "Architecture", "manufacturer", "orientation", "brand", "memory_size", "free_memory", "low_memory", "simulator", "screen_density", "screen_dpi", "screen_resolution");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"model\", \"family\", \"A…pi\", \"screen_resolution\")");
        this.options = of;
        JsonAdapter<String> adapter = JsonAdapterHelper.adapter(moshi, String.class, "model", "moshi.adapter(String::cl…     emptySet(), \"model\")");
        this.stringAdapter = adapter;
        JsonAdapter<Long> adapter2 = JsonAdapterHelper.adapter(moshi, Long.class, "memorySize", "moshi.adapter(Long::clas…emptySet(), \"memorySize\")");
        this.longAdapter = adapter2;
        // Boolean.class serves "low_memory", which may be null.
        JsonAdapter<Boolean> adapter3 = JsonAdapterHelper.adapter(moshi, Boolean.class, "lowMemory", "moshi.adapter(Boolean::c… emptySet(), \"lowMemory\")");
        this.booleanAdapter = adapter3;
        // Boolean.TYPE serves "simulator"; fromJson rejects a null result from this adapter.
        JsonAdapter<Boolean> adapter4 = JsonAdapterHelper.adapter(moshi, Boolean.TYPE, "simulator", "moshi.adapter(Boolean::c…Set(),\n      \"simulator\")");
        this.primitiveBooleanAdapter = adapter4;
        JsonAdapter<Integer> adapter5 = JsonAdapterHelper.adapter(moshi, Integer.class, "screenDensity", "moshi.adapter(Int::class…tySet(), \"screenDensity\")");
        this.integerAdapter = adapter5;
    }

    /**
     * Always emits the thirteen keys in options order, each through its typed adapter; a null
     * DeviceModel throws NullPointerException unless the adapter is wrapped with nullSafe().
     */
    @Override
    public void toJson(JsonWriter writer, DeviceModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("model");
            this.stringAdapter.toJson(writer, value.getModel());
            writer.name("family");
            this.stringAdapter.toJson(writer, value.getModelFamily());
            writer.name("Architecture");
            this.stringAdapter.toJson(writer, value.getArchitecture());
            writer.name("manufacturer");
            this.stringAdapter.toJson(writer, value.getManufacturer());
            writer.name("orientation");
            this.stringAdapter.toJson(writer, value.getOrientation());
            writer.name("brand");
            this.stringAdapter.toJson(writer, value.getBrand());
            writer.name("memory_size");
            this.longAdapter.toJson(writer, value.getMemorySize());
            writer.name("free_memory");
            this.longAdapter.toJson(writer, value.getFreeMemory());
            writer.name("low_memory");
            this.booleanAdapter.toJson(writer, value.getLowMemory());
            writer.name("simulator");
            this.primitiveBooleanAdapter.toJson(writer, value.getSimulator());
            writer.name("screen_density");
            this.integerAdapter.toJson(writer, value.getScreenDensity());
            writer.name("screen_dpi");
            this.stringAdapter.toJson(writer, value.getScreenDpi());
            writer.name("screen_resolution");
            this.stringAdapter.toJson(writer, value.getScreenResolution());
            writer.endObject();
        }
    }

    /**
     * Exceptions of any kind, including the JsonDataException for a null "simulator", propagate
     * unchanged through sneakyThrow.
     */
    @Override
    public DeviceModel fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Starts at false because the reflective constructor has a primitive boolean in this
            // position, which cannot receive null when the key is absent.
            Boolean simulator = false;
            reader.beginObject();
            int mask = -1;
            String model = null;
            String family = null;
            String architecture = null;
            String manufacturer = null;
            String orientation = null;
            String brand = null;
            Long memorySize = null;
            Long freeMemory = null;
            Boolean lowMemory = null;
            Integer screenDensity = null;
            String screenDpi = null;
            String screenResolution = null;

            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Any key not in options is skipped with its value.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        model = this.stringAdapter.fromJson(reader);
                        // Each case clears bit i with ~(1 << i): -2 for bit 0, up to -4097 for bit
                        // 12. Repeated keys overwrite earlier values.
                        mask &= -2;
                        break;
                    case 1:
                        family = this.stringAdapter.fromJson(reader);
                        mask &= -3;
                        break;
                    case 2:
                        architecture = this.stringAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    case 3:
                        manufacturer = this.stringAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    case 4:
                        orientation = this.stringAdapter.fromJson(reader);
                        mask &= -17;
                        break;
                    case 5:
                        brand = this.stringAdapter.fromJson(reader);
                        mask &= -33;
                        break;
                    case 6:
                        memorySize = this.longAdapter.fromJson(reader);
                        mask &= -65;
                        break;
                    case 7:
                        freeMemory = this.longAdapter.fromJson(reader);
                        mask &= -129;
                        break;
                    case 8:
                        lowMemory = this.booleanAdapter.fromJson(reader);
                        mask &= -257;
                        break;
                    case 9:
                        simulator = this.primitiveBooleanAdapter.fromJson(reader);
                        if (simulator == null) {
                            // Util.unexpectedNull builds a JsonDataException naming the property,
                            // the JSON key and the reader's position, so explicit null for
                            // "simulator" fails the whole parse.
                            JsonDataException error = Util.unexpectedNull("simulator", "simulator", reader);
                            Intrinsics.checkNotNullExpressionValue(error, "unexpectedNull(\"simulato…     \"simulator\", reader)");
                            throw error;
                        }

                        // The bit is cleared only after the null check passes.
                        mask &= -513;
                        break;
                    case 10:
                        screenDensity = this.integerAdapter.fromJson(reader);
                        mask &= -1025;
                        break;
                    case 11:
                        screenDpi = this.stringAdapter.fromJson(reader);
                        mask &= -2049;
                        break;
                    case 12:
                        screenResolution = this.stringAdapter.fromJson(reader);
                        mask &= -4097;
                }
            }

            reader.endObject();
            // Properties whose bit is still set were absent and take their defaults via the synthetic constructor.
            if (mask == -8192) {
                // All thirteen bits cleared gives -1 & ~8191 = -8192. For example, if only "model"
                // and "simulator" appear, mask is -1 & -2 & -513 = -514 and the constructor below
                // fills the other eleven values.
                return new DeviceModel(model, family, architecture, manufacturer, orientation, brand, memorySize, freeMemory, lowMemory, simulator, screenDensity, screenDpi, screenResolution);
            } else {
                Constructor<DeviceModel> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // The list mirrors DeviceModel's parameters in options order. Boolean.TYPE
                    // matches the primitive simulator slot, and Integer.TYPE carries the mask
                    // before the null marker.
                    Class[] parameterTypes = new Class[]{ String.class, String.class, String.class, String.class, String.class, String.class, Long.class, Long.class, Boolean.class, Boolean.TYPE, Integer.class, String.class, String.class, Integer.TYPE, DefaultConstructorMarker.class };
                    localConstructor = DeviceModel.class.getDeclaredConstructor(parameterTypes);
                    constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "DeviceModel::class.java.\u2026his.constructorRef = it }");
                }

                // Arguments must stay in the same order as parameterTypes. The boxed simulator is
                // unboxed by reflection, and any exception from the constructor comes back as
                // InvocationTargetException.
                Object[] args = new Object[]{model, family, architecture, manufacturer, orientation, brand, memorySize, freeMemory, lowMemory, simulator, screenDensity, screenDpi, screenResolution, mask, null};
                Object arg = localConstructor.newInstance(args);
                Intrinsics.checkNotNullExpressionValue(arg, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return (DeviceModel) arg;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 33 = 21 for "GeneratedJsonAdapter(" + 11 for "DeviceModel" + 1 for ")".
        StringBuilder builder = new StringBuilder(33);
        builder.append("GeneratedJsonAdapter(");
        StringBuilder sb = builder;
        sb.append("DeviceModel");
        sb.append(')');
        String value = sb.toString();
        Intrinsics.checkNotNullExpressionValue(value, "StringBuilder(capacity).\u2026builderAction).toString()");
        return value;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the exception propagates as thrown.
        throw (T) thrown;
    }
}
