/*
 * Converts ContextModel values to and from a JSON object with the keys "tapsell", "app", "os",
 * "device" and "user". Each holds a nested object that is handed to an adapter for SdkModel,
 * AppModel, OSModel, DeviceModel or UserModel, each obtained once in the constructor. fromJson
 * records which keys appeared in a five-bit mask. When one is missing it calls a cached reflective
 * constructor that receives the mask, so ContextModel can fill in the gaps.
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

public final class ContextModelJsonAdapter extends JsonAdapter<ContextModel> {
    public final JsonReader.Options options;
    public final JsonAdapter<SdkModel> sdkModelAdapter;
    public final JsonAdapter<AppModel> appModelAdapter;
    public final JsonAdapter<OSModel> osModelAdapter;
    public final JsonAdapter<DeviceModel> deviceModelAdapter;
    public final JsonAdapter<UserModel> userModelAdapter;
    public volatile Constructor<ContextModel> constructorRef;

    public ContextModelJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index order here equals the switch cases and mask bits 0 to 4 in fromJson.
        JsonReader.Options of = JsonReader.Options.of("tapsell", "app", "os", "device", "user");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"tapsell\", \"app\", \"os\", \"device\",\n      \"user\")");
        this.options = of;
        // The nested adapters decide how each sub-object is read and written; this class only
        // places them under their keys.
        JsonAdapter<SdkModel> adapter = JsonAdapterHelper.adapter(moshi, SdkModel.class, "tapsell", "moshi.adapter(SdkModel::…   emptySet(), \"tapsell\")");
        this.sdkModelAdapter = adapter;
        JsonAdapter<AppModel> adapter2 = JsonAdapterHelper.adapter(moshi, AppModel.class, "app", "moshi.adapter(AppModel::…\n      emptySet(), \"app\")");
        this.appModelAdapter = adapter2;
        JsonAdapter<OSModel> adapter3 = JsonAdapterHelper.adapter(moshi, OSModel.class, "os", "moshi.adapter(OSModel::c…,\n      emptySet(), \"os\")");
        this.osModelAdapter = adapter3;
        JsonAdapter<DeviceModel> adapter4 = JsonAdapterHelper.adapter(moshi, DeviceModel.class, "device", "moshi.adapter(DeviceMode…va, emptySet(), \"device\")");
        this.deviceModelAdapter = adapter4;
        JsonAdapter<UserModel> adapter5 = JsonAdapterHelper.adapter(moshi, UserModel.class, "user", "moshi.adapter(UserModel:…java, emptySet(), \"user\")");
        this.userModelAdapter = adapter5;
    }

    /**
     * Writes all five keys in fixed order, passing each sub-model even when null; a null
     * ContextModel itself throws NullPointerException unless wrapped with nullSafe().
     */
    @Override
    public void toJson(JsonWriter writer, ContextModel value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("tapsell");
            this.sdkModelAdapter.toJson(writer, value.getTapsell());
            writer.name("app");
            this.appModelAdapter.toJson(writer, value.getApp());
            writer.name("os");
            this.osModelAdapter.toJson(writer, value.getOs());
            writer.name("device");
            this.deviceModelAdapter.toJson(writer, value.getDevice());
            writer.name("user");
            this.userModelAdapter.toJson(writer, value.getUser());
            writer.endObject();
        }
    }

    /**
     * Any exception, checked or not, is rethrown as is through sneakyThrow. An empty object leaves
     * mask at -1, so every property takes its default.
     */
    @Override
    public ContextModel fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            int mask = -1;
            SdkModel sdk = null;
            AppModel app = null;
            OSModel os = null;
            DeviceModel device = null;
            UserModel user = null;

            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Keys outside the five names are skipped along with their values.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        sdk = this.sdkModelAdapter.fromJson(reader);
                        // Bits 0 to 4 are cleared with -2, -3, -5, -9 and -17; a key given as JSON
                        // null still counts as present.
                        mask &= -2;
                        break;
                    case 1:
                        app = this.appModelAdapter.fromJson(reader);
                        mask &= -3;
                        break;
                    case 2:
                        os = this.osModelAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    case 3:
                        device = this.deviceModelAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    case 4:
                        user = this.userModelAdapter.fromJson(reader);
                        mask &= -17;
                }
            }

            reader.endObject();
            // Properties whose bit is still set were absent and take their defaults via the synthetic constructor.
            if (mask == -32) {
                // -1 & ~31 = -32 means every key was present. For example, only "app" and "os"
                // leave -1 & -3 & -5 = -7, so the reflective path runs.
                return new ContextModel(sdk, app, os, device, user);
            } else {
                Constructor<ContextModel> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // Integer.TYPE is the primitive int holding the mask; the marker slot receives
                    // null, as Kotlin's default-argument constructors require.
                    Class[] parameterTypes = new Class[]{SdkModel.class, AppModel.class, OSModel.class, DeviceModel.class, UserModel.class, Integer.TYPE, DefaultConstructorMarker.class};
                    localConstructor = ContextModel.class.getDeclaredConstructor(parameterTypes);
                    constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "ContextModel::class.java\u2026his.constructorRef = it }");
                }

                Object[] args = new Object[]{sdk, app, os, device, user, mask, null};
                // Exceptions thrown by ContextModel's constructor arrive wrapped in
                // InvocationTargetException.
                Object arg = localConstructor.newInstance(args);
                Intrinsics.checkNotNullExpressionValue(arg, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return (ContextModel) arg;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 34 = 21 characters of "GeneratedJsonAdapter(" + 12 of "ContextModel" + 1 of ")".
        StringBuilder builder = new StringBuilder(34);
        builder.append("GeneratedJsonAdapter(");
        StringBuilder sb = builder;
        sb.append("ContextModel");
        sb.append(')');
        String value = sb.toString();
        Intrinsics.checkNotNullExpressionValue(value, "StringBuilder(capacity).\u2026builderAction).toString()");
        return value;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the caught throwable is rethrown unchanged.
        throw (T) thrown;
    }
}
