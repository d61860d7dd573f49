/*
 * Method-less marker with three type parameters, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler03<P1, P2, P3> extends Function {
}
