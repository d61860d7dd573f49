/*
 * Converts UserConsentLocation to and from a JSON object with one required boolean field. The
 * constructor prepares the field-name options and a boolean adapter from the Moshi instance.
 * toJson writes that single field. fromJson matches each name against the options, skips unknown
 * fields, and requires the field to be present and non-null.
 */
package ir.tapsell.mediation.gdpr;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.internal.Util;
import kotlin.jvm.internal.Intrinsics;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.util.Collections;

import java.io.IOException;

public final class UserConsentLocationJsonAdapter extends JsonAdapter<UserConsentLocation> {
    public final JsonAdapter<Boolean> booleanAdapter;
    public final JsonReader.Options options;

    @Override
    public final void toJson(JsonWriter writer, UserConsentLocation value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value is rejected with an exception, so callers that want to write null must wrap
        // the adapter in nullSafe.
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
        return new StringBuilder(41).append("GeneratedJsonAdapter(UserConsentLocation)").toString();
    }

    public UserConsentLocationJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options names = JsonReader.Options.of("isInGdprCountries");
        Intrinsics.checkNotNullExpressionValue(names, "of(\"isInGdprCountries\")");
        this.options = names;
        this.booleanAdapter = moshi.adapter(boolean.class, Collections.<java.lang.annotation.Annotation>emptySet(), "isInGdprCountries");
    }

    @Override
    public final UserConsentLocation fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Boolean bool = null;
        while (reader.hasNext()) {
            // selectName returns the name's index in the options, which is 0 for the only listed
            // name, or -1 for any other name.
            int index = reader.selectName(this.options);
            // An unknown name is skipped together with its value, so extra fields in the input are
            // ignored.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0 && (bool = this.booleanAdapter.fromJson(reader)) == null) {
                JsonDataException exception = Util.unexpectedNull("isInGdprCountries", "isInGdprCountries", reader);
                Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"isInGdpr…InGdprCountries\", reader)");
                throw exception;
            }
        }
        reader.endObject();
        // bool stays null only if the field never appeared. For {} the loop ends at once and
        // missingProperty is thrown. If the field appears twice, the last value wins.
        if (bool != null) {
            return new UserConsentLocation(bool.booleanValue());
        }
        JsonDataException exception = Util.missingProperty("isInGdprCountries", "isInGdprCountries", reader);
        Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"isInGdp…InGdprCountries\", reader)");
        throw exception;
    }
}
