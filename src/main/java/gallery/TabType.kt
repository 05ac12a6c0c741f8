package gallery

/**
 * Private to this file, so only code in TabType.kt can refer to it.
 */
private enum class TabType {
    WORKS,
    DRAFTS,
    FAVORITES
}
