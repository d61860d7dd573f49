// Stand-in for WebRTC's camera capturer interface (org.webrtc): the served org.jitsi:webrtc aar holds
// only the native libraries, not the Java API. Its callers only store one.
package org.webrtc

interface CameraVideoCapturer
