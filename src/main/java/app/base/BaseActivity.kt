package app.base

import androidx.core.view.KeyEventDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent

/**
 * Each key method routes through KeyEventDispatcher so a key the helper consumes before the view
 * hierarchy never reaches the default dispatch.
 */
abstract class BaseActivity : Activity(),
  LifecycleOwner,
  KeyEventDispatcher.Component {

  @JvmField
  val lifecycleRegistry = LifecycleRegistry(this)

  /**
   * Runs the default key dispatch of [Activity], without the hierarchy handling of [dispatchKeyEvent].
   */
  final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
    return super.dispatchKeyEvent(event)
  }

  public override fun onSaveInstanceState(outState: Bundle) {
    // The registry is moved to CREATED before the state is saved.
    lifecycleRegistry.currentState = Lifecycle.State.CREATED
    super.onSaveInstanceState(outState)
  }

  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    val root = window.decorView
    // A key consumed by this first pass reaches neither the view hierarchy nor the activity.
    if (KeyEventDispatcher.dispatchBeforeHierarchy(root, event)) return true
    return KeyEventDispatcher.dispatchKeyEvent(this, root, this, event)
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ReportFragment.injectIfNeededIn(this)
  }

  final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
    val root = window.decorView
    if (KeyEventDispatcher.dispatchBeforeHierarchy(root, event)) {
      return true
    }
    // Shortcuts skip the hierarchy pass used by dispatchKeyEvent.
    return super.dispatchKeyShortcutEvent(event)
  }
}
