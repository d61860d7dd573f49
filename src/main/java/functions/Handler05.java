/*
 * Method-less marker with five type parameters, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler05<P1, P2, P3, P4, P5> extends Function {
}
