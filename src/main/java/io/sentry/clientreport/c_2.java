/*
 * A value object pairing two strings. Two instances are equal when both fields match. hashCode
 * covers the same two fields through Arrays.hashCode, which treats null as 0, so instances work as
 * hash keys.
 */
package io.sentry.clientreport;

import core.Equality;

import java.util.Arrays;

public final class c_2 {
    public final String a;
    public final String b;

    public c_2(String first, String second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof c_2)) {
            return false;
        }
        c_2 other = (c_2) obj;
        return Equality.areEqual(this.a, other.a) && Equality.areEqual(this.b, other.b);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.a, this.b});
    }
}
