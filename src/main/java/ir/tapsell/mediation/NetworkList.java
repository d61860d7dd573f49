/*
 * Wraps one list in a final field, stored without copying.
 */
package ir.tapsell.mediation;

import java.util.ArrayList;

public final class NetworkList {
	public final ArrayList items;

	public NetworkList(ArrayList items) {
		this.items = items;
	}
}
