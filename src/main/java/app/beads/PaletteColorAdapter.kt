/*
 * Shows palette colors as swatches in a RecyclerView and outlines any swatch whose code equals
 * selectedCode. updateItems replaces the list and the selection together and redraws every row.
 * Each swatch passes its click to onColorClick; the adapter does not change the selection by
 * itself on a click.
 */
package app.beads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calleto.lovepiwngdoudou.databinding.LayoutPdLastingzebraBinding
import com.calleto.lovepiwngdoudou.fragment.home.PinduoPaletteColor

class PaletteColorAdapter(
    private val onColorClick: (PinduoPaletteColor) -> Unit,
) : RecyclerView.Adapter<PaletteColorAdapter.ColorViewHolder>() {

    private val items = mutableListOf<PinduoPaletteColor>()
    private var selectedCode: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding = LayoutPdLastingzebraBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ColorViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // Selection is matched by code, so several items that share the selected code would all be
        // outlined.
        holder.bind(items[position], items[position].code == selectedCode, onColorClick)
    }

    override fun getItemCount(): Int = items.size

    fun updateItems(data: List<PinduoPaletteColor>, selectedCode: String) {
        items.clear()
        items.addAll(data)
        this.selectedCode = selectedCode
        // A full refresh, since the list and the selection can both change in one call.
        notifyDataSetChanged()
    }

    class ColorViewHolder(
        private val binding: LayoutPdLastingzebraBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: PinduoPaletteColor,
            selected: Boolean,
            onColorClick: (PinduoPaletteColor) -> Unit,
        ) {
            val density = binding.root.resources.displayMetrics.density
            binding.editorColorSwatch.setCardBackgroundColor(item.colorInt)
            // The border is 2dp in pixels; at density 3.0 that is 6px, truncated by toInt.
            binding.editorColorSwatch.strokeWidth = if (selected) (density * 2f).toInt() else 0
            // A stroke color of 0 is fully transparent in ARGB, which hides the border on
            // unselected swatches.
            binding.editorColorSwatch.strokeColor = if (selected) 0xFFFC8F22.toInt() else 0
            // Transparent palette entries are dimmed to 55% opacity.
            binding.root.alpha = if (item.isTransparent) 0.55f else 1f
            // The listener is set again on every bind, so a recycled holder reports its current
            // item.
            binding.root.setOnClickListener { onColorClick(item) }
        }
    }
}
