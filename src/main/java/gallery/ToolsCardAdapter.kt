/*
 * Lists CardItem cards in a RecyclerView: each row shows a title, a time and a thumbnail, and
 * forwards taps on the row and on its more button to two callbacks given by the owner. The adapter
 * keeps its own copy of the items, which submitList replaces as a whole before every row is
 * rebound.
 */
package gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.beads.CardItem
import com.calleto.lovepiwngdoudou.databinding.LayoutPdFuzzyplainBinding
import com.bumptech.glide.Glide
import image.BitmapLoader
import java.io.File

class ToolsCardAdapter(
    private val onItemClick: (CardItem) -> Unit,
    private val onMoreClick: (CardItem) -> Unit
) : RecyclerView.Adapter<ToolsCardAdapter.ToolsCardViewHolder>() {

    /**
     * submitList copies the caller's elements into this list, so later changes to the caller's
     * list show only after the next submit.
     */
    private val items: ArrayList<CardItem> = ArrayList<CardItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolsCardViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: LayoutPdFuzzyplainBinding = LayoutPdFuzzyplainBinding.inflate(inflater, parent, false)
        return ToolsCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ToolsCardViewHolder, position: Int) {
        val item: CardItem = items[position]
        // The callbacks are handed over on every bind rather than stored in the holder.
        holder.bind(item, onItemClick, onMoreClick)
    }

    override fun getItemCount(): Int = items.size

    fun submitList(data: List<CardItem>) {
        items.clear()
        items.addAll(data)
        // No diff is computed, so every visible row is rebound and no per-item change animations
        // run.
        notifyDataSetChanged()
    }

    class ToolsCardViewHolder(
        private val binding: LayoutPdFuzzyplainBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: CardItem,
            onItemClick: (CardItem) -> Unit,
            onMoreClick: (CardItem) -> Unit
        ) {
            binding.toolsCardTitle.text = item.title
            binding.toolsCardTime.text = item.time

            val path: String = item.thumbnailPath
            // An absolute path (a saved preview) is loaded from disk through Glide. Every other
            // value (an asset path of a favourite) goes to BitmapLoader unchanged.
            if (path.startsWith("/")) {
                val file: File = File(path)
                Glide.with(binding.toolsCardPreview)
                    .load(file)
                    .into(binding.toolsCardPreview)
            } else {
                BitmapLoader.loadInto(binding.toolsCardPreview, path)
            }

            // Set on every bind, replacing the listener left from whatever item the recycled
            // holder showed before, so a tap always reports the item now shown.
            binding.root.setOnClickListener { v: View ->
                dispatchItemClick(onItemClick, item, v)
            }

            binding.toolsCardMore.setOnClickListener { v: View ->
                dispatchMoreClick(onMoreClick, item, v)
            }
        }

        companion object {
            private fun dispatchItemClick(
                onItemClick: (CardItem) -> Unit,
                item: CardItem,
                v: View
            ) {
                onItemClick(item)
            }

            private fun dispatchMoreClick(
                onMoreClick: (CardItem) -> Unit,
                item: CardItem,
                v: View
            ) {
                onMoreClick(item)
            }
        }
    }
}
