// Stands in for a shrunk service handle of the outside SDK whose DI factory app/media/MediaRequest is
// (see di/Providers.kt); only passed on.
package support

class ServiceHandle
