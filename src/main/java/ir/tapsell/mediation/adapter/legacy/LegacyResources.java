/*
 * Holds one xml int constant in a nested class; not instantiable.
 */
package ir.tapsell.mediation.adapter.legacy;

public final class LegacyResources {

	private LegacyResources() {
	}

	public static final class xml {
		public static int network_security_config = 2132148233;
	}
}
