/*
 * Zero-argument Kotlin Function whose invoke returns a T.
 */
package functions;

import kotlin.Function;

public interface Producer<T> extends Function {

  T invoke();

}
