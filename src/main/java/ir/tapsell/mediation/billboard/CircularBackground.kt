/*
 * Billboard marker carrying a CircularProgressDrawable background; toString prints it as
 * Circular(background=...).
 */
package ir.tapsell.mediation.billboard

data class CircularBackground(
    @JvmField val background: CircularProgressDrawable = CircularProgressDrawable(),
) : BillboardMarker {
    override fun toString(): String = "Circular(background=$background)"
}
