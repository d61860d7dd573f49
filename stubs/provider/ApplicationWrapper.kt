// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate (its application role) wraps the application in.
package provider

import android.app.Application

class ApplicationWrapper(val application: Application)
