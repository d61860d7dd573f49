// Stands in for appcompat's TwilightManager.TwilightState, which is package-private: the state that
// ir/tapsell/mediation/billboard/AdResources makes for its location check.
package location

class LocationState
