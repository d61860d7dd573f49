package ir.tapsell.mediation.gdpr;

import com.microsoft.clarity.po.a;
import com.microsoft.clarity.xt.l;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import ir.tapsell.mediation.AdapterLookup;
import ir.tapsell.mediation.ToStringHelper;

import java.io.IOException;

public final class UserConsentLocationJsonAdapter extends JsonAdapter<UserConsentLocation> {
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonReader.Options options;

    @Override
    public final void toJson(JsonWriter writer, UserConsentLocation value_) throws IOException {
        l.h(writer, "writer");
        // A null value throws. Nullable values need the adapter wrapped with nullSafe(), as the
        // message says.
        if (value_ != null) {
            writer.beginObject();
            writer.name("isInGdprCountries");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.isInGdprCountries));
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public final String toString() {
        // 41 is the exact length of "GeneratedJsonAdapter(UserConsentLocation)".
        return ToStringHelper.buildString(41, "GeneratedJsonAdapter(UserConsentLocation)", "StringBuilder(capacity).…builderAction).toString()");
    }

    public UserConsentLocationJsonAdapter(Moshi moshi) {
        l.h(moshi, "moshi");
        // selectName returns index 0 for "isInGdprCountries" and -1 for any other key.
        JsonReader.Options names = JsonReader.Options.of("isInGdprCountries");
        l.g(names, "of(\"isInGdprCountries\")");
        this.options = names;
        this.booleanAdapter = AdapterLookup.adapter(moshi, boolean.class, "isInGdprCountries", "moshi.adapter(Boolean::c…     \"isInGdprCountries\")");
    }

    @Override
    public final UserConsentLocation fromJson(JsonReader reader) throws IOException {
        l.h(reader, "reader");
        reader.beginObject();
        Boolean bool = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // Unknown keys are skipped together with their values, so extra fields are ignored.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0 && (bool = this.booleanAdapter.fromJson(reader)) == null) {
                com.microsoft.clarity.oo.d exception = a.w("isInGdprCountries", "isInGdprCountries", reader);
                l.g(exception, "unexpectedNull(\"isInGdpr…InGdprCountries\", reader)");
                throw exception;
            }
        }
        reader.endObject();
        // A missing field is an error. There is no default value.
        if (bool != null) {
            return new UserConsentLocation(bool.booleanValue());
        }
        com.microsoft.clarity.oo.d exception = a.o("isInGdprCountries", "isInGdprCountries", reader);
        l.g(exception, "missingProperty(\"isInGdp…InGdprCountries\", reader)");
        throw exception;
    }
}
