/*
 * Method-less marker with seven type parameters, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler07<P1, P2, P3, P4, P5, P6, P7> extends Function {
}
