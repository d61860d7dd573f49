/*
 * Billboard marker carrying a ShimmerDrawable background; toString prints it as
 * Horizontal(background=...).
 */
package ir.tapsell.mediation.billboard

data class HorizontalBackground(
    @JvmField val background: ShimmerDrawable = ShimmerDrawable(),
) : BillboardMarker {
    override fun toString(): String = "Horizontal(background=$background)"
}
