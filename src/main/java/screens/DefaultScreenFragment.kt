package screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import b1.A_2
import b1.a_2

class DefaultScreenFragment() : A_2() {
  override fun A(savedInstanceState: Bundle?) {
    super.A(savedInstanceState)
    val fragmentManager = r()
    val transaction = a_2(fragmentManager)
    transaction.i(this)
    transaction.e(true, true)
  }

  /**
   * Returning null means this fragment never creates a view of its own.
   */
  override fun D(
    inflater: LayoutInflater,
    container: ViewGroup?,
  ): View? = null
}
