/*
 * Method-less marker with four type parameters, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler04<P1, P2, P3, P4> extends Function {
}
