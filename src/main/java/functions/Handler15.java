/*
 * Method-less marker with fifteen type parameters, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler15<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15> extends Function {
}
