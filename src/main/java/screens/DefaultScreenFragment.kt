/*
 * A placeholder fragment with no view that removes itself from its parent manager once it is
 * created.
 */
package screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class DefaultScreenFragment() : Fragment() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val fragmentManager = parentFragmentManager
    val transaction = fragmentManager.beginTransaction()
    transaction.remove(this)
    // Allowing state loss lets the removal commit even after the host's state has been saved.
    transaction.commitAllowingStateLoss()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? = null
}
