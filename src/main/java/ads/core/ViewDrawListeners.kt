package ads.core

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import io.sentry.ILogger
import io.sentry.android.replay.viewhierarchy.h
import io.sentry.android.replay.x_2
import I8.Logger3
import java.util.ArrayList

/**
 * Utility methods for managing view draw listeners safely.
 */
object ViewDrawListeners {
    /**
     * Adds an [ViewTreeObserver.OnDrawListener] to the view's observer if alive.
     */
    fun addDrawListener(view: View?, listener: ViewTreeObserver.OnDrawListener) {
        view ?: return
        val observer = view.viewTreeObserver
        // A dead observer cannot take listeners, so it is skipped; a state change between check
        // and call is caught and ignored.
        if (observer != null && observer.isAlive) {
            try {
                view.viewTreeObserver.addOnDrawListener(listener)
            } catch (_: IllegalStateException) {
            }
        }
    }

    /**
     * Removes the provided pre-draw listener from the view's observer.
     */
    fun removePreDrawListener(view: View?, listener: x_2?) {
        view ?: return
        val observer = view.viewTreeObserver
        if (observer != null && observer.isAlive) {
            try {
                view.viewTreeObserver.removeOnPreDrawListener(listener)
            } catch (_: IllegalStateException) {
            }
        }
    }

    /**
     * Recursively walks the view hierarchy and transforms each [View] into the
     * corresponding [h]. Optionally collects the created nodes of type
     * [io.sentry.android.replay.viewhierarchy.f_2] whose flag `e` is set.
     */
    fun collectViewHierarchy(
        view: View?,
        parent: h?,
        options: Logger3,
        logger: ILogger,
        list: MutableList<io.sentry.android.replay.viewhierarchy.f_2>?,
    ) {
        // Leaf views have no children to walk, so nothing is assigned to a parent for them.
        if (view !is ViewGroup) {
            return
        }

        val lazy by io.sentry.android.replay.viewhierarchy.b_2.a
        re.j_2.t(view.javaClass.name, "AndroidComposeView", false)
        // An empty group returns before parent is touched, so parent.g keeps whatever it held
        // before.
        if (view.childCount == 0) {
            return
        }

        val children = ArrayList<h>(view.childCount)
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child == null) {
                continue
            }
            val index = view.indexOfChild(child)
            // Each child node is built under parent, the node of this group, and is then walked
            // with itself as parent.
            val node = io.sentry.android.replay.viewhierarchy.c_2.a(child, parent, options)
            children.add(node)
            // Only f_2 nodes with e set are collected; a null list skips collection but not the
            // walk.
            if (list != null && node is io.sentry.android.replay.viewhierarchy.f_2 &&
                node.e
            ) {
                list.add(node)
            }
            collectViewHierarchy(
                child,
                node,
                options,
                logger,
                list,
            )
        }

        // A non-empty group needs a non-null parent here, or this throws.
        parent!!.g = children
    }
}
