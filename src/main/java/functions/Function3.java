/*
 * Generic three-argument function returning S, typed as a Kotlin Function.
 */
package functions;

import kotlin.Function;

public interface Function3<P1, P2, P3, S> extends Function {

  S apply(P1 p1, P2 p2, P3 p3);

}
