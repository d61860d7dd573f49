// Stands in for an outside library (not identified, not on the build), known here by these names:
// the client and request that ir/tapsell/mediation/billboard/AdResources listens for, posting the
// result to the client's handler.
package client

import android.os.Handler

class ServiceClient(@JvmField val handler: Handler)

class ServiceRequest
