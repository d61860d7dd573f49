/*
 * Marker interface that extends AdapterContract without adding members.
 */
package ir.tapsell.mediation.adapter.admob;

import adapters.AdapterContract;

public interface AdmobAdapterContract extends AdapterContract {
}
