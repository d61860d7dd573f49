// Stands in for Google Play services' trusted-time client (com.google.android.gms.time.TrustedTimeClient,
// not served), which the mediator's clock keeps once it is set up (app/callbacks/DispatchLambda kind 9).
package time

interface TimeClient
