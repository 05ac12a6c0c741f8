package gallery

/**
 * The three tabs of the works page (ToolsMainFragment).
 */
enum class ProjectTab {
    WORKS,
    DRAFTS,
    FAVORITES
}
