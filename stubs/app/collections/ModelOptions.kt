// Stand-in for ML Kit's internal scanner-options record that its event log carries (ML Kit is not
// served; named app.collections here). Callers only cast to it and hand it on.
package app.collections

open class ModelOptions
