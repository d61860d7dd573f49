/*
 * Moshi adapter that reads and writes UserIdRequest as a JSON object with one key. The constructor
 * prepares the key options and gets a DeviceInfoModel delegate from the given Moshi instance.
 * fromJson and toJson both pass the nested object through that delegate.
 */
package ir.tapsell.network.model;

import com.microsoft.clarity.jt.o0;
import com.microsoft.clarity.oo.d;
import com.microsoft.clarity.po.a;
import com.microsoft.clarity.xt.l;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

public final class UserIdRequestJsonAdapter extends JsonAdapter<UserIdRequest> {

    public final JsonReader.Options options;
    public final JsonAdapter<DeviceInfoModel> deviceInfoAdapter;

    @Override
    public final UserIdRequest fromJson(JsonReader reader) throws IOException {
        l.h(reader, "reader");
        reader.beginObject();
        DeviceInfoModel infoModel = null;
        while (reader.hasNext()) {
            // With one option, selectName can only give 0 for deviceInfo or -1 for any other key,
            // so the switch needs no default case.
            switch (reader.selectName(options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // An explicit null value fails here; if the key appears again later, its value
                    // overwrites the earlier model.
                    infoModel = deviceInfoAdapter.fromJson(reader);
                    if (infoModel == null) {
                        d exception = a.w("deviceInfo", "deviceInfo", reader);
                        l.g(exception, "unexpectedNull(\"deviceInfo\", \"deviceInfo\", reader)");
                        throw exception;
                    }
                    break;
            }
        }
        reader.endObject();
        // infoModel is still null only when the key never appeared, and that case is reported with
        // a different error from an explicit null.
        if (infoModel != null) {
            return new UserIdRequest(infoModel);
        }
        d exception = a.o("deviceInfo", "deviceInfo", reader);
        l.g(exception, "missingProperty(\"deviceI\u2026o\", \"deviceInfo\", reader)");
        throw exception;
    }

    @Override
    public final void toJson(JsonWriter writer, UserIdRequest value_) throws IOException {
        l.h(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("deviceInfo");
            deviceInfoAdapter.toJson(writer, value_.deviceInfo);
            writer.endObject();
            return;
        }
        // Null requests are refused instead of being written as JSON null.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public UserIdRequestJsonAdapter(Moshi moshi) {
        l.h(moshi, "moshi");
        JsonReader.Options names = JsonReader.Options.of("deviceInfo");
        l.g(names, "of(\"deviceInfo\")");
        options = names;
        // The delegate is looked up once, when the adapter is built, and reused on every call.
        JsonAdapter<DeviceInfoModel> adapter = moshi.adapter(DeviceInfoModel.class, o0.e(), "deviceInfo");
        l.g(adapter, "moshi.adapter(DeviceInfo\u2026emptySet(), \"deviceInfo\")");
        deviceInfoAdapter = adapter;
    }

    @Override
    public final String toString() {
        String sb = new StringBuilder(35).append("GeneratedJsonAdapter(UserIdRequest)").toString();
        l.g(sb, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb;
    }
}
