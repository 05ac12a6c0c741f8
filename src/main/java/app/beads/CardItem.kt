package app.beads

/**
 * One card of the works, drafts and favourites lists. A favourite has no kind and uses its image
 * path as recordKey, thumbnailPath and imagePath.
 */
data class CardItem(
    val recordKey: String,
    val title: String,
    val thumbnailPath: String,
    val time: String,
    val imagePath: String,
    val kind: EditStage? = null,
    val rows: Int = 60,
    val cols: Int = 60,
)
