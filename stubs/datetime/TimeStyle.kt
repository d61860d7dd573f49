// Stands in for an outside date-time formatting module's style values (not served), known to the app
// by this name.
package datetime

enum class TimeStyle { FULL, LONG, MEDIUM, SHORT }
