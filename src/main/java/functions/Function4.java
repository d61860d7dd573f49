/*
 * Generic four-argument function returning S, typed as a Kotlin Function.
 */
package functions;

import kotlin.Function;

public interface Function4<P1, P2, P3, P4, S> extends Function {

  S invoke(P1 p1, P2 p2, P3 p3, P4 p4);

}
