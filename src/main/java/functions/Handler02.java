/*
 * Method-less marker with two type parameters, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler02<P1, P2> extends Function {
}
