package ir.tapsell.mediation;

/**
 * Ordinals follow declaration order: FILLED=0, FAILURE=1.
 */
public enum FillStatus {
	FILLED,
	FAILURE
}
