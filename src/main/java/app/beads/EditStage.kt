/*
 * Plain two-value stage marker, draft or work, with no behaviour attached.
 */
package app.beads

enum class EditStage {
    DRAFT,
    WORK
}
