/*
 * Turns a JSON object into a TagsModel and writes one back out, covering nine properties: six
 * strings, two integers and one boolean. When reading, each recognised key is handed to the
 * adapter for its type, and a bit mask records which keys appeared. If all nine appear, the public
 * constructor is used directly. Otherwise a reflective constructor, looked up once and cached,
 * receives the values plus that mask. Writing emits the same nine keys in a fixed order through
 * the same three shared adapters.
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

public final class TagsModelJsonAdapter
extends JsonAdapter<TagsModel>
{
    /**
     * Filled in by the first read that has a missing key, then reused. Volatile, so other threads
     * see the stored reference; two threads racing may each look it up, which only repeats an
     * equal lookup.
     */
    public volatile Constructor<TagsModel> cachedConstructor;

    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the case numbers in fromJson.
     */
    public final JsonReader.Options options;

    /**
     * A single String adapter serves all six string properties, both when reading and when
     * writing.
     */
    public final JsonAdapter<String> stringAdapter;

    public final JsonAdapter<Integer> integerAdapter;

    public final JsonAdapter<Boolean> booleanAdapter;

    @Override
    public final String toString()
    {
        return "GeneratedJsonAdapter(TagsModel)";
    }

    @Override
    public final TagsModel fromJson(JsonReader reader)
    {
        try {
            l.h(reader, "reader");
            reader.beginObject();
            // Each cleared bit marks a property that was present in the JSON.
            int mask = -1;
            String brand = null;
            String app = null;
            String engine = null;
            Integer targetSdkVersion = null;

            Integer minSdkVersion = null;
            String environment = null;
            String level = null;
            String os = null;
            Boolean rooted = null;

            // Keys may come in any order. If a key repeats, its later value overwrites the earlier
            // one and its bit simply stays cleared.
            for (; reader.hasNext(); ) {
                switch (reader.selectName(options)) {
                    // A name not in the options gives -1; both the name and its value are skipped,
                    // so unknown keys are ignored rather than rejected.
                    case -1 -> {
                        reader.skipName();
                        reader.skipValue();
                    }
                    case 0 -> {
                        brand = stringAdapter.fromJson(reader);
                        mask &= ~1;
                    }
                    case 1 -> {
                        app = stringAdapter.fromJson(reader);
                        mask &= ~2;
                    }
                    case 2 -> {
                        engine = stringAdapter.fromJson(reader);
                        mask &= ~4;
                    }
                    case 3 -> {
                        targetSdkVersion = integerAdapter.fromJson(reader);
                        mask &= ~8;
                    }
                    case 4 -> {
                        minSdkVersion = integerAdapter.fromJson(reader);
                        mask &= ~16;
                    }
                    case 5 -> {
                        environment = stringAdapter.fromJson(reader);
                        mask &= ~32;
                    }
                    case 6 -> {
                        level = stringAdapter.fromJson(reader);
                        mask &= ~64;
                    }
                    case 7 -> {
                        os = stringAdapter.fromJson(reader);
                        mask &= ~128;
                    }
                    // "os.rooted" is matched as one literal key containing a dot, not as a nested
                    // "rooted" inside "os".
                    case 8 -> {
                        rooted = booleanAdapter.fromJson(reader);
                        mask &= ~256;
                    }
                }
            }

            reader.endObject();
            final TagsModel o;
            // Clearing all nine low bits of -1 (0x1FF) leaves ~0x1FF, which is -512. Any key still
            // absent keeps its bit set and fails this test; for example, a missing "os.rooted"
            // gives -256.
            if (mask == -512) {
                o = new TagsModel(brand, app, engine, targetSdkVersion, minSdkVersion, environment, level, os, rooted);
            } else {
                o = null;
            }
            Constructor<TagsModel> constructor;
            // Slow path: at least one key was absent, so the values go through the reflective
            // constructor along with the mask.
            if (o == null) {
                final Constructor<TagsModel> cached = cachedConstructor;
                if (cached == null) {
                    // The parameter list is the nine property types followed by a primitive int
                    // for the mask and one further marker type; it must match the declared
                    // constructor exactly, or the lookup throws NoSuchMethodException.
                    Constructor<TagsModel> created = TagsModel.class.getDeclaredConstructor(
                            String.class, String.class, String.class, Integer.class,
                            Integer.class, String.class, String.class, String.class, Boolean.class, Integer.TYPE,
                            a.c);
                    cachedConstructor = created;
                    l.g(created, "TagsModel::class.java.ge\u2026his.constructorRef = it }");
                    constructor = created;
                } else {
                    constructor = cached;
                }
                // The mask's set bits tell the constructor which properties the JSON lacked. The
                // last argument is always passed as null.
                final TagsModel tagsModel = constructor.newInstance(brand, app, engine, targetSdkVersion, minSdkVersion,
                        environment, level, os, rooted, mask, null);
                l.g(tagsModel, "localConstructor.newInst\u2026torMarker */ null\n      )");
                return tagsModel;
            }
            return o;
        } catch (Throwable thrown) {
            // Reflection and reader failures propagate to the caller as their original type,
            // unwrapped, even though fromJson declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, TagsModel o)
    throws IOException
    {
        l.h(writer, "writer");
        // A null model is refused outright; callers who need to write null must wrap this adapter
        // with nullSafe().
        if (o == null) {
            throw new NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // The JSON keys differ from some getter names: "app" comes from getPackageName and
        // "engine" from getEngineName. The key names must stay identical to the options so that a
        // written object reads back.
        writer.beginObject();
        writer.name("brand");
        stringAdapter.toJson(writer, o.getBrand());
        writer.name("app");
        stringAdapter.toJson(writer, o.getPackageName());
        writer.name("engine");
        stringAdapter.toJson(writer, o.getEngineName());
        writer.name("targetSDKVersion");
        integerAdapter.toJson(writer, o.getTargetSDKVersion());
        writer.name("minSDKVersion");
        integerAdapter.toJson(writer, o.getMinSDKVersion());
        writer.name("environment");
        stringAdapter.toJson(writer, o.getEnvironment());
        writer.name("level");
        stringAdapter.toJson(writer, o.getLevel());
        writer.name("os");
        stringAdapter.toJson(writer, o.getOs());
        writer.name("os.rooted");
        booleanAdapter.toJson(writer, o.getRooted());
        writer.endObject();
    }

    public TagsModelJsonAdapter(Moshi moshi)
    {
        super();
        l.h(moshi, "moshi");
        final JsonReader.Options names = JsonReader.Options.of("brand", "app", "engine", "targetSDKVersion",
                "minSDKVersion", "environment", "level", "os",
                "os.rooted");
        l.g(names, "of(\"brand\", \"app\", \"engi\u2026evel\", \"os\", \"os.rooted\")");
        options = names;
        stringAdapter = JsonAdapterHelper.adapter(moshi,
                String.class, "brand",
                "moshi.adapter(String::cl\u2026     emptySet(), \"brand\")");
        integerAdapter = JsonAdapterHelper.adapter(moshi,
                Integer.class, "targetSDKVersion",
                "moshi.adapter(Int::class\u2026et(), \"targetSDKVersion\")");
        // The Integer and Boolean adapters are obtained once here and shared by the two integer
        // properties and the single boolean one.
        booleanAdapter = JsonAdapterHelper.adapter(moshi,
                Boolean.class, "rooted",
                "moshi.adapter(Boolean::c\u2026pe, emptySet(), \"rooted\")");
    }

    // Rethrows any throwable unchanged, letting checked exceptions pass undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
    {
        throw (T) thrown;
    }
}
