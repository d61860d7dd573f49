/*
 * Adapter-state errors that pass a message and an int to AdapterState. Three shared instances
 * cover a disabled network, a failed adapter instantiation and an unsupported ad type, all with
 * 12.
 */
package ir.tapsell.mediation;

import availability.AdapterState;

public final class MediationError extends AdapterState {
	public static final MediationError NETWORK_DISABLED = new MediationError("The adNetworks was not enabled.", 12);
	public static final MediationError ADAPTER_INSTANTIATION_FAILED = new MediationError("Could not instantiate adapter class. Probably not implemented.", 12);
	public static final MediationError UNSUPPORTED_AD_TYPE = new MediationError("Adapter does not support the requested ad type.", 12);

	public MediationError(Object message, int flags) {
		super(message, flags);
	}
}
