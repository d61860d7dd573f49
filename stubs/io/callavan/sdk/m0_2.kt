// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// app/security/KeyWrapper by this name: the client its key wrappers are handed, of which it reads no member.
package io.callavan.sdk

class m0_2
