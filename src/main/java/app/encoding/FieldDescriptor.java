/*
 * Names a field to encode and carries a map of annotations keyed by their annotation class.
 * Equality and hashing use both the name and the whole map, so two descriptors with the same name
 * but different annotations are not equal.
 */
package app.encoding;

import com.reactnativecommunity.geolocation.p_2;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static p_2 builder(String str) {
        return new p_2(str);
    }

    public static FieldDescriptor of(String str) {
        // Uses the shared immutable empty map, so getAnnotation returns null for every class.
        return new FieldDescriptor(str, Collections.EMPTY_MAP);
    }

    public final Annotation getAnnotation(Class cls) {
        return (Annotation) this.properties.get(cls);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        if (this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For name "a" (hash 97) and an empty map (hash 0) this gives 97 * 31 = 3007.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
