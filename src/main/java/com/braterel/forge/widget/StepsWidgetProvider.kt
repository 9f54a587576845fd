/*
 * Draws a home-screen widget showing a stored step count, a target, a progress bar and a freshness
 * label, all read from one SharedPreferences file. Both the system-driven onUpdate and the static
 * refresh go through buildViews. buildViews reads the preferences again on every call, so code
 * that writes the keys only needs to call refresh afterwards. When the package has a launch
 * intent, tapping the widget opens that activity.
 */
package com.braterel.forge.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import java.text.NumberFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Widget « Pas » : affiche le nombre de pas, la cible, une jauge et une étiquette
 * de fraîcheur, lus depuis les SharedPreferences [PREFS]. L'accent ([KEY_ACCENT])
 * teinte le libellé et la jauge. Tant qu'aucun pas n'est enregistré, le widget
 * montre l'état neutre « — » + « ouvre Atlas ».
 */
class StepsWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // The views are built once and pushed to every id, because all instances show the same
        // data.
        val views = buildViews(context)
        for (id in appWidgetIds) {
            appWidgetManager.updateAppWidget(id, views)
        }
    }

    companion object {
        const val PREFS = "forge.widget.steps"
        const val KEY_STEPS = "steps"
        const val KEY_TARGET = "target"
        const val KEY_DAY = "day"
        const val KEY_ACCENT = "accent"

        private const val DEFAULT_ACCENT = "#FF9800"

        private val DAY_LABEL: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM", Locale.FRANCE)

        /** Redessine toutes les instances du widget à partir des valeurs enregistrées. */
        fun refresh(context: Context) {
            // Returns quietly when no widget manager is available.
            val awm = AppWidgetManager.getInstance(context) ?: return
            val component = ComponentName(context, StepsWidgetProvider::class.java)
            val ids = awm.getAppWidgetIds(component)
            // With no placed instances, it skips reading preferences and building views.
            if (ids.isEmpty()) return
            awm.updateAppWidget(ids, buildViews(context))
        }

        /**
         * A null value falls back to the default accent, and so does any string parseColor
         * rejects, so a bad stored colour never breaks the widget update.
         */
        private fun parseAccent(raw: String?): Int =
            try {
                Color.parseColor(raw ?: DEFAULT_ACCENT)
            } catch (_: RuntimeException) { // "" throws StringIndexOutOfBoundsException
                Color.parseColor(DEFAULT_ACCENT)
            }

        fun buildViews(context: Context): RemoteViews {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // A value of -1 means no count was ever stored; together with a missing day it selects
            // the neutral state below.
            val steps = prefs.getInt(KEY_STEPS, -1)
            // A value of 0 means the target is unknown, which blanks the target text and the gauge
            // further down.
            val target = prefs.getInt(KEY_TARGET, 0)
            val day = prefs.getString(KEY_DAY, null)
            val accent = parseAccent(prefs.getString(KEY_ACCENT, DEFAULT_ACCENT))

            val views = RemoteViews(context.packageName, R.layout.forge_steps_widget)
            val numberFormat = NumberFormat.getIntegerInstance(Locale.FRANCE)

            // Accent : libellé + teinte de la jauge (Android 12 et plus).
            views.setTextColor(R.id.forge_widget_label, accent)
            // RemoteViews.setColorStateList exists only from API 31, so older devices keep the
            // layout's own tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views.setColorStateList(
                    R.id.forge_widget_progress,
                    "setProgressTintList",
                    ColorStateList.valueOf(accent),
                )
            }

            // A missing count or a missing day each give the neutral state, so a count stored
            // without its day is never shown.
            if (steps < 0 || day == null) {
                // Aucun pas enregistré : état neutre.
                views.setTextViewText(R.id.forge_widget_steps, "—")
                views.setTextViewText(R.id.forge_widget_target, "")
                views.setTextViewText(R.id.forge_widget_freshness, "ouvre Atlas")
                views.setProgressBar(R.id.forge_widget_progress, 100, 0, false)
            } else {
                views.setTextViewText(R.id.forge_widget_steps, numberFormat.format(steps))
                views.setTextViewText(
                    R.id.forge_widget_target,
                    if (target > 0) "/ ${numberFormat.format(target)}" else "pas",
                )
                views.setTextViewText(R.id.forge_widget_freshness, freshnessLabel(day))
                // Cible inconnue → jauge à 0.
                val percent = if (target > 0) {
                    ((steps.toLong() * 100L) / target.toLong()).coerceIn(0, 100).toInt()
                } else {
                    0
                }
                views.setProgressBar(R.id.forge_widget_progress, 100, percent, false)
            }

            // Tap → ouvre l'activité de lancement de l'application.
            val launch = context.packageManager
                .getLaunchIntentForPackage(context.packageName)
            // Without a launch intent, no click handler is attached.
            if (launch != null) {
                // When the launch entry resolves to an activity alias, the class name is rewritten
                // to the alias's targetActivity; otherwise the resolved name is used.
                val info = launch.resolveActivityInfo(context.packageManager, 0)
                if (info != null) {
                    launch.setClassName(
                        context.packageName,
                        info.targetActivity ?: info.name,
                    )
                }
                // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent and
                // replaces its extras on each build.
                val pending = PendingIntent.getActivity(
                    context,
                    0,
                    launch,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                views.setOnClickPendingIntent(R.id.forge_widget_root, pending)
            }
            return views
        }

        /** « aujourd'hui » / « hier » / « 14 juil. » depuis le `LocalDate` ISO enregistré. */
        private fun freshnessLabel(storedDay: String): String {
            val storedDate = try {
                // The value is expected as ISO yyyy-MM-dd; anything unparsable is shown verbatim
                // as the label.
                LocalDate.parse(storedDay)
            } catch (_: Exception) {
                return storedDay
            }
            // The date is compared with today in the system default zone, so the label only
            // changes when the widget is rebuilt.
            val today = LocalDate.now()
            // Dates two or more days back, or in the future, are formatted with DAY_LABEL as the
            // day and an abbreviated French month.
            return when (storedDate) {
                today -> "aujourd’hui"
                today.minusDays(1) -> "hier"
                else -> storedDate.format(DAY_LABEL)
            }
        }
    }
}
