/*
 * Method-less marker with ten type parameters, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10> extends Function {
}
