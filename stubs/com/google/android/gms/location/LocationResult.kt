// Stands in for Google Play services' location API (play-services-location, not on the build), whose result
// app/adapter/DelegatingAdapter (its listener-notifier role) hands to a listener.
package com.google.android.gms.location

class LocationResult
