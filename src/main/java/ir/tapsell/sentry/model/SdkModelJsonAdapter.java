/*
 * Converts SdkModel to and from JSON objects with the keys versionName, versionCode and engine,
 * where engine is read back through getEngineName. fromJson decodes the known keys with a shared
 * String adapter and an int adapter and tracks the keys seen in a bitmask. It picks the direct
 * constructor when all three keys appear, or a cached reflective constructor when any is missing.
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

public final class SdkModelJsonAdapter extends JsonAdapter<SdkModel> {
  public final JsonReader.Options options;

  public final JsonAdapter<String> stringAdapter;

  public final JsonAdapter<Integer> intAdapter;

  public volatile Constructor<SdkModel> constructorRef;

  public SdkModelJsonAdapter(Moshi moshi) {
    super();
    // selectName returns 0, 1 or 2 in this order, matching the switch cases below; an unknown key
    // returns -1 and is skipped.
    JsonReader.Options options = JsonReader.Options.of("versionName", "versionCode", "engine");
    this.options = options;
    JsonAdapter stringAdapter = JsonAdapterHelper.adapter(moshi, String.class, "versionName",
        "moshi.adapter(String::cl\u2026mptySet(), \"versionName\")");
    this.stringAdapter = stringAdapter;
    JsonAdapter intAdapter = JsonAdapterHelper.adapter(moshi, int.class, "versionCode",
        "moshi.adapter(Int::class\u2026t(),\n      \"versionCode\")");
    this.intAdapter = intAdapter;
  }

  @Override
  public final SdkModel fromJson(JsonReader reader) {
    try {
      // This placeholder stands in for an absent versionCode. Only the reflective path can receive
      // it, because the direct path requires the key.
      Integer versionCode = 0;
      reader.beginObject();
      int mask = -1;
      String versionName = null;
      String engineName = null;
      while (reader.hasNext()) {
        int index = reader.selectName(options);
        switch (index) {
          case -1: 
            reader.skipName();
            reader.skipValue();
            break;
          case 0: 
            versionName = stringAdapter.fromJson(reader);
            mask &= ~(1 << 0);
            break;
          case 1: 
            versionCode = intAdapter.fromJson(reader);
            // versionCode is a primitive int, so a JSON null is refused with the exception from
            // a.w, while versionName and engine accept null.
            if (versionCode == null) {
              d exception = a.w("versionCode", "versionCode", reader);
              throw exception;
            }
            mask &= ~(1 << 1);
            break;
          case 2: 
            engineName = stringAdapter.fromJson(reader);
            mask &= ~(1 << 2);
            break;
          default: 
        }
      }
      reader.endObject();
      SdkModel result;
      // -8 is -1 with bits 0, 1 and 2 cleared. If only engine is missing, bit 2 stays set, giving
      // -4, and reflection is used instead.
      if (mask == -8) {
        result = new SdkModel(versionName, versionCode, engineName);
      }
      else {
        Constructor<SdkModel> localConstructor = constructorRef;
        if (localConstructor == null) {
          Class[] argArray = new Class[5];
          argArray[0] = String.class;
          argArray[1] = int.class;
          argArray[2] = String.class;
          argArray[3] = int.class;
          argArray[4] = a.c;
          localConstructor = SdkModel.class.getDeclaredConstructor(argArray);
          this.constructorRef = localConstructor;
        }
        // The mask is passed as the fourth argument, and null fills the final a.c parameter.
        Object newInstance = localConstructor.newInstance(versionName, versionCode, engineName, mask, ((Object) null));
        result = (SdkModel) newInstance;
      }
      return result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final void toJson(JsonWriter writer, SdkModel value_) throws IOException {
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("versionName");
    stringAdapter.toJson(writer, value_.getVersionName());
    writer.name("versionCode");
    intAdapter.toJson(writer, value_.getVersionCode());
    writer.name("engine");
    stringAdapter.toJson(writer, value_.getEngineName());
    writer.endObject();
  }

  @Override
  public final String toString() {
    // 30 = 20 characters for GeneratedJsonAdapter plus 10 for (SdkModel).
    String result = new StringBuilder(30).append("GeneratedJsonAdapter").append("(SdkModel)").toString();
    return result;
  }

  // Rethrows checked reflection exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
