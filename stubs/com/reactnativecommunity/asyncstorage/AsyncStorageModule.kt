// Stand-in for the community async storage library (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package com.reactnativecommunity.asyncstorage

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class AsyncStorageModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNCAsyncStorage"
}
