/*
 * Method-less marker with six type parameters, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler06<P1, P2, P3, P4, P5, P6> extends Function {
}
