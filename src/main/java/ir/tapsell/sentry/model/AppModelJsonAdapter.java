/*
 * Converts AppModel values to and from a JSON object with seven keys, handing each value to a
 * String, Long or Integer adapter that the constructor obtains once from moshi. toJson writes
 * every key in a fixed order. fromJson accepts the keys in any order and records in a bit mask
 * which ones appeared. It then builds the model either with the plain constructor or with a
 * reflectively found constructor that also takes the mask. That constructor is cached in
 * constructorRef after its first lookup.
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

public final class AppModelJsonAdapter extends JsonAdapter<AppModel> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<Long> longAdapter;
    public final JsonAdapter<Integer> integerAdapter;
    /**
     * Filled only by the first fromJson call that finds a key missing; volatile so other threads
     * see the stored constructor, and concurrent first calls may each do the lookup.
     */
    public volatile Constructor<AppModel> constructorRef;

    public AppModelJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The position of each key here is the index selectName returns, so it fixes both the
        // switch case and the mask bit in fromJson; reordering keys means changing both and the
        // constructor argument order.
        JsonReader.Options of = JsonReader.Options.of("name", "appVersionName", "appVersionCode", "appId", "packageName", "targetSdkVersion", "minSdkVersion");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"name\", \"appVersionNa\u2026ersion\", \"minSdkVersion\")");
        this.options = of;
        JsonAdapter<String> adapter = JsonAdapterHelper.adapter(moshi, String.class, "appName", "moshi.adapter(String::cl…   emptySet(), \"appName\")");
        this.stringAdapter = adapter;
        JsonAdapter<Long> adapter2 = JsonAdapterHelper.adapter(moshi, Long.class, "appVersionCode", "moshi.adapter(Long::clas…ySet(), \"appVersionCode\")");
        this.longAdapter = adapter2;
        JsonAdapter<Integer> adapter3 = JsonAdapterHelper.adapter(moshi, Integer.class, "targetSdkVersion", "moshi.adapter(Int::class…et(), \"targetSdkVersion\")");
        this.integerAdapter = adapter3;
    }

    /**
     * Always writes all seven keys in the same order, passing each getter's result, null or not,
     * to its value adapter; a null model throws NullPointerException unless the adapter is wrapped
     * with nullSafe().
     */
    @Override
    public void toJson(JsonWriter writer, AppModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("name");
            this.stringAdapter.toJson(writer, value.getAppName());
            writer.name("appVersionName");
            this.stringAdapter.toJson(writer, value.getAppVersion());
            writer.name("appVersionCode");
            this.longAdapter.toJson(writer, value.getAppVersionCode());
            writer.name("appId");
            this.stringAdapter.toJson(writer, value.getAppId());
            writer.name("packageName");
            this.stringAdapter.toJson(writer, value.getAppPackageName());
            writer.name("targetSdkVersion");
            this.integerAdapter.toJson(writer, value.getTargetSdkVersion());
            writer.name("minSdkVersion");
            this.integerAdapter.toJson(writer, value.getMinSdkVersion());
            writer.endObject();
        }
    }

    /**
     * Every failure, including IOException and reflection errors, leaves through sneakyThrow
     * unchanged. A repeated key overwrites the earlier value and clears the same bit again.
     */
    @Override
    public AppModel fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            int mask = -1;
            String appName = null;
            String appVersionName = null;
            Long appVersionCode = null;
            String appId = null;
            String packageName = null;
            Integer targetSdkVersion = null;
            Integer minSdkVersion = null;

            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Unknown keys are dropped together with their whole value, nested or not, so
                    // the reader stays on the next key.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        appName = this.stringAdapter.fromJson(reader);
                        // -2 is ~1 and clears bit 0; later cases clear bits 1 to 6 with -3, -5,
                        // -9, -17, -33 and -65. A key given as JSON null still clears its bit.
                        mask &= -2;
                        break;
                    case 1:
                        appVersionName = this.stringAdapter.fromJson(reader);
                        mask &= -3;
                        break;
                    case 2:
                        appVersionCode = this.longAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    case 3:
                        appId = this.stringAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    case 4:
                        packageName = this.stringAdapter.fromJson(reader);
                        mask &= -17;
                        break;
                    case 5:
                        targetSdkVersion = this.integerAdapter.fromJson(reader);
                        mask &= -33;
                        break;
                    case 6:
                        minSdkVersion = this.integerAdapter.fromJson(reader);
                        mask &= -65;
                }
            }

            reader.endObject();
            // Properties whose bit is still set were absent and take their defaults via the synthetic constructor.
            if (mask == -128) {
                // Seven cleared bits give -1 & ~127 = -128; an object holding only "name" and
                // "appId" leaves -1 & -2 & -9 = -10, taking the else branch.
                return new AppModel(appName, appVersionName, appVersionCode, appId, packageName, targetSdkVersion, minSdkVersion);
            } else {
                Constructor<AppModel> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // The int slot carries the mask and the DefaultConstructorMarker slot gets
                    // null, following Kotlin's default-argument constructor convention; this list
                    // must track AppModel's properties.
                    Class[] parameterTypes = new Class[]{String.class, String.class, Long.class, String.class, String.class, Integer.class, Integer.class, int.class, DefaultConstructorMarker.class};

                    localConstructor = AppModel.class.getDeclaredConstructor(parameterTypes);
                    constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "AppModel::class.java.get\u2026his.constructorRef = it }");
                }

                Object[] args = new Object[]{appName, appVersionName, appVersionCode, appId, packageName, targetSdkVersion, minSdkVersion, mask, null};

                // Constructor.newInstance wraps anything AppModel's constructor throws in
                // InvocationTargetException, which then escapes through the catch below.
                Object arg = localConstructor.newInstance(args);
                Intrinsics.checkNotNullExpressionValue(arg, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return (AppModel) arg;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 30 is the exact result length: 21 for "GeneratedJsonAdapter(", 8 for "AppModel", 1 for
        // ")".
        StringBuilder builder = new StringBuilder(30);
        builder.append("GeneratedJsonAdapter(");
        StringBuilder sb = builder;
        sb.append("AppModel");
        sb.append(')');
        String value = sb.toString();
        Intrinsics.checkNotNullExpressionValue(value, "StringBuilder(capacity).\u2026builderAction).toString()");
        return value;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and does nothing at runtime, so the original throwable
        // propagates; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
