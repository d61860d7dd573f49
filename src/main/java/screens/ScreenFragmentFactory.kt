/*
 * Creates fragments by class name. Names under one package prefix become a self-removing
 * DefaultScreenFragment, and every other name is loaded and built through its public no-argument
 * constructor. Reflection failures are rethrown as IllegalStateFailure with the fragment's class
 * name in the message.
 */
package screens

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import errors.IllegalStateFailure
import java.lang.reflect.InvocationTargetException

class ScreenFragmentFactory() : FragmentFactory() {
  override fun instantiate(
    classLoader: ClassLoader,
    className: String,
  ): Fragment =
    if (className.startsWith("com.swmansion.rnscreens", false)) {
      // A class under this prefix is never loaded; the placeholder takes its place.
      DefaultScreenFragment()
    } else {
      try {
        val clazz = loadFragmentClass(classLoader, className)
        // getConstructor finds only a public constructor with no parameters; if there is none, it
        // raises NoSuchMethodException.
        clazz.getConstructor().newInstance() as Fragment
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
