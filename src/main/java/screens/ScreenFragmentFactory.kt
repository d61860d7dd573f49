package screens

import b1.A_2
import b1.H_2
import errors.IllegalStateFailure
import java.lang.reflect.InvocationTargetException

class ScreenFragmentFactory() : H_2() {
  override fun a(
    classLoader: ClassLoader,
    className: String,
  ): A_2 =
    if (className.startsWith("com.swmansion.rnscreens", false)) {
      DefaultScreenFragment()
    } else {
      try {
        val clazz = H_2.c(classLoader, className)
        // Other classes need a public no-argument constructor. Each reflection failure is rethrown
        // as IllegalStateFailure, keeping the original exception as cause.
        clazz.getConstructor().newInstance() as A_2
      } catch (e: InstantiationException) {
        throw IllegalStateFailure("Unable to instantiate fragment $className: make sure class name exists, is public, and has an empty constructor that is public", e, 13)
      } catch (e: IllegalAccessException) {
        throw IllegalStateFailure("Unable to instantiate fragment $className: make sure class name exists, is public, and has an empty constructor that is public", e, 13)
      } catch (e: NoSuchMethodException) {
        throw IllegalStateFailure("Unable to instantiate fragment $className: could not find Fragment constructor", e, 13)
      } catch (e: InvocationTargetException) {
        throw IllegalStateFailure("Unable to instantiate fragment $className: calling Fragment constructor caused an exception", e, 13)
      }
    }
}
