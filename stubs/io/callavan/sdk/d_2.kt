// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// app/tasks2/SessionState by this name: the session's config, of which it reads no member.
package io.callavan.sdk

class d_2
