/*
 * Works as a predicate chosen by mode and compares by identity with ref.a. Mode 0 is true for a
 * different holder that is transitioning. Modes 1 and 2 are true for any other NavigationScreen.
 * Other modes pass ref and the Boolean argument to k.b.a.
 */
package app.wrapper

import com.adivery.sdk.k
import kotlin.jvm.internal.t_2

class TransitionFilter( val ref:t_2, val mode:Int): Function1<Any,Any> {
    override fun invoke(p1: Any): Any {
       return when(mode){

            0->{ p1 as ScreenStackFragmentHolder
                 return p1 !== ref.a && (
                        p1.isTransitioning()
                         )

             }
            1->{p1 as NavigationScreen
                  p1 !== ref.a

              }

            2->{p1 as NavigationScreen
                 p1 !== ref.a

            }
           else->{k.b.a(
               ref,
               p1 as Boolean
            )  }
        }

    }
}
