/*
 * Tests ScreenFragmentFactory, which creates fragments from class names. The screen stack fragment
 * name comes back as a fragment that removes itself once it is added. A class without an empty
 * constructor fails with an IllegalStateFailure whose code is 13.
 */
package screens

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import errors.IllegalStateFailure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenFragmentFactoryTest {
    private val factory = ScreenFragmentFactory()
    private val loader = javaClass.classLoader!!

    @Test
    fun screenFragmentsComeBackAsPlaceholdersThatRemoveThemselves() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val fragment = factory.instantiate(loader, "com.swmansion.rnscreens.ScreenStackFragment")
        fragments.beginTransaction().add(fragment, "screen").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Idling runs the fragment's own removal, so looking up its tag then finds nothing.
        assertNull(fragments.findFragmentByTag("screen"))
    }

    @Test
    fun aFragmentWithoutAnEmptyConstructorFails() {
        val failure = assertThrows(IllegalStateFailure::class.java) {
            factory.instantiate(loader, NoEmptyConstructor::class.java.name)
        }
        assertEquals(13, failure.code)
    }

    /**
     * Its only constructor takes an Int, so the factory cannot create it without arguments.
     */
    class NoEmptyConstructor(val position: Int) : Fragment()
}
