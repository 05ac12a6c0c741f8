/*
 * Backs the types grid. It keeps its own list of items and inflates one tile per item. On bind it
 * hides the name text, loads the image through BitmapLoader using the item's imageResName and
 * sends taps to the callback the fragment supplies. submitList replaces every item and redraws the
 * whole grid.
 */
package app.drawing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calleto.lovepiwngdoudou.databinding.LayoutPdFirmdialBinding
import com.calleto.lovepiwngdoudou.fragment.drawing.PinduoTypesItem
import image.BitmapLoader

class TypesGridAdapter(
    private val onItemClick: (PinduoTypesItem) -> Unit
) : RecyclerView.Adapter<TypesGridAdapter.TypeItemViewHolder>() {

    private val items = ArrayList<PinduoTypesItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeItemViewHolder {
        val binding = LayoutPdFirmdialBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TypeItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TypeItemViewHolder, position: Int) {
        holder.bind(items[position], onItemClick)
    }

    override fun getItemCount(): Int = items.size

    fun submitList(data: List<PinduoTypesItem>) {
        items.clear()
        // The items are copied into the adapter's own ArrayList, so later changes to the caller's
        // list do not reach the adapter.
        items.addAll(data)
        // Every tile is rebound, because there is no per-item diffing.
        notifyDataSetChanged()
    }

    class TypeItemViewHolder(
        private val binding: LayoutPdFirmdialBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PinduoTypesItem, onItemClick: (PinduoTypesItem) -> Unit) {
            // The name is cleared and hidden on every bind, so tiles show only the image and a
            // reused holder shows no text left over from its previous item.
            binding.beadsTypeItemName.text = ""
            binding.beadsTypeItemName.visibility = View.GONE
            BitmapLoader.loadInto(binding.beadsTypeItemImage, item.imageResName)
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }
}
