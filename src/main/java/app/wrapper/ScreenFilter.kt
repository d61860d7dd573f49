/*
 * Works as a predicate that returns a Boolean. Mode 0 is true for a NavigationScreen when
 * m_2.B(stack.i, it) is false and its screen is not INACTIVE. Other modes are true for a holder
 * that is absent from stack.a or present in stack.i.
 */
package app.wrapper

import Ud.m_2
import com.swmansion.rnscreens.Screen
import com.swmansion.rnscreens.d_2

class ScreenFilter(val stack: d_2, val mode: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        return when(mode){
             0-> (
                     p1 as NavigationScreen).let {
                     !m_2.B(stack.i, it)
                             && (it as ScreenFragment).screen.activityState != Screen.a_2.INACTIVE
                 }

             else ->  { p1 as ScreenStackFragmentHolder
                var b =stack
                !b.a.contains(p1) || b.i.contains(p1)
            }
        }
    }
}
