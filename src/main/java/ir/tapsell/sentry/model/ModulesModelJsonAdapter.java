/*
 * Converts ModulesModel to and from a JSON object whose only known key is Tapsell, holding a
 * string that is read and written through one String adapter. fromJson records whether that key
 * appeared in a one-bit mask. It uses the mask to choose between the direct constructor and a
 * cached reflective one.
 */
package ir.tapsell.sentry.model;

import com.microsoft.clarity.po.a;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import ir.tapsell.sentry.JsonAdapterHelper;

import java.io.IOException;
import java.lang.reflect.Constructor;

public final class ModulesModelJsonAdapter extends JsonAdapter<ModulesModel> {
  public final JsonReader.Options options;

  public final JsonAdapter<String> stringAdapter;

  public volatile Constructor<ModulesModel> constructorRef;

  public ModulesModelJsonAdapter(Moshi moshi) {
    super();
    // The JSON key is Tapsell, while the property name passed to the adapter lookup is
    // tapsellVersion; selectName maps Tapsell to index 0.
    JsonReader.Options options = JsonReader.Options.of("Tapsell");
    this.options = options;
    JsonAdapter stringAdapter = JsonAdapterHelper.adapter(moshi, String.class, "tapsellVersion",
        "moshi.adapter(String::cl\u2026ySet(), \"tapsellVersion\")");
    this.stringAdapter = stringAdapter;
  }

  @Override
  public final ModulesModel fromJson(JsonReader reader) {
    try {
      reader.beginObject();
      int mask = -1;
      String tapsellVersion = null;
      while (reader.hasNext()) {
        int index = reader.selectName(options);
        switch (index) {
          case -1: 
            reader.skipName();
            reader.skipValue();
            break;
          case 0: 
            // A JSON null is accepted and stored as null, because this field has no null check.
            tapsellVersion = stringAdapter.fromJson(reader);
            mask &= ~(1 << 0);
            break;
          default: 
        }
      }
      reader.endObject();
      ModulesModel result;
      // -2 is -1 with bit 0 cleared, so the direct constructor runs only when Tapsell was present.
      // An object without that key keeps the mask at -1 and is built through reflection.
      if (mask == -2) {
        result = new ModulesModel(tapsellVersion);
      }
      else {
        Constructor<ModulesModel> localConstructor = constructorRef;
        if (localConstructor == null) {
          Class[] argArray = new Class[3];
          argArray[0] = String.class;
          argArray[1] = int.class;
          argArray[2] = a.c;
          localConstructor = ModulesModel.class.getDeclaredConstructor(argArray);
          this.constructorRef = localConstructor;
        }
        // The reflective constructor receives the value, the int mask and a trailing null for the
        // a.c parameter.
        Object newInstance = localConstructor.newInstance(tapsellVersion, mask, ((Object) null));
        result = (ModulesModel) newInstance;
      }
      return result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final void toJson(JsonWriter writer, ModulesModel value_) throws IOException {
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("Tapsell");
    stringAdapter.toJson(writer, value_.getTapsellVersion());
    writer.endObject();
  }

  @Override
  public final String toString() {
    // 34 = 20 characters for GeneratedJsonAdapter plus 14 for (ModulesModel).
    String result = new StringBuilder(34).append("GeneratedJsonAdapter").append("(ModulesModel)").toString();
    return result;
  }

  // Rethrows checked reflection exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
