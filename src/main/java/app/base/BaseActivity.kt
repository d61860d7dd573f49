package app.base

import app.collections.KeyEventHelper

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent

/**
 * Each key method routes through KeyEventHelper so a key the helper consumes before the view
 * hierarchy never reaches the default dispatch.
 */
abstract class BaseActivity : Activity(),
  androidx.lifecycle.u_2,
  androidx.core.view.j_2 {

  @JvmField
  val lifecycleRegistry = androidx.lifecycle.w_2(this)

  /**
   * Runs the default key dispatch of [Activity], without the hierarchy handling of [dispatchKeyEvent].
   */
  final override fun b(event: KeyEvent): Boolean {
    return super.dispatchKeyEvent(event)
  }

  public override fun onSaveInstanceState(outState: Bundle) {
    // The registry is moved to CREATED before the state is saved.
    lifecycleRegistry.h(androidx.lifecycle.o_2.CREATED)
    super.onSaveInstanceState(outState)
  }

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    val root = window.decorView
    // A key consumed by this first pass reaches neither the view hierarchy nor the activity.
    if (KeyEventHelper.dispatchBeforeHierarchy(root, event)) return true
    return KeyEventHelper.dispatchKeyEventToHierarchy(this, root, this, event)
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    androidx.lifecycle.L_2.b
    androidx.lifecycle.J_2.b(this)
  }

  final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
    val root = window.decorView
    if (KeyEventHelper.dispatchBeforeHierarchy(root, event)) {
      return true
    }
    // Shortcuts skip the hierarchy pass used by dispatchKeyEvent.
    return super.dispatchKeyShortcutEvent(event)
  }
}
