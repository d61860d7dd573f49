package app.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holds the FrameLayout container that GalleryAdapter creates for each item. */
class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
