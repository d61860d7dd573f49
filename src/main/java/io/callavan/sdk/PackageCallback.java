/*
 * Single-method callback that receives an ActivityState for a package.
 */
package io.callavan.sdk;

public interface PackageCallback {

  void onPackageInfo(ActivityState state);

}
