/*
 * Marker interface extending AdapterContract with no added members.
 */
package ir.tapsell.mediation.adapter.legacy;

import adapters.AdapterContract;

public interface LegacyAdapter extends AdapterContract {
}
