/*
 * Six screen positions, each carrying an int value equal to its declaration index, 0 through 5.
 */
package ir.tapsell.mediation;

public enum AdPosition {
	Top(0),
	Bottom(1),
	TopLeft(2),
	TopRight(3),
	BottomLeft(4),
	BottomRight(5);

	public static final PositionCompanion Companion = new PositionCompanion();
	private final int value;
	AdPosition(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
