/*
 * Method-less marker with one type parameter, extending Kotlin's Function.
 */
package functions;

import kotlin.Function;

public interface Handler01<P1> extends Function {
}
