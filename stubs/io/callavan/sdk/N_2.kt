// Stands in for a shrunk interface of an outside SDK that app/adapter/DelegatingAdapter implements; no member of
// it is called.
package io.callavan.sdk

interface N_2
