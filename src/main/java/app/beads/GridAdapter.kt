/*
 * Shows home and search items in a RecyclerView grid, each with its name, image and favourite
 * star. submitList replaces the held items and setFavorites replaces the set of favourite image
 * paths. Both redraw every row, and onBindViewHolder joins the two by looking up each item's
 * imageResName in that set.
 */
package app.beads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calleto.lovepiwngdoudou.R
import com.calleto.lovepiwngdoudou.databinding.LayoutPdFreshmanorBinding
import com.calleto.lovepiwngdoudou.fragment.home.PinduoHomeItem
import image.BitmapLoader

/** The item grid of home and search: image, name and a star that shows whether the image is a favourite. */
class GridAdapter(
    private val onItemClick: (PinduoHomeItem) -> Unit,
    private val onFavoriteClick: (PinduoHomeItem) -> Unit,
) : RecyclerView.Adapter<GridAdapter.ItemViewHolder>() {

    private val items = ArrayList<PinduoHomeItem>()
    private var favorites: Set<String> = emptySet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutPdFreshmanorBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // The star is on only when imageResName equals a stored path exactly; with favorites
        // {"a.png"}, only an item whose imageResName is "a.png" shows it on.
        holder.bind(item, item.imageResName in favorites)
    }

    override fun getItemCount(): Int = items.size

    fun submitList(data: List<PinduoHomeItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /** Favourites are image paths, as the local store keeps them. */
    fun setFavorites(paths: Set<String>) {
        favorites = paths
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(private val binding: LayoutPdFreshmanorBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PinduoHomeItem, favorite: Boolean) {
            binding.beadsItemName.text = item.name
            BitmapLoader.loadInto(binding.beadsItemImage, item.imageResName)
            binding.beadsItemFavorite.setImageResource(if (favorite) R.drawable.pdimg_favorite_on else R.drawable.pdimg_favorite_off)
            // Both listeners are set again on every bind, so a recycled holder calls back with the
            // item it now shows and not the one it held before.
            binding.root.setOnClickListener { onItemClick(item) }
            binding.beadsItemFavorite.setOnClickListener { onFavoriteClick(item) }
        }
    }
}
