/*
 * Converts between a JSON object and a UserModel made of three string properties: "id",
 * "AdvertisementId" and "AndroidId". Reading matches keys against a fixed option list and records
 * each key found by clearing a bit in a mask. If all three keys were present, the model is built
 * with its three-argument constructor. Otherwise a cached reflective constructor receives the
 * values and the mask. Writing always emits the three keys in the same order.
 */
package ir.tapsell.sentry.model;

import com.microsoft.clarity.po.a;
import com.microsoft.clarity.xt.l;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import ir.tapsell.sentry.JsonAdapterHelper;

import java.io.IOException;
import java.lang.reflect.Constructor;

public final class UserModelJsonAdapter
extends JsonAdapter<UserModel>
{
    /**
     * Looked up on the first read that lacks a key, then reused by later reads on any thread
     * through this volatile field.
     */
    public volatile Constructor<UserModel> cachedConstructor;

    /**
     * Index 0, 1 and 2 from selectName correspond to the cases in fromJson, so reordering these
     * names would swap the properties.
     */
    public final JsonReader.Options options;

    public final JsonAdapter<String> stringAdapter;

    @Override
    public final String toString()
    {
        return "GeneratedJsonAdapter(UserModel)";
    }

    @Override
    public final UserModel fromJson(JsonReader reader)
    {
        try {
            l.h(reader, "reader");
            reader.beginObject();
            String id = null;
            String advertisementId = null;
            String androidId = null;
            // Each cleared bit marks a property that was present in the JSON.
            int mask = -1;

            // Unknown keys are skipped. A repeated key keeps its last value.
            for (; reader.hasNext(); ) {
                switch (reader.selectName(options)) {
                    case -1 -> {
                        reader.skipName();
                        reader.skipValue();
                    }
                    case 0 -> {
                        id = stringAdapter.fromJson(reader);
                        mask &= ~1;
                    }
                    case 1 -> {
                        advertisementId = stringAdapter.fromJson(reader);
                        mask &= ~2;
                    }
                    case 2 -> {
                        androidId = stringAdapter.fromJson(reader);
                        mask &= ~4;
                    }
                }
            }

            reader.endObject();
            final UserModel o;
            // Clearing bits 1, 2 and 4 of -1 leaves ~7, which is -8, so this holds only when all
            // three keys were read. If "AndroidId" is missing, the mask is -4 and reading falls
            // through to the reflective path.
            if (mask == -8) {
                o = new UserModel(id, advertisementId, androidId);
            } else {
                o = null;
            }
            Constructor<UserModel> constructor;
            // The parameter types are three Strings, a primitive int for the mask and one trailing
            // marker type; any change to the model's declared constructors must keep this
            // signature available.
            if (o == null) {
                final Constructor<UserModel> cached = cachedConstructor;
                if (cached == null) {
                    Constructor<UserModel> created = UserModel.class.getDeclaredConstructor(String.class, String.class, String.class, Integer.TYPE, a.c);
                    cachedConstructor = created;
                    l.g(created, "UserModel::class.java.ge\u2026his.constructorRef = it }");
                    constructor = created;
                } else {
                    constructor = cached;
                }
                // The mask tells the constructor which of the three keys were absent; the final
                // argument is always null.
                final UserModel userModel = constructor.newInstance(id, advertisementId, androidId, mask, null);
                l.g(userModel, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return userModel;
            }
            return o;
        } catch (Throwable thrown) {
            // Failures, including reflective ones, are rethrown as their original type, unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, UserModel o)
    throws IOException
    {
        l.h(writer, "writer");
        // Null models are rejected; nullable values need nullSafe().
        if (o == null) {
            throw new NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // The keys are case-sensitive and must match the read options exactly ("AdvertisementId"
        // is written from getAdId), or a round trip would lose the value.
        writer.beginObject();
        writer.name("id");
        stringAdapter.toJson(writer, o.getId());
        writer.name("AdvertisementId");
        stringAdapter.toJson(writer, o.getAdId());
        writer.name("AndroidId");
        stringAdapter.toJson(writer, o.getAndroidId());
        writer.endObject();
    }

    public UserModelJsonAdapter(Moshi moshi)
    {
        super();
        l.h(moshi, "moshi");
        final JsonReader.Options names = JsonReader.Options.of("id", "AdvertisementId", "AndroidId");
        l.g(names, "of(\"id\", \"AdvertisementId\",\n      \"AndroidId\")");
        options = names;
        stringAdapter = JsonAdapterHelper.adapter(moshi,
                String.class, "id", "moshi.adapter(String::cl\u2026,\n      emptySet(), \"id\")");
    }

    // Rethrows any throwable unchanged, letting checked exceptions pass undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
    {
        throw (T) thrown;
    }
}
