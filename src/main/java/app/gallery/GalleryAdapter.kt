/*
 * Shows a list of prebuilt views in a RecyclerView by moving each one into an empty full-size
 * FrameLayout cell when it is bound. The items list owns the real content, and the holders are
 * only shells that hold whichever view was last bound to them.
 */
package app.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class GalleryAdapter : RecyclerView.Adapter<GalleryViewHolder>() {

	val items = ArrayList<View>()

	override fun getItemCount(): Int {
		return items.size
	}

	override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
		val container = holder.itemView as FrameLayout
		val view = items[position]

		// Holders are kept out of the recycle pool, so a container keeps its bound view instead of
		// being reused for another position.
		holder.setIsRecyclable(false)
		if (container.childCount > 0) {
			container.removeAllViews()
		}
		// A view can only have one parent, so detach it from its previous container first
		if (view.parent != null) {
			(view.parent as FrameLayout).removeView(view)
		}
		container.addView(view)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
		val container = FrameLayout(parent.context)
		container.isSaveEnabled = false
		container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		return GalleryViewHolder(container)
	}
}
