/*
 * Pairs a KeyWrapper with a mutable int code set at construction.
 */
package app.security;

public final class KeyWrapperHolder {
    public int code;
    public final KeyWrapper keyWrapper;

    public KeyWrapperHolder(int i, KeyWrapper keyWrapper) {
        code = i;
        this.keyWrapper = keyWrapper;
    }
}
