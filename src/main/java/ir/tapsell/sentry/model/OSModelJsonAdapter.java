/*
 * Converts OSModel to and from JSON objects with the keys name, version, sdkVersion and rooted.
 * fromJson reads the known keys in any order through String, int and Boolean adapters and clears
 * one mask bit per key read. It then builds the result with the direct constructor when all four
 * keys were seen, or with a cached reflective constructor otherwise. toJson writes the four keys
 * in a fixed order.
 */
package ir.tapsell.sentry.model;

import com.microsoft.clarity.oo.d;
import com.microsoft.clarity.po.a;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import ir.tapsell.sentry.JsonAdapterHelper;

import java.io.IOException;
import java.lang.reflect.Constructor;

public final class OSModelJsonAdapter extends JsonAdapter<OSModel> {
  public final JsonReader.Options options;

  public final JsonAdapter<String> stringAdapter;

  public final JsonAdapter<Integer> intAdapter;

  public final JsonAdapter<Boolean> booleanAdapter;

  public volatile Constructor<OSModel> constructorRef;

  public OSModelJsonAdapter(Moshi moshi) {
    super();
    JsonReader.Options options = JsonReader.Options.of("name", "version", "sdkVersion", "rooted");
    this.options = options;
    JsonAdapter stringAdapter = JsonAdapterHelper.adapter(moshi, String.class, "name",
        "moshi.adapter(String::cl\u2026      emptySet(), \"name\")");
    this.stringAdapter = stringAdapter;
    JsonAdapter intAdapter = JsonAdapterHelper.adapter(moshi, int.class, "sdkVersion",
        "moshi.adapter(Int::class\u2026et(),\n      \"sdkVersion\")");
    this.intAdapter = intAdapter;
    // rooted uses the boxed Boolean type, unlike the primitive int used for sdkVersion, so
    // fromJson stores whatever this adapter returns, null included, without a check.
    JsonAdapter booleanAdapter = JsonAdapterHelper.adapter(moshi, Boolean.class, "rooted",
        "moshi.adapter(Boolean::c\u2026pe, emptySet(), \"rooted\")");
    this.booleanAdapter = booleanAdapter;
  }

  @Override
  public final OSModel fromJson(JsonReader reader) {
    try {
      // This placeholder stands in for an absent sdkVersion. It reaches only the reflective
      // constructor, since the direct one requires all four keys.
      Integer sdkVersion = 0;
      reader.beginObject();
      int mask = -1;
      String name = null;
      String version = null;
      Boolean rooted = null;
      while (reader.hasNext()) {
        int index = reader.selectName(options);
        switch (index) {
          case -1: 
            reader.skipName();
            reader.skipValue();
            break;
          case 0: 
            name = stringAdapter.fromJson(reader);
            mask &= ~(1 << 0);
            break;
          case 1: 
            version = stringAdapter.fromJson(reader);
            mask &= ~(1 << 1);
            break;
          case 2: 
            sdkVersion = intAdapter.fromJson(reader);
            // A JSON null for the primitive sdkVersion is rejected by throwing the exception from
            // a.w.
            if (sdkVersion == null) {
              d exception = a.w("sdkVersion", "sdkVersion", reader);
              throw exception;
            }
            mask &= ~(1 << 2);
            break;
          case 3: 
            rooted = booleanAdapter.fromJson(reader);
            mask &= ~(1 << 3);
            break;
          default: 
        }
      }
      reader.endObject();
      OSModel result;
      // -16 is -1 with bits 0 to 3 cleared. For example, an object with only name and version
      // clears bits 0 and 1, leaving -4, so reflection is used.
      if (mask == -16) {
        result = new OSModel(name, version, sdkVersion, rooted);
      }
      else {
        // The constructor is looked up once and cached in the volatile field; concurrent first
        // calls may each do the lookup.
        Constructor<OSModel> localConstructor = constructorRef;
        if (localConstructor == null) {
          Class[] argArray = new Class[6];
          argArray[0] = String.class;
          argArray[1] = String.class;
          argArray[2] = int.class;
          argArray[3] = Boolean.class;
          argArray[4] = int.class;
          argArray[5] = a.c;
          localConstructor = OSModel.class.getDeclaredConstructor(argArray);
          this.constructorRef = localConstructor;
        }
        // The arguments follow the six parameter types above: the four fields, the mask, then
        // null.
        Object newInstance = localConstructor.newInstance(name, version, sdkVersion, rooted, mask, ((Object) null));
        result = (OSModel) newInstance;
      }
      return result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final void toJson(JsonWriter writer, OSModel value_) throws IOException {
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("name");
    stringAdapter.toJson(writer, value_.getName());
    writer.name("version");
    stringAdapter.toJson(writer, value_.getVersion());
    writer.name("sdkVersion");
    intAdapter.toJson(writer, value_.getSdkVersion());
    writer.name("rooted");
    booleanAdapter.toJson(writer, value_.getRooted());
    writer.endObject();
  }

  @Override
  public final String toString() {
    // 29 = 20 characters for GeneratedJsonAdapter plus 9 for (OSModel).
    String result = new StringBuilder(29).append("GeneratedJsonAdapter").append("(OSModel)").toString();
    return result;
  }

  // Rethrows checked reflection exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
