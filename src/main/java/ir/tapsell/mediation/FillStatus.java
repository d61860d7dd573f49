package ir.tapsell.mediation;

/**
 * Ordinals follow declaration order: FILLED=0, FAILURE=1. FAILURE ends a waterfall; UNREACHED,
 * FAILED and LATE_FILL are one network's answer within it.
 */
public enum FillStatus {
	FILLED,
	FAILURE,
	UNREACHED,
	FAILED,
	LATE_FILL
}
