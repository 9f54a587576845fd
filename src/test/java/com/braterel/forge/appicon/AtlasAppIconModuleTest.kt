/*
 * Checks AtlasAppIconModule through the stub runtime's call(), against Robolectric's package and
 * shortcut managers. It covers alias states read back and switched, the launcher entry that
 * follows, pin support, the pinned shortcut's cropped icon and the error codes. Each test gets a
 * new instance and a fresh Robolectric application, so alias states start from the manifest and no
 * shortcut is pinned.
 */
package com.braterel.forge.appicon

import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AtlasAppIconModuleTest {
    private val context = RuntimeEnvironment.getApplication()
    private val module = AtlasAppIconModule().apply { appContext = AppContext(context) }
    private val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
    private val shortcuts = shadowOf(shortcutManager)
    /**
     * States are read and applied by position in this list.
     */
    private val aliases =
        listOf(".AtlasIconForge", ".AtlasIconGlobeBlanc", ".AtlasIconGlobeOrange", ".AtlasIconMains")

    private fun states() = module.call("getAliasStates", aliases)

    /**
     * Passes only when call throws a CodedException, and then compares just its code.
     */
    private fun assertCode(code: String, call: () -> Unit) =
        assertEquals(code, assertThrows(CodedException::class.java, call).code)

    /** A 1200x800 PNG: red 200 px bands left and right of a green centred 800 px square. */
    private fun photo(): File {
        val bitmap = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.RED)
            clipRect(200, 0, 1000, 800)
            drawColor(Color.GREEN)
        }
        return File(context.cacheDir, "photo.png").apply {
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun getAliasStatesGivesManifestDefaults() {
        // The manifest enables only the first alias.
        assertEquals(listOf(true, false, false, false), states())
    }

    @Test
    fun applyAliasStatesSwitchesTheLauncherIcon() {
        // State codes per alias: 1 enables and 2 disables, so only GlobeOrange is left on.
        module.call("applyAliasStates", aliases, listOf(2, 2, 1, 2))

        assertEquals(listOf(false, false, true, false), states())
        val pm = context.packageManager
        val launch = pm.getLaunchIntentForPackage(context.packageName)!!
        assertEquals("com.braterel.forge.AtlasIconGlobeOrange", launch.component!!.className)
        // The launcher's entry now resolves to that alias and carries its mipmap as icon.
        assertEquals(R.mipmap.atlas_icon_globe_orange, launch.resolveActivityInfo(pm, 0).icon)

        // 0 returns every alias to its manifest default, undoing the switch.
        module.call("applyAliasStates", aliases, listOf(0, 0, 0, 0))
        assertEquals(listOf(true, false, false, false), states())
    }

    @Test
    fun isPinShortcutSupportedFollowsTheShortcutManager() {
        // Robolectric reports pin support until the shadow is told otherwise.
        assertEquals(true, module.call("isPinShortcutSupported"))
        shortcuts.setIsRequestPinShortcutSupported(false)
        assertEquals(false, module.call("isPinShortcutSupported"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun requestPinShortcutPinsTheCentredCrop() {
        assertEquals(true, module.call("requestPinShortcut", "file://${photo().path}", "Photo", "photo-1"))

        val pinned = shortcutManager.pinnedShortcuts.single()
        assertEquals("photo-1", pinned.id)
        assertEquals("Photo", pinned.shortLabel)
        assertEquals("com.braterel.forge.MainActivity", pinned.intent!!.component!!.className)
        val icon = pinned.icon!!.bitmap
        assertEquals(432 to 432, icon.width to icon.height)
        // In the 432 px icon, black sits 146 px from the centre (216) on both axes and green sits
        // 141 px from it. So the crop fills a centred area close to 288 px across, on black. No
        // red band shows, so only the photo's central square is used.
        for ((x, y) in listOf(70 to 216, 216 to 70, 362 to 216, 216 to 362)) {
            assertEquals(Color.BLACK, icon.getPixel(x, y))
        }
        for ((x, y) in listOf(75 to 216, 216 to 75, 357 to 216, 216 to 357, 216 to 216)) {
            assertEquals(Color.GREEN, icon.getPixel(x, y))
        }
    }

    @Test
    fun aliasErrors() {
        // A full class name rather than one of the aliases is refused.
        assertCode("ERR_ALIAS") { module.call("getAliasStates", listOf("com.braterel.forge.MainActivity")) }
        assertCode("ERR_ALIAS") { module.call("applyAliasStates", listOf(".AtlasIconMains", ".AtlasIconForge"), listOf(1)) }
        // The refused apply, which gave two names for one state, left every alias as it was.
        assertEquals(listOf(true, false, false, false), states())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pinErrors() {
        val unreadable = File(context.cacheDir, "notes.png").apply { writeText("not an image") }
        // The unreadable file fails with ERR_IMAGE while pinning is still supported.
        assertCode("ERR_IMAGE") { module.call("requestPinShortcut", unreadable.path, "Notes", "notes") }

        shortcuts.setIsRequestPinShortcutSupported(false)
        // Without pin support the call returns false and pins nothing, rather than throwing.
        assertEquals(false, module.call("requestPinShortcut", photo().path, "Photo", "photo-1"))
        assertTrue(shortcutManager.pinnedShortcuts.isEmpty())
    }
}
