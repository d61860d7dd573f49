/*
 * Builds, at class load, a table from AdNetworkApprovalStatus ordinals to case numbers: APPROVED
 * 1, REJECTED 2, UNKNOWN 3. Other slots stay 0, and a constant missing at run time is skipped.
 */
package ir.tapsell.mediation;

import approval.AdNetworkApprovalStatus;

public abstract class ApprovalStatusMap {
	public static final int[] $SwitchMap$approval$AdNetworkApprovalStatus;

	static {
		int[] $EnumSwitchMapping$0 = new int[AdNetworkApprovalStatus.values().length];
		try {
			$EnumSwitchMapping$0[AdNetworkApprovalStatus.APPROVED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdNetworkApprovalStatus.REJECTED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdNetworkApprovalStatus.UNKNOWN.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$approval$AdNetworkApprovalStatus = $EnumSwitchMapping$0;
	}
}
