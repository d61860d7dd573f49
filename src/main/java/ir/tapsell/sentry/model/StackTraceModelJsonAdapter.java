/*
 * Converts StackTraceModel to and from a JSON object with one key, frames, holding a list of
 * FrameModel values. The list adapter is requested from Moshi for the parameterized type
 * List<FrameModel>, so each element is handled by whatever adapter Moshi supplies for FrameModel.
 * Construction follows a one-bit mask: the direct constructor is used when frames appeared, and
 * reflection otherwise.
 */
package ir.tapsell.sentry.model;

import com.microsoft.clarity.jt.o0;
import com.microsoft.clarity.po.a;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

public final class StackTraceModelJsonAdapter extends JsonAdapter<StackTraceModel> {
  public final JsonReader.Options options;

  public final JsonAdapter<List<FrameModel>> framesAdapter;

  public volatile Constructor<StackTraceModel> constructorRef;

  public StackTraceModelJsonAdapter(Moshi moshi) {
    super();
    JsonReader.Options options = JsonReader.Options.of("frames");
    this.options = options;
    // Types.newParameterizedType keeps the element type, so Moshi resolves an adapter for
    // List<FrameModel> rather than a raw List; o0.e() is passed as the annotation set.
    JsonAdapter framesAdapter = moshi.adapter(Types.newParameterizedType(List.class, FrameModel.class),
        o0.e(), "frames");
    this.framesAdapter = framesAdapter;
  }

  @Override
  public final StackTraceModel fromJson(JsonReader reader) {
    try {
      reader.beginObject();
      int mask = -1;
      List<FrameModel> frames = null;
      while (reader.hasNext()) {
        int index = reader.selectName(options);
        switch (index) {
          case -1: 
            reader.skipName();
            reader.skipValue();
            break;
          case 0: 
            // The list adapter's result is stored without a null check.
            frames = framesAdapter.fromJson(reader);
            mask &= ~(1 << 0);
            break;
          default: 
        }
      }
      reader.endObject();
      StackTraceModel result;
      // -2 means reading frames cleared bit 0; an object lacking that key keeps the mask at -1 and
      // is built reflectively.
      if (mask == -2) {
        result = new StackTraceModel(frames);
      }
      else {
        Constructor<StackTraceModel> localConstructor = constructorRef;
        if (localConstructor == null) {
          Class[] argArray = new Class[3];
          // The reflective parameter is the raw List.class, because generic types are erased at
          // runtime.
          argArray[0] = List.class;
          argArray[1] = int.class;
          argArray[2] = a.c;
          localConstructor = StackTraceModel.class.getDeclaredConstructor(argArray);
          this.constructorRef = localConstructor;
        }
        Object newInstance = localConstructor.newInstance(frames, mask, ((Object) null));
        result = (StackTraceModel) newInstance;
      }
      return result;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final void toJson(JsonWriter writer, StackTraceModel value_) throws IOException {
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("frames");
    framesAdapter.toJson(writer, value_.getFrames());
    writer.endObject();
  }

  @Override
  public final String toString() {
    // 37 = 20 characters for GeneratedJsonAdapter plus 17 for (StackTraceModel).
    String result = new StringBuilder(37).append("GeneratedJsonAdapter").append("(StackTraceModel)").toString();
    return result;
  }

  // Rethrows checked reflection exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
