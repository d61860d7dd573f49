/*
 * Signals that a named component could not be obtained, with a message made of a fixed prefix
 * followed by the given component name.
 */
package ir.tapsell.internal.init;

import com.microsoft.clarity.xt.l;

import ir.tapsell.internal.TapsellException;

public final class ComponentNotAvailableException extends TapsellException {
    public ComponentNotAvailableException(String component) {
        super("Could not obtain Tapsell component " + component);
        l.h(component, "component");
    }
}
