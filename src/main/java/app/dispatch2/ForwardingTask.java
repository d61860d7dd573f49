/*
 * Packs six untyped arguments and an integer selector into a Runnable, so that a six-parameter
 * call can be handed to an executor or handler and made later. run() casts each stored argument to
 * the type its target expects and passes them by position, so for a given kind the constructor's
 * argument order must match the target's parameter order. All fields are final and set once, so a
 * task carries nothing between runs beyond what it was built with.
 */
package app.dispatch2;

import app.ads.AdDispatcher;
import request.MeasurementStore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import androidx.camera.core.impl.L_2;
import androidx.lifecycle.p_2;

import com.adivery.sdk.AdiveryBannerCallback;
import com.adivery.sdk.AdiveryCallback;
import com.adivery.sdk.BannerSize;
import com.adivery.sdk.G0_2;
import com.adivery.sdk.M_2;
import com.adivery.sdk.d_2;
import com.adivery.sdk.h;
import com.adivery.sdk.networks.adivery.AdiveryAdapter;
import com.applovin.impl.i5;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.l;
import com.applovin.impl.x4_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.reactnativesystemnavigationbar.SystemNavigationBarModule;

import java.util.Map;

public final class ForwardingTask implements Runnable {
  // Selects which call run() makes with the six arguments.
  public final int kind;
  /**
   * The first through sixth values reach the target in this order. A value whose runtime type does
   * not match the cast for its kind fails with ClassCastException only when run() executes, not at
   * construction.
   */
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  public final Object sixth;

  /**
   * The selector is the last argument even though it is stored first; any kind outside 0 to 7,
   * negatives included, runs the default branch.
   */
  public ForwardingTask(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // Each branch returns right after its single call, so no case falls through; kind 1 calls
    // linkConsumers on the first argument and passes the other five in order.
    switch (this.kind) {
      case 0:
        SystemNavigationBarModule.g((SystemNavigationBarModule) this.first, (Window) this.second, (Boolean) this.third, (Integer) this.fourth, (Integer) this.fifth, (Integer) this.sixth);
        return;
      case 1:
        AdDispatcher adDispatcher = (AdDispatcher) this.first;
        adDispatcher.linkConsumers((L_2) this.second, (L_2) this.third, (MeasurementStore) this.fourth, (MeasurementStore) this.fifth, (Map.Entry) this.sixth);
        return;
      case 2:
        G0_2.b.a((d_2) this.first, (h.a_2) this.second, (AdiveryCallback) this.third, (G0_2) this.fourth, (G0_2.b) this.fifth, (String) this.sixth);
        return;
      case 3:
        AdiveryAdapter.a((Context) this.first, (AdiveryAdapter) this.second, (Activity) this.third, (com.adivery.sdk.networks.adivery.a_2) this.fourth, (M_2) this.fifth, (Long) this.sixth);
        return;
      case 4:
        AdiveryAdapter.b.a((Context) this.first, (AdiveryAdapter) this.second, (BannerSize) this.third, (com.adivery.sdk.networks.adivery.a_2) this.fourth, (AdiveryBannerCallback) this.fifth, (Long) this.sixth);
        return;
      case 5:
        MediationServiceImpl.f((MediationServiceImpl) this.first, (x4_2) this.second, (com.applovin.impl.mediation.h) this.third, (MaxAdapterParametersImpl) this.fourth, (i5) this.fifth, (Activity) this.sixth);
        return;
      case 6:
        MaxFullscreenAdImpl.q((MaxFullscreenAdImpl) this.first, (String) this.second, (String) this.third, (Activity) this.fourth, (ViewGroup) this.fifth, (p_2) this.sixth);
        return;
      case 7:
        com.applovin.impl.mediation.ads.a_2.b((String) this.first, (String) this.second, (MaxAdFormat) this.third, (String) this.fourth, (l) this.fifth, (String) this.sixth);
        return;
      default:
        // Because every value not matched above lands here, a mistyped kind ends up in this branch
        // and its casts decide whether the call goes ahead.
        com.applovin.impl.mediation.h.s((com.applovin.impl.mediation.h) this.first, (MaxSignalProvider) this.second, (MaxAdapterSignalCollectionParameters) this.third, (Activity) this.fourth, (i5) this.fifth, (x4_2) this.sixth);
        return;
    }
  }
}
