// Stands in for Google Play services' location API (play-services-location, not on the build), whose result
// app/adapter/DelegatingAdapter (its listener-notifier role) hands to a listener.
package location

import com.google.android.gms.location.LocationResult

interface LocationResultListener {
    fun onLocationResult(result: LocationResult)
}
