/*
 * Wraps a React Native bridge Promise in a final field.
 */
package ir.tapsell.mediation;

import com.facebook.react.bridge.Promise;

public final class PromiseHolder {
	public final Promise promise;

	public PromiseHolder(Promise promise) {
		this.promise = promise;
	}
}
