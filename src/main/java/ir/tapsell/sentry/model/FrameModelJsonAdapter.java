/*
 * Converts FrameModel objects to and from JSON objects with the keys filename, module, in_app,
 * function and lineno, using Moshi. fromJson walks the object's keys, decodes each known value
 * with the matching String, boolean or int adapter, and clears one mask bit per key seen. The
 * final mask decides whether the plain constructor or a cached reflective one builds the result.
 * toJson writes all five keys in a fixed order. Unknown keys are skipped, and any failure is
 * rethrown unchecked through sneakyThrow.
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

public final class FrameModelJsonAdapter extends JsonAdapter<FrameModel> {
  public final JsonReader.Options options;

  public final JsonAdapter<String> stringAdapter;

  public final JsonAdapter<Boolean> booleanAdapter;

  public final JsonAdapter<Integer> intAdapter;

  public volatile Constructor<FrameModel> constructorRef;

  public FrameModelJsonAdapter(Moshi moshi) {
    super();
    // selectName returns a name's position in this list, and the switch cases in fromJson depend
    // on that order; reordering the names without the cases would put values into the wrong
    // fields.
    JsonReader.Options options = JsonReader.Options.of("filename", "module", "in_app", "function", "lineno");
    this.options = options;
    JsonAdapter stringAdapter = JsonAdapterHelper.adapter(moshi, String.class, "filename",
        "moshi.adapter(String::cl\u2026  emptySet(), \"filename\")");
    this.stringAdapter = stringAdapter;
    JsonAdapter booleanAdapter = JsonAdapterHelper.adapter(moshi, boolean.class, "inApp",
        "moshi.adapter(Boolean::c\u2026mptySet(),\n      \"inApp\")");
    this.booleanAdapter = booleanAdapter;
    JsonAdapter intAdapter = JsonAdapterHelper.adapter(moshi, int.class, "lineNumber",
        "moshi.adapter(Int::class\u2026et(),\n      \"lineNumber\")");
    this.intAdapter = intAdapter;
  }

  @Override
  public final FrameModel fromJson(JsonReader reader) {
    try {
      // These placeholders are used only when in_app or lineno is absent, and an absent key always
      // sends construction down the reflective path.
      Boolean inApp = Boolean.FALSE;
      Integer lineNumber = 0;
      reader.beginObject();
      // All bits start set; reading filename through lineno clears bits 0 through 4.
      int mask = -1;
      String fileName = null;
      String module = null;
      String functionName = null;
      while (reader.hasNext()) {
        int index = reader.selectName(options);
        switch (index) {
          case -1: 
            reader.skipName();
            reader.skipValue();
            break;
          case 0: 
            // There is no null check here, so a JSON null for filename, module or function is kept
            // as null.
            fileName = stringAdapter.fromJson(reader);
            mask &= ~(1 << 0);
            break;
          case 1: 
            module = stringAdapter.fromJson(reader);
            mask &= ~(1 << 1);
            break;
          case 2: 
            inApp = booleanAdapter.fromJson(reader);
            // in_app maps to a primitive boolean, so a JSON null is refused by throwing the
            // exception that a.w returns.
            if (inApp == null) {
              d exception = a.w("inApp", "in_app", reader);
              throw exception;
            }
            mask &= ~(1 << 2);
            break;
          case 3: 
            functionName = stringAdapter.fromJson(reader);
            mask &= ~(1 << 3);
            break;
          case 4: 
            lineNumber = intAdapter.fromJson(reader);
            if (lineNumber == null) {
              d exception = a.w("lineNumber", "lineno", reader);
              throw exception;
            }
            mask &= ~(1 << 4);
            break;
          default: 
        }
      }
      reader.endObject();
      FrameModel result;
      // -32 is -1 & ~31, meaning all five keys were read. If only module is missing, bit 1 stays
      // set, giving -30, and the reflective path is taken.
      if (mask == -32) {
        result = new FrameModel(fileName, module, inApp, functionName, lineNumber);
      }
      else {
        Constructor<FrameModel> localConstructor = constructorRef;
        if (localConstructor == null) {
          Class[] argArray = new Class[7];
          argArray[0] = String.class;
          argArray[1] = String.class;
          argArray[2] = boolean.class;
          argArray[3] = String.class;
          argArray[4] = int.class;
          argArray[5] = int.class;
          argArray[6] = a.c;
          // The constructor is looked up once and cached in the volatile field; concurrent first
          // calls may each do the lookup.
          localConstructor = FrameModel.class.getDeclaredConstructor(argArray);
          this.constructorRef = localConstructor;
        }
        // The arguments match the seven types above: the five fields, the mask, and null for the
        // a.c parameter.
        Object newInstance = localConstructor.newInstance(fileName, module, inApp, functionName, lineNumber, mask, ((Object) null));
        result = (FrameModel) newInstance;
      }
      return result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final void toJson(JsonWriter writer, FrameModel value_) throws IOException {
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("filename");
    stringAdapter.toJson(writer, value_.getFileName());
    writer.name("module");
    stringAdapter.toJson(writer, value_.getModule());
    writer.name("in_app");
    booleanAdapter.toJson(writer, value_.getInApp());
    writer.name("function");
    stringAdapter.toJson(writer, value_.getFunctionName());
    writer.name("lineno");
    intAdapter.toJson(writer, value_.getLineNumber());
    writer.endObject();
  }

  @Override
  public final String toString() {
    // 32 = 20 characters for GeneratedJsonAdapter plus 12 for (FrameModel).
    String result = new StringBuilder(32).append("GeneratedJsonAdapter").append("(FrameModel)").toString();
    return result;
  }

  // Rethrows checked reflection exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
