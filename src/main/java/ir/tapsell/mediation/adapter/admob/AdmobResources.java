/*
 * Class with no members; the private constructor blocks instances.
 */
package ir.tapsell.mediation.adapter.admob;

public final class AdmobResources {

	private AdmobResources() {
	}
}
