package ir.tapsell.core.moshi;

import app.json.AdapterMethodsFactory;
import app.json.Builder;
import app.json.FallbackAdapterFactory;
import app.json.FromJson;
import app.json.JsonAdapter;
import app.json.JsonAdapterFactory;
import app.json.JsonMethod;
import app.json.JsonReader;
import app.json.JsonWriter2;
import app.json.MethodJsonAdapter2;
import app.json.Moshi;
import app.json.ToJson;
import app.json.ValueJsonMethod;

import app.json.internal.JsonType;
import app.json.internal.JsonUtil;

import app.support3.TimeUnitAdapterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Holds the Moshi instance used for JSON serialization.
 * <p>
 * Sets up a Moshi instance with the @ToJson and @FromJson methods of {@link DateAdapter}
 * and supports runtime adapter registration via {@link #configure}.
 */
public final class MoshiFactory {

    public Moshi moshi;

    public MoshiFactory() {
        Builder b = new Builder();

        // The fallback and time-unit factories are added before the DateAdapter method factory
        // built below.
        b.add(new FallbackAdapterFactory(6));
        b.add(TimeUnitAdapterFactory.INSTANCE);

        DateAdapter adapter = new DateAdapter();

        ArrayList adapterToJsonMethods = new ArrayList<>();
        ArrayList adapterFromJsonMethods = new ArrayList<>();
        Class clazz = adapter.getClass();

        // Walks the superclass chain up to Object, so annotated methods that DateAdapter inherits
        // are registered too.
        while (clazz != Object.class) {
            Method[] declaredMethods = clazz.getDeclaredMethods();
            for (Method method : declaredMethods) {

                if (method.isAnnotationPresent(ToJson.class)) {
                    // Makes non-public annotated methods invocable through reflection.
                    method.setAccessible(true);

                    Type type = method.getGenericReturnType();
                    Type[] parameterTypes = method.getGenericParameterTypes();
                    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                    JsonMethod toJsonMethod = null;

                    // void toJson(JsonWriter writer, T value, JsonAdapter<?>... delegates)
                    if (parameterTypes.length >= 2 && parameterTypes[0] == JsonWriter2.class && type == Void.TYPE) {
                        // Every parameter after the value must be a parameterized JsonAdapter. For
                        // (JsonWriter, Date, String) the loop stops at index 2, so the writer form
                        // is rejected and the value form below throws because there are 3
                        // parameters.
                        int i = 2;
                        while (i < parameterTypes.length && parameterTypes[i] instanceof ParameterizedType
                                && ((ParameterizedType) parameterTypes[i]).getRawType() == JsonAdapter.class) {
                            i++;
                        }
                        if (i >= parameterTypes.length) {
                            Set qualifierAnnotations = JsonUtil.annotationsOf(parameterAnnotations[1]);
                            toJsonMethod = new MethodJsonAdapter2(parameterTypes[1], qualifierAnnotations, adapter, method, parameterTypes.length, 2, true, 0);
                        }
                    }

                    // R toJson(T value)
                    if (toJsonMethod == null) {
                        // Reached when the writer form did not match; only a single-parameter,
                        // non-void method is accepted, and anything else fails construction.
                        if (parameterTypes.length != 1 || type == Void.TYPE) {
                            throw new IllegalArgumentException("Unexpected signature for " + method + ".\n" + "@ToJson method signatures may have one of the following structures:\n" + "    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n" + "    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n" + "    <any access modifier> R toJson(T value) throws <any>;\n");
                        }
                        Set noAnnotations = JsonUtil.NO_ANNOTATIONS;
                        Set returnQualifiers = JsonUtil.annotationsOf(method.getAnnotations());
                        Set parameterQualifiers = JsonUtil.annotationsOf(parameterAnnotations[0]);
                        boolean nullable = false;
                        for (Annotation annotation : parameterAnnotations[0]) {
                            // Any annotation with the simple name "Nullable" counts, whatever its
                            // package.
                            if (annotation.annotationType().getSimpleName().equals("Nullable")) {
                                nullable = true;
                                break;
                            }
                        }
                        toJsonMethod = new ValueJsonMethod(parameterTypes[0], parameterQualifiers, adapter, method, parameterTypes.length, nullable, parameterTypes, type, parameterQualifiers, returnQualifiers, 0);
                    }

                    // Two @ToJson methods with the same type and qualifier set make construction
                    // fail instead of one silently overriding the other.
                    JsonMethod existing = AdapterMethodsFactory.get(adapterToJsonMethods, toJsonMethod.type, toJsonMethod.annotations);
                    if (existing != null) {
                        throw new IllegalArgumentException("Conflicting @ToJson methods:\n    " + existing.method + "\n    " + toJsonMethod.method);
                    }
                    adapterToJsonMethods.add(toJsonMethod);
                }

                if (method.isAnnotationPresent(FromJson.class)) {
                    method.setAccessible(true);

                    Type type = method.getGenericReturnType();
                    Set noAnnotations = JsonUtil.NO_ANNOTATIONS;
                    Set qualifierAnnotations = JsonUtil.annotationsOf(method.getAnnotations());
                    Type[] parameterTypes = method.getGenericParameterTypes();
                    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                    JsonMethod jsonMethod = null;

                    // R fromJson(JsonReader reader, JsonAdapter<?>... delegates)
                    if (parameterTypes.length >= 1 && parameterTypes[0] == JsonReader.class && type != Void.TYPE) {
                        // Same rule as the writer form: every parameter after the reader must be a
                        // parameterized JsonAdapter, or the single-value form is tried.
                        int i = 1;
                        while (i < parameterTypes.length && parameterTypes[i] instanceof ParameterizedType
                                && ((ParameterizedType) parameterTypes[i]).getRawType() == JsonAdapter.class) {
                            i++;
                        }
                        if (i >= parameterTypes.length) {
                            jsonMethod = new MethodJsonAdapter2(type, qualifierAnnotations, adapter, method, parameterTypes.length, 1, true, 1);
                        }
                    }

                    // R fromJson(T value)
                    if (jsonMethod == null) {
                        if (parameterTypes.length != 1 || type == Void.TYPE) {
                            throw new IllegalArgumentException("Unexpected signature for " + method + ".\n" + "@FromJson method signatures may have one of the following structures:\n" + "    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n" + "    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n" + "    <any access modifier> R fromJson(T value) throws <any>;\n");
                        }
                        Set parameterQualifiers = JsonUtil.annotationsOf(parameterAnnotations[0]);
                        boolean nullable = false;
                        for (Annotation annotation : parameterAnnotations[0]) {
                            if (annotation.annotationType().getSimpleName().equals("Nullable")) {
                                nullable = true;
                                break;
                            }
                        }
                        jsonMethod = new ValueJsonMethod(type, qualifierAnnotations, adapter, method, parameterTypes.length, nullable, parameterTypes, type, parameterQualifiers, qualifierAnnotations, 1);
                    }

                    // A second @FromJson method for the same type and qualifiers is rejected, just
                    // as for @ToJson.
                    JsonMethod existing = AdapterMethodsFactory.get(adapterFromJsonMethods, jsonMethod.type, jsonMethod.annotations);
                    if (existing != null) {
                        throw new IllegalArgumentException("Conflicting @FromJson methods:\n    " + existing.method + "\n    " + jsonMethod.method);
                    }
                    adapterFromJsonMethods.add(jsonMethod);
                }
            }
            clazz = clazz.getSuperclass();
        }
        // DateAdapter must contribute at least one annotated method, or construction throws.
        if (adapterToJsonMethods.isEmpty() && adapterFromJsonMethods.isEmpty()) {
            throw new IllegalArgumentException("Expected at least one @ToJson or @FromJson method on " + adapter.getClass().getName());
        }
        b.add(new AdapterMethodsFactory(adapterToJsonMethods, adapterFromJsonMethods));

        this.moshi = new Moshi(b);
    }

    /**
     * Returns the adapter for the given type without qualifier annotations.
     */
    public final JsonAdapter adapter(JsonType type) {
        Moshi moshi = this.moshi;
        Set<Annotation> annotations = JsonUtil.NO_ANNOTATIONS;
        return moshi.adapter(type, annotations, null);
    }

    /**
     * Rebuilds the serializer from a builder that holds the current non-built-in
     * factories, after passing that builder to {@code builderAction}.
     */
    public final void configure(Function1 builderAction) {

        Moshi _this = this.moshi;

        // Copies the first userFactoryCount factories through add, then copies the rest directly
        // up to the trailing BUILT_IN_FACTORIES entries, which are left out. Example: 10
        // factories, 5 built-in and userFactoryCount 2 means indices 0–1 go through add, 2–4 are
        // copied directly and 5–9 are skipped.
        List factories = _this.factories;
        app.json.Builder newBuilder = new app.json.Builder();

        int k=0;
        for(int n = _this.userFactoryCount; k < n; ++k) {
            JsonAdapterFactory factory = (JsonAdapterFactory)factories.get(k);
            newBuilder.add(factory);
        }


        int i = k;
        int builtInStart = factories.size() - Moshi.BUILT_IN_FACTORIES.size();
        // Skipped when the user factories already reach the built-in tail.
        if(i < builtInStart) {
            // ...append this factory before our built-in factories...
            while(true) {
                JsonAdapterFactory factory = (JsonAdapterFactory)factories.get(i);
                // A null entry in the copied range stops the rebuild before anything is replaced.
                if (factory == null) {
                    throw new IllegalArgumentException("factory == null");
                }

                newBuilder.factories.add(factory);

                ++i;
                if(i == builtInStart) {
                    break;
                }
            }


        }


        // builderAction sees the copied factories and may add more before the new instance is
        // built.
        builderAction.invoke(newBuilder);

        Moshi newMoshi = new Moshi(newBuilder);
        // The field is replaced only after builderAction and construction succeed; if either
        // throws, the previous instance stays in use.
        this.moshi = newMoshi;
    }
}
