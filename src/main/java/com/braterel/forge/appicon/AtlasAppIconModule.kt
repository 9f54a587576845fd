/*
 * Exposes Expo calls to JavaScript that read and switch the enabled state of launcher activity
 * aliases, and that pin a home-screen shortcut whose icon is built from an image file. Every alias
 * name goes through component(), which resolves it against the package and rejects other names
 * before any PackageManager call. isEnabled reports the effective state and falls back to the
 * manifest when no runtime setting exists. requestPinShortcut crops the image to a centred square,
 * draws it into a 432px adaptive bitmap and points the shortcut at the activity found by
 * mainActivityClass.
 */
package com.braterel.forge.appicon

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.net.Uri

import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import kotlin.math.min

class AtlasAppIconModule : Module() {
    /**
     * Each access re-reads the React context and throws once it is lost, so calls made after
     * teardown fail instead of running without a context.
     */
    private val context: Context
        get() = appContext.reactContext ?: throw Exceptions.ReactContextLost()

    private fun component(alias: String): ComponentName {
        val pkg = context.packageName
        // Accepte un alias relatif (préfixé par ".") ou un nom complet.
        val fqn = if (alias.startsWith(".")) pkg + alias else alias
        // Example: with package com.x, ".AtlasIconRed" becomes com.x.AtlasIconRed and passes,
        // while "com.x.MainActivity" is rejected. This is only a prefix test, so any class name
        // starting with AtlasIcon passes.
        if (!fqn.startsWith("$pkg.AtlasIcon")) {
            throw CodedException("ERR_ALIAS", "Alias inconnu : $alias", null)
        }
        return ComponentName(pkg, fqn)
    }

    private fun isEnabled(cn: ComponentName): Boolean {
        val pm = context.packageManager
        val state = pm.getComponentEnabledSetting(cn)
        return when (state) {
            // DEFAULT means nothing was set at runtime, so the manifest's enabled flag decides.
            // MATCH_DISABLED_COMPONENTS lets a manifest-disabled alias still resolve, and a name
            // that is not found counts as disabled.
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> {
                // Default = le manifest fait foi.
                try {
                    pm.getActivityInfo(cn, PackageManager.MATCH_DISABLED_COMPONENTS).enabled
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            }
            else -> state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        }
    }

    private fun mainActivityClass(): String {
        val pm = context.packageManager
        val launch = pm.getLaunchIntentForPackage(context.packageName)
        val info = launch?.resolveActivityInfo(pm, 0)
        // targetActivity is preferred because the launch intent may resolve to an alias rather
        // than the real activity. Without a launch intent, the fallback is <package>.MainActivity.
        return info?.targetActivity
            ?: info?.name
            ?: "${context.packageName}.MainActivity"
    }

    override fun definition() = ModuleDefinition {
        Name("AtlasAppIcon")

        // État réel des aliases, index aligné sur la liste reçue.
        AsyncFunction("getAliasStates") { aliases: List<String> ->
            aliases.map { isEnabled(component(it)) }
        }

        // Applique l'état voulu. 1 = ENABLED, 2 = DISABLED, autre = DEFAULT.
        AsyncFunction("applyAliasStates") { aliases: List<String>, states: List<Int> ->
            if (aliases.size != states.size) {
                throw CodedException("ERR_ALIAS", "Listes de tailles différentes", null)
            }
            val pm = context.packageManager
            // Each alias is validated inside the loop, so an invalid name throws after the earlier
            // aliases have already been changed.
            aliases.zip(states).map { (alias, state) ->
                val newState = when (state) {
                    1 -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    2 -> PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    else -> PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                }
                pm.setComponentEnabledSetting(
                    component(alias),
                    newState,
                    PackageManager.DONT_KILL_APP, // ne tue pas l'app
                )
            }
            Unit
        }

        // API 26+.
        SyncFunction("isPinShortcutSupported") {
            // Returns false rather than throwing when the service is unavailable.
            context.getSystemService(ShortcutManager::class.java)?.isRequestPinShortcutSupported ?: false
        }

        AsyncFunction("requestPinShortcut") { uri: String, label: String, shortcutId: String ->
            val sm = context.getSystemService(ShortcutManager::class.java)
            if (sm == null || !sm.isRequestPinShortcutSupported) {
                false
            } else {
                // crop carré centré + rendu adaptatif 108dp à 432px (×4 densité).
                val path = Uri.parse(uri).path ?: uri
                val src = BitmapFactory.decodeFile(path)
                    ?: throw CodedException("ERR_IMAGE", "Image illisible", null)
                // Example: a 1200×800 image gives side 800, ox 200 and oy 0, so the middle 800×800
                // square is used.
                val side = min(src.width, src.height)
                val ox = (src.width - side) / 2
                val oy = (src.height - side) / 2
                val full = 432
                // With an inset of 72, the destination is 72..360, a 288px square. The margin
                // around it stays black.
                val inset = full / 6 // zone visible centrale adaptative (2/3 du total, marge 72px)
                val out = Bitmap.createBitmap(full, full, Bitmap.Config.ARGB_8888)
                Canvas(out).apply {
                    drawColor(android.graphics.Color.BLACK)
                    drawBitmap(
                        src,
                        Rect(ox, oy, ox + side, oy + side),
                        Rect(inset, inset, full - inset, full - inset),
                        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG),
                    )
                }
                // The source bitmap is no longer needed once it has been drawn into out.
                src.recycle()
                val intent = Intent(Intent.ACTION_MAIN)
                    .setClassName(context.packageName, mainActivityClass())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val pin = ShortcutInfo.Builder(context, shortcutId)
                    .setShortLabel(label)
                    .setLongLabel(label)
                    .setIcon(Icon.createWithAdaptiveBitmap(out))
                    .setIntent(intent)
                    .build()
                // Passing a null callback means no result intent is sent. The call's return value
                // becomes the function's result.
                sm.requestPinShortcut(pin, null)
            }
        }
    }
}
