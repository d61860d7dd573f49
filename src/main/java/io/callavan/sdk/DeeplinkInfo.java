/*
 * Mutable holder adding one deeplink Uri to BaseInfo's fields.
 */
package io.callavan.sdk;

import android.net.Uri;

public final class DeeplinkInfo extends BaseInfo {
  public Uri deeplink;
}
