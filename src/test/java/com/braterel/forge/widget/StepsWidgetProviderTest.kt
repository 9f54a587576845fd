/*
 * Checks what StepsWidgetProvider draws from its preferences, as Robolectric's widget manager
 * shows it: numbers, gauge, freshness label, accent colour and the tap. save() replaces all four
 * keys and leaves out any given as null. place() then adds a widget that the provider draws at
 * once. refresh() is checked against widgets placed earlier.
 */
package com.braterel.forge.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class StepsWidgetProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val launcher = shadowOf(AppWidgetManager.getInstance(context))
    /**
     * ISO yyyy-MM-dd, the form the day is saved in, as "2020-07-14" below is too.
     */
    private val today = LocalDate.now().toString()

    private fun save(steps: Int?, target: Int?, day: String?, accent: String? = null) {
        // clear() comes first, so a key given as null is absent rather than left over from an
        // earlier save; commit() writes before the widget reads.
        context.getSharedPreferences(StepsWidgetProvider.PREFS, Context.MODE_PRIVATE).edit().clear().apply {
            steps?.let { putInt(StepsWidgetProvider.KEY_STEPS, it) }
            target?.let { putInt(StepsWidgetProvider.KEY_TARGET, it) }
            day?.let { putString(StepsWidgetProvider.KEY_DAY, it) }
            accent?.let { putString(StepsWidgetProvider.KEY_ACCENT, it) }
        }.commit()
    }

    private fun place() = launcher.createWidget(StepsWidgetProvider::class.java, R.layout.forge_steps_widget)

    /** The widget as the launcher shows it, placed after [save]. */
    private fun shown(steps: Int?, target: Int?, day: String?, accent: String? = null): View {
        save(steps, target, day, accent)
        return launcher.getViewFor(place())
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()
    private val View.texts
        get() = listOf(R.id.forge_widget_steps, R.id.forge_widget_target, R.id.forge_widget_freshness).map { text(it) }
    private val View.gauge get() = requireViewById<ProgressBar>(R.id.forge_widget_progress)
    /**
     * Also asserts that the gauge tint equals the label colour, so every accent check covers both.
     */
    private val View.accent
        get() = requireViewById<TextView>(R.id.forge_widget_label).currentTextColor.also {
            assertEquals(it, gauge.progressTintList!!.defaultColor)
        }

    @Test
    fun placedWidgetShowsTheSavedDay() {
        val view = shown(8200, 10000, today, "#2196F3")

        // Thousands are split by a narrow no-break space (U+202F); 8200 of 10000 gives 82 %.
        assertEquals(listOf("8\u202F200", "/ 10\u202F000", "aujourd’hui"), view.texts)
        assertEquals(82, view.gauge.progress)
        assertEquals(Color.parseColor("#2196F3"), view.accent)
        view.requireViewById<View>(R.id.forge_widget_root).performClick()
        val started = shadowOf(context).nextStartedActivity
        assertEquals("com.braterel.forge.MainActivity", started.component!!.className)
    }

    @Test
    fun refreshRedrawsEveryPlacedWidget() {
        StepsWidgetProvider.refresh(context) // none placed: nothing to draw, nothing thrown

        save(100, 1000, today)
        val ids = listOf(place(), place())
        // Both widgets were drawn with 100, so only refresh can make them show 5 000.
        save(5000, 10000, today)
        StepsWidgetProvider.refresh(context)

        for (id in ids) {
            assertEquals("5\u202F000", launcher.getViewFor(id).text(R.id.forge_widget_steps))
        }
    }

    @Test
    fun neutralStateWhileNoCountOrDayIsSaved() {
        // A missing count or a missing day each gives the neutral state, even with a target saved.
        for (view in listOf(shown(null, 10000, today), shown(4000, 10000, null))) {
            assertEquals(listOf("—", "", "ouvre Atlas"), view.texts)
            assertEquals(0, view.gauge.progress)
        }
    }

    @Test
    fun gaugeAndTargetRules() {
        // A target of 0 shows "pas" and an empty gauge; 25000 of 10000 is 250 %, capped at 100.
        val noTarget = shown(4000, 0, today)
        assertEquals("pas", noTarget.text(R.id.forge_widget_target))
        assertEquals(0, noTarget.gauge.progress)
        assertEquals(100, shown(25000, 10000, today).gauge.progress)
    }

    @Test
    fun freshnessLabels() {
        val yesterday = LocalDate.now().minusDays(1).toString()
        assertEquals("hier", shown(1, 10, yesterday).text(R.id.forge_widget_freshness))
        assertEquals("14 juil.", shown(1, 10, "2020-07-14").text(R.id.forge_widget_freshness))
        // Yesterday reads "hier", an older ISO date reads as a short French date, and a day that
        // is not a date is shown as saved.
        assertEquals("hier soir", shown(1, 10, "hier soir").text(R.id.forge_widget_freshness))
    }

    @Test
    fun missingUnparseableOrEmptyAccentFallsBackToOrange() {
        // Absent, unreadable and empty accents all give #FF9800.
        for (accent in listOf(null, "bleu", "")) {
            assertEquals(Color.parseColor("#FF9800"), shown(1, 10, today, accent).accent)
        }
    }
}
