/*
 * Mutable holder adding click time, install time and referrer strings to BaseInfo.
 */
package io.callavan.sdk;

public final class ClickInfo extends BaseInfo {
  public String clickTime;
  public String installTime;
  public String referrer;
}
