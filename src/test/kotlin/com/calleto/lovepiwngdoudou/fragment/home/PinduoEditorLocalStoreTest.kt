/*
 * Exercises PinduoEditorLocalStore against a real database file under Robolectric. It covers
 * saving and restoring drafts; saving, listing, renaming and deleting works; toggling and editing
 * favourites; and opening a version-1 file. Sessions come from the session helper, which varies
 * key, title and size but keeps the image, zeroed cells, colour H7 and the brush tool fixed. The
 * database is closed and its instance cleared before and after each test, and later sleeps 5 ms so
 * successive saves get distinct times for the newest-first ordering checked below.
 */
package com.calleto.lovepiwngdoudou.fragment.home

import android.database.sqlite.SQLiteDatabase
import app.beads.CardItem
import app.beads.ColorPalette
import app.beads.EditStage
import app.beads.EditorSession
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PinduoEditorLocalStoreTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val store = PinduoEditorLocalStore
    private val image = "pinduo/types/recommend_1.png"
    /**
     * The code of the sixth palette entry, saved with the draft and expected back on restore.
     */
    private val colour = ColorPalette.palette[5].code

    /**
     * Both cell arrays are rows*cols zeros, so the default 2 by 3 session has six cells.
     */
    private fun session(key: String, title: String = "my bead/art", rows: Int = 2, cols: Int = 3) = EditorSession(
        key, title, image, rows, cols, IntArray(rows * cols), IntArray(rows * cols), "H7", PinduoEditorTool.BRUSH,
    )

    // The database is a process-wide singleton, while each test gets fresh app folders.
    @Before @After
    fun forgetDatabase() {
        PinduoEditorDatabase.getInstance()?.close()
        // INSTANCE is not reachable from outside the class, so reflection sets it to null and the
        // next getInstance(context) has to open the file anew.
        PinduoEditorDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    private fun later() = Thread.sleep(5)

    private fun assertCard(card: CardItem, title: String, kind: EditStage?) {
        assertEquals(title, card.title)
        assertEquals(kind, card.kind)
        // Card times must match the digit pattern dd-dd dd : dd, with spaces around the colon; the
        // time string itself is the failure message.
        assertTrue(card.time, card.time.matches(Regex("\\d\\d-\\d\\d \\d\\d : \\d\\d")))
    }

    @Test
    fun draftRestoresIntoANewSessionOnlyWhenItFits() = runBlocking {
        val saved = session("a").apply {
            intArrayOf(0, 5, 0, 7, 0, 0).copyInto(cells)
            currentColorCode = colour; currentTool = PinduoEditorTool.ERASER
            boardZoom = 30f; boardOffsetX = 1.5f; boardOffsetY = -2f
        }
        // The saved cells hold two non-zero values, and the zoom of 30 lies above what restore
        // keeps.
        assertTrue(store.saveDraft(context, saved) > 0)

        // The fresh session carries one undo entry, which a successful restore must clear.
        val fresh = session("a").apply { undoStack.addLast(IntArray(6)) }
        assertTrue(store.restoreDraft(context, fresh))
        assertArrayEquals(saved.cells, fresh.cells)
        assertArrayEquals(saved.cells, fresh.initialCells)
        // filledCellCount counts the non-zero cells 5 and 7, which gives 2.
        assertEquals(2, fresh.filledCellCount)
        assertEquals(colour, fresh.currentColorCode)
        assertEquals(PinduoEditorTool.ERASER, fresh.currentTool)
        assertEquals(20f, fresh.boardZoom) // clamped
        assertEquals(-2f, fresh.boardOffsetY)
        assertTrue(fresh.undoStack.isEmpty())

        assertFalse("no draft for this session", store.restoreDraft(context, session("b")))
        // Three rows make 9 cells against the 6 saved, so restore refuses and leaves the session's
        // cells and colour as they were.
        val wrongSize = session("a", rows = 3)
        assertFalse(store.restoreDraft(context, wrongSize))
        assertTrue(wrongSize.cells.all { it == 0 } && wrongSize.currentColorCode == "H7")

        val dao = PinduoEditorDatabase.getInstance(context).recordDao()
        // A draft is stored under "draft:" followed by the session key.
        val record = dao.findByKey("draft:a")!!
        // A copy whose cells include a non-number fails to restore and must not leave its colour
        // in the session.
        dao.insert(record.copy(id = 0, entryKey = "bad", cellsData = "0,5,x,7,0,0", currentColorCode = colour))
        val untouched = session("a")
        assertFalse(store.restoreRecord(context, "bad", untouched))
        assertEquals("H7", untouched.currentColorCode)

        // Unknown colour and tool names still restore. They fall back to H7 and BRUSH, not to the
        // session's own BUCKET.
        dao.insert(record.copy(id = 0, entryKey = "odd", currentColorCode = "Z999", currentTool = "LASSO"))
        val fallback = session("a").apply { currentTool = PinduoEditorTool.BUCKET }
        assertTrue(store.restoreRecord(context, "odd", fallback))
        assertEquals("H7", fallback.currentColorCode)
        assertEquals(PinduoEditorTool.BRUSH, fallback.currentTool)
    }

    @Test
    fun draftsKeepOneRowPerSessionAndWorksAddEntries() = runBlocking {
        val a = session("a")
        // Saving the same session again returns the same id, so each session key keeps a single
        // draft row.
        val id = store.saveDraft(context, a)
        val firstPreview = store.listDrafts(context).single().thumbnailPath
        later()
        a.cells[0] = 9
        assertEquals(id, store.saveDraft(context, a))
        val draft = store.listDrafts(context).single()
        // Each save writes a new preview file and deletes the previous one.
        assertFalse("old preview removed", File(firstPreview).exists())
        assertTrue(File(draft.thumbnailPath).exists())
        // The preview name comes from the title with the space and slash turned into underscores,
        // so "my bead/art" gives the prefix draft_my_bead_art_.
        assertTrue(draft.thumbnailPath, File(draft.thumbnailPath).name.startsWith("draft_my_bead_art_"))
        later()
        store.saveDraft(context, session("b", title = ""))
        // A blank title lists as 未命名, and the draft saved later comes first.
        assertEquals(listOf("未命名", "my bead/art"), store.listDrafts(context).map { it.title })

        // Works share the session key w yet add two rows, listed newest first.
        store.saveWork(context, session("w", title = "first"))
        later()
        store.saveWork(context, session("w", title = "second"))
        val works = store.listWorks(context)
        assertEquals(listOf("second", "first"), works.map { it.title })
        works.forEach { assertCard(it, it.title, EditStage.WORK) }
        // A work card keeps the session's image path and its 2 by 3 size.
        assertEquals(listOf(image, 2, 3), works[0].let { listOf(it.imagePath, it.rows, it.cols) })
        assertCard(draft, "my bead/art", EditStage.DRAFT)
    }

    @Test
    fun recordsRenameToTheTopAndDeleteWithTheirPreview() = runBlocking {
        store.saveWork(context, session("w", title = "first"))
        later()
        store.saveWork(context, session("w", title = "second"))
        // listWorks is newest first, so the destructuring names the later save first.
        val (second, first) = store.listWorks(context)
        later()
        // After the rename, the renamed work lists ahead of the later-saved one. A key with no
        // record returns false.
        assertTrue(store.renameRecord(context, first.recordKey, "renamed"))
        assertEquals(listOf("renamed", "second"), store.listWorks(context).map { it.title })
        assertFalse(store.renameRecord(context, "work:none", "x"))

        // Deleting also removes the preview file, and a second delete of the same key returns
        // false.
        assertTrue(store.deleteRecord(context, second.recordKey))
        assertFalse(File(second.thumbnailPath).exists())
        assertEquals(listOf(first.recordKey), store.listWorks(context).map { it.recordKey })
        assertFalse(store.deleteRecord(context, second.recordKey))
    }

    @Test
    fun favouritesToggleListRenameAndDelete() = runBlocking {
        val other = "pinduo/types/trend_1.png"
        // A favourite is keyed by its image path. Toggling a new path adds it and returns true.
        assertTrue(store.toggleFavorite(context, "Red", image))
        later()
        assertTrue(store.toggleFavorite(context, "", other))
        val favourites = store.listFavorites(context)
        assertEquals(listOf(other, image), favourites.map { it.recordKey })
        assertCard(favourites[0], "未命名", null)
        // For a favourite, both the image and the preview are the image path itself.
        assertEquals(listOf(other, other), favourites[0].let { listOf(it.imagePath, it.thumbnailPath) })
        assertEquals(setOf(other, image), store.listFavoritePaths(context))

        assertTrue(store.renameFavorite(context, image, "Ruby"))
        assertEquals("Ruby", store.listFavorites(context)[1].title)
        assertFalse(store.renameFavorite(context, "none.png", "x"))

        // Toggling a path that is already a favourite removes it and returns false.
        assertFalse("second toggle removes", store.toggleFavorite(context, "", other))
        assertTrue(store.deleteFavorite(context, image))
        assertFalse(store.deleteFavorite(context, image))
        assertTrue(store.listFavorites(context).isEmpty())
    }

    @Test
    fun versionOneFileIsMigrated() = runBlocking {
        // The file is built by hand with plain SQLite, holding the version-1 table and one work
        // row, before the store first opens it.
        val file = context.getDatabasePath("beads_editor_records.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE beads_editor_records (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, entryKey TEXT NOT NULL, " +
                    "kind TEXT NOT NULL, sessionKey TEXT NOT NULL, title TEXT NOT NULL, imageAssetPath TEXT NOT NULL, " +
                    "rows INTEGER NOT NULL, cols INTEGER NOT NULL, cellsData TEXT NOT NULL, currentColorCode TEXT NOT NULL, " +
                    "currentTool TEXT NOT NULL, boardZoom REAL NOT NULL, boardOffsetX REAL NOT NULL, boardOffsetY REAL NOT NULL, " +
                    "previewPath TEXT NOT NULL, createdAt INTEGER NOT NULL, updatedAt INTEGER NOT NULL)"
            )
            db.execSQL(
                "INSERT INTO beads_editor_records VALUES (7, 'work:old:1', 'work', 'old', 'old work', ?, 2, 3, " +
                    "'0,1,0,1,0,1', 'H7', 'BRUSH', 1, 0, 0, '', 1, 1)", arrayOf(image)
            )
            // Marking the file as version 1 makes the store upgrade it on first open.
            db.version = 1
        }
        assertEquals(listOf("old work"), store.listWorks(context).map { it.title })
        val restored = session("old")
        assertTrue(store.restoreRecord(context, "work:old:1", restored))
        // The stored cells 0,1,0,1,0,1 hold three non-zero values.
        assertEquals(3, restored.filledCellCount)
        // Favourites must still work on the upgraded file.
        assertTrue(store.toggleFavorite(context, "Red", image))
        assertEquals(setOf(image), store.listFavoritePaths(context))
    }
}
