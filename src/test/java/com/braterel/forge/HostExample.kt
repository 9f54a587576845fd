/*
 * Drives the steps widget and the app icon module end to end, reporting through stdout and PNG
 * files under target/example. The widget is placed once through Robolectric's widget manager
 * shadow and printed. It then gets the -D values through the provider's preferences, is refreshed
 * and printed again from the same id, and is drawn into widget.png. The icon half reads the four
 * aliases' states, optionally enables -Dicon and disables the rest, then pins a shortcut from
 * -Dimage and saves its icon.
 */
package com.braterel.forge

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.braterel.forge.appicon.AtlasAppIconModule
import com.braterel.forge.widget.R
import com.braterel.forge.widget.StepsWidgetProvider
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: does the hosts' part on Robolectric's phone, as the launcher and the app for the steps
 * widget and as Expo's runtime (stubs/) for AtlasAppIconModule, and prints what they get. Its input
 * is system properties: -Dsteps -Dtarget -Dday -Daccent, -Dicon, -Dimage -Dlabel -Did; what is not
 * given is left out. Its name keeps it out of Surefire's default tests: run it with -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostExample {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A relative path, so files land under the working directory; it is created with the instance,
     * so write() never has to.
     */
    private val out = File("target/example").apply { mkdirs() }

    /**
     * Null when the property is not set, which the ?.let calls below use to skip that input.
     */
    private fun arg(name: String): String? = System.getProperty(name)

    @Test
    fun run() {
        widget()
        appIcon()
    }

    private fun widget() {
        val launcher = shadowOf(AppWidgetManager.getInstance(context))
        val id = launcher.createWidget(StepsWidgetProvider::class.java, R.layout.forge_steps_widget)
        // Drawn before any -D value is written, so it shows what the preferences already hold; on
        // a fresh run the tests show the neutral state.
        show("widget placed by the launcher", launcher.getViewFor(id))

        // The block is Kotlin's apply on the editor, and commit() writes synchronously, so
        // refresh() reads the new values; with no clear(), keys not given keep their old value.
        context.getSharedPreferences(StepsWidgetProvider.PREFS, Context.MODE_PRIVATE).edit().apply {
            arg("steps")?.let { putInt(StepsWidgetProvider.KEY_STEPS, it.toInt()) }
            arg("target")?.let { putInt(StepsWidgetProvider.KEY_TARGET, it.toInt()) }
            arg("day")?.let { putString(StepsWidgetProvider.KEY_DAY, it) }
            arg("accent")?.let { putString(StepsWidgetProvider.KEY_ACCENT, it) }
        }.commit()
        StepsWidgetProvider.refresh(context)
        val view = launcher.getViewFor(id)
        show("widget after the app's refresh", view)

        val side = 440
        val exactly = View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY)
        // The launcher's view is not laid out; measuring it EXACTLY at 440 and laying it out at
        // 0,0–440,440 matches the 440x440 bitmap it is drawn into.
        view.measure(exactly, exactly)
        view.layout(0, 0, side, side)
        write(Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }, "widget.png")
    }

    private fun show(title: String, view: View) {
        fun text(id: Int) = view.requireViewById<TextView>(id).text
        println("$title:")
        println("  steps “${text(R.id.forge_widget_steps)}”, target “${text(R.id.forge_widget_target)}”, " +
            "freshness “${text(R.id.forge_widget_freshness)}”")
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF2196F3 prints as #2196F3.
        println("  gauge ${view.requireViewById<ProgressBar>(R.id.forge_widget_progress).progress} %, accent " +
            "#%06X".format(0xFFFFFF and view.requireViewById<TextView>(R.id.forge_widget_label).currentTextColor))
        // Each show() taps once, and nextStartedActivity removes the start it returns, so the
        // second show() reports its own tap.
        view.requireViewById<View>(R.id.forge_widget_root).performClick()
        println("  a tap starts ${shadowOf(context).nextStartedActivity}")
    }

    private fun appIcon() {
        // appContext is lateinit in Module, so it is set before the first call.
        val module = AtlasAppIconModule().apply { appContext = AppContext(context) }
        // Only CodedException is caught and printed as code and message; anything else, such as an
        // unknown function name, ends the run.
        fun call(name: String, vararg args: Any?) = try {
            println("$name: ${module.call(name, *args)}")
        } catch (e: CodedException) {
            println("$name: ${e.code} ${e.message}")
        }
        val aliases = listOf(".AtlasIconForge", ".AtlasIconGlobeBlanc", ".AtlasIconGlobeOrange", ".AtlasIconMains")
        call("getAliasStates", aliases)
        arg("icon")?.let { icon ->
            val others = aliases - icon
            // With -Dicon=.AtlasIconMains the names become Mains, Forge, GlobeBlanc, GlobeOrange
            // and the states 1, 2, 2, 2: the chosen alias is enabled and every other disabled,
            // matched by position.
            call("applyAliasStates", listOf(icon) + others, listOf(1) + others.map { 2 })
            call("getAliasStates", aliases)
            println("launcher entry: ${context.packageManager.getLaunchIntentForPackage(context.packageName)}")
        }
        call("isPinShortcutSupported")
        arg("image")?.let { image ->
            call("requestPinShortcut", image, arg("label") ?: "Atlas", arg("id") ?: "atlas-example")
            // Every pinned shortcut is written to the same file name, so with several only the
            // last remains.
            for (shortcut in context.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts) {
                println("pinned: id ${shortcut.id}, label “${shortcut.shortLabel}”, ${shortcut.intent}")
                write(shortcut.icon!!.bitmap!!, "shortcut-icon.png")
            }
        }
    }

    private fun write(bitmap: Bitmap, name: String) {
        val file = File(out, name)
        // PNG is lossless, so the quality 100 is ignored; use() closes the stream even if compress
        // fails.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.path}")
    }
}
