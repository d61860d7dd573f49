/*
 * Moshi adapter that maps UserIdResponse to a JSON object with one key, userId. fromJson scans
 * every key, keeps the string for userId and skips the rest, then requires that the key was
 * present with a non-null value. toJson writes the single key through a String adapter that the
 * constructor gets from the Moshi instance.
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

public final class UserIdResponseJsonAdapter extends JsonAdapter<UserIdResponse> {

    public final JsonReader.Options options;
    public final JsonAdapter<String> userIdAdapter;

    @Override
    public final UserIdResponse fromJson(JsonReader reader) throws IOException {
        l.h(reader, "reader");
        reader.beginObject();
        String userId = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case -1:
                    // Skipping both the name and the value keeps the reader on the next key; for
                    // example, {"x":[1,2],"userId":"u1"} still gives u1.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    userId = userIdAdapter.fromJson(reader);
                    // An explicit JSON null fails here, so once userId is set inside the loop it
                    // is never null.
                    if (userId == null) {
                        d exception = a.w("userId", "userId", reader);
                        l.g(exception, "unexpectedNull(\"userId\",\u2026        \"userId\", reader)");
                        throw exception;
                    }
                    break;
            }
        }
        reader.endObject();
        // A null here means the object had no userId key, which gives a different error from an
        // explicit null.
        if (userId != null) {
            return new UserIdResponse(userId);
        }
        d exception = a.o("userId", "userId", reader);
        l.g(exception, "missingProperty(\"userId\", \"userId\", reader)");
        throw exception;
    }

    @Override
    public final void toJson(JsonWriter writer, UserIdResponse value_) throws IOException {
        l.h(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("userId");
            userIdAdapter.toJson(writer, value_.userId);
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public UserIdResponseJsonAdapter(Moshi moshi) {
        l.h(moshi, "moshi");
        JsonReader.Options names = JsonReader.Options.of("userId");
        l.g(names, "of(\"userId\")");
        options = names;
        // Looked up once, when the adapter is built, and reused on every read and write.
        JsonAdapter<String> adapter = moshi.adapter(String.class, o0.e(), "userId");
        l.g(adapter, "moshi.adapter(String::cl\u2026ptySet(),\n      \"userId\")");
        userIdAdapter = adapter;
    }

    @Override
    public final String toString() {
        // The builder's capacity of 36 equals the label's length.
        String sb = new StringBuilder(36).append("GeneratedJsonAdapter(UserIdResponse)").toString();
        l.g(sb, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb;
    }
}
