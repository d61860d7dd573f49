/*
 * Runnable that hands one Window and one Boolean to one of three static SystemNavigationBarModule
 * calls, chosen by kind: kinds 0 and 1 each pick a fixed call, and any other value picks the
 * third.
 */
package app.dispatch2;

import android.view.Window;

import com.reactnativesystemnavigationbar.SystemNavigationBarModule;

public final class NavBarTask implements Runnable {
  // Selects which SystemNavigationBarModule call run() makes.
  public final int kind;
  public final Boolean value;
  public final Window window;

  /**
   * This constructor always sets kind to 0.
   */
  public NavBarTask(Window window, Boolean value) {
    this.kind = 0;
    this.value = value;
    this.window = window;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.kind) {
      case 0:
        SystemNavigationBarModule.d(this.window, this.value);
        return;
      case 1:
        SystemNavigationBarModule.c(this.window, this.value);
        return;
      default:
        SystemNavigationBarModule.e(this.window, this.value);
        return;
    }
  }

  public NavBarTask(Window window, Boolean value, int kind) {
    this.kind = kind;
    this.window = window;
    this.value = value;
  }
}
