// Stands in for react-native-vision-camera (npm only, not on the build) and the CameraX image it analyses,
// known here by these names, which app/adapter/DelegatingAdapter (its frame-processor role) calls.
package camera

interface CloseableHandle {
    fun close()
}
