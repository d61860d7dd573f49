package cache

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.tapsell.core.ThreadPools
import ir.tapsell.mediation.billboard.BillboardElement
import ir.tapsell.mediation.billboard.VisibilityEvent
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar
import vd.Trigger

/**
 * Lays a page's (or a pause layout's) elements out in a ConstraintLayout: each element's view is
 * made once and added under its tag's id, then sized and placed for the current orientation; an
 * element shows at its appear time and hides at its hide time, both timed by [registrar] as page
 * tasks. [kind] is the role its callers build it for (17: the page layout).
 */
class ComponentCache(val context: Context, val kind: Int, val registrar: TriggerRegistrar) {
    private val timed = HashSet<BillboardElement>()

    fun track(layout: ConstraintLayout?, elements: List<BillboardElement>) {
        if (layout == null) return
        val context = layout.context
        elements.forEach { element ->
            if (element.view == null) {
                element.view = element.createView(context)?.also { view ->
                    view.id = element.tagId
                    view.visibility = View.INVISIBLE
                    layout.addView(view)
                }
            }
        }
        val constraints = ConstraintSet()
        constraints.clone(layout)
        val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val density = context.resources.displayMetrics.density
        fun px(dp: Number) = (dp.toFloat() * density).toInt()
        elements.forEach { element ->
            val view = element.view ?: return@forEach
            val size = element.drawSize().let { if (landscape) it.landscape else it.portrait }
            val position = element.position.let { if (landscape) it.landscape else it.portrait }
            constraints.constrainWidth(view.id, dimension(size.width, ::px))
            constraints.constrainHeight(view.id, dimension(size.height, ::px))
            (size.width as? DimensionSize.Percentage)?.let { constraints.constrainPercentWidth(view.id, it.amount) }
            (size.height as? DimensionSize.Percentage)?.let { constraints.constrainPercentHeight(view.id, it.amount) }
            size.dimensionRatio?.let { constraints.setDimensionRatio(view.id, it) }
            size.padding?.let { view.setPadding(px(it.left), px(it.top), px(it.right), px(it.bottom)) }
            listOf(position.left, position.top, position.right, position.bottom).forEachIndexed { index, side ->
                // ConstraintSet's LEFT, RIGHT, TOP and BOTTOM are 1, 2, 3 and 4, as the sides' refs.
                val from = intArrayOf(ConstraintSet.LEFT, ConstraintSet.TOP, ConstraintSet.RIGHT, ConstraintSet.BOTTOM)[index]
                if (side != null) {
                    // A tag that names no element of the layout means the layout itself.
                    val target = elements.firstOrNull { it.tag == side.elementTag }?.view?.id ?: ConstraintSet.PARENT_ID
                    constraints.connect(view.id, from, target, side.elementSide.ref, px(side.margin))
                }
            }
            if (!element.isVisibleInOrientation(context)) view.visibility = View.GONE
            element.updateLayout(context, constraints)
        }
        constraints.applyTo(layout)
        elements.filter { timed.add(it) }.forEach { element ->
            registrar.registerTrigger(element.appearTime, element.adId, Trigger.PAGE, Runnable {
                ThreadPools.uiPool.execute {
                    element.view?.visibility =
                        if (element.isVisibleInOrientation(element.view?.context ?: context)) View.VISIBLE else View.GONE
                    element.draw(element.view?.context ?: context)
                }
            })
            element.disappearTime?.let { hideTime ->
                registrar.registerTrigger(hideTime, element.adId, Trigger.PAGE, Runnable {
                    ThreadPools.uiPool.execute {
                        element.hide()
                        element.view?.visibility = View.GONE
                        element.setAppearanceState(VisibilityEvent.DISAPPEARED)
                    }
                })
            }
        }
    }

    private fun dimension(size: DimensionSize?, px: (Number) -> Int): Int = when (size) {
        is DimensionSize.Exact -> px(size.amount)
        is DimensionSize.Percentage, DimensionSize.MatchConstraint -> ConstraintSet.MATCH_CONSTRAINT
        DimensionSize.WrapContent, null -> ConstraintSet.WRAP_CONTENT
    }
}
