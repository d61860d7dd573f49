// Stands in for an outside library's shrunk interface (obfuscated, its members pruned) that
// app/analytics/deeplink/CallbackAdapter declares it implements; nothing calls a member of it.
package widget

interface ViewCallback
