/*
 * Home-screen widget provider that shows a generated quote bitmap and a refresh button.
 * buildRemoteViews renders the bitmap, optionally at a given size, and makes the button send this
 * provider an update broadcast for the given ids. That broadcast returns through onUpdate and
 * rebuilds the views. onUpdate builds without a size, while onAppWidgetOptionsChanged builds with
 * the new maximum width and height.
 */
package com.talrero.textbasic.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.RemoteViews;

import com.talrero.textbasic.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import quote.QuoteImage;

public final class TextCanvasWidget extends AppWidgetProvider {
    /**
     * size may be null, as onUpdate passes it, and is handed to the renderer unchanged.
     */
    public final RemoteViews buildRemoteViews(Context context, int[] appWidgetIds, Pair<Integer, Integer> size) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        remoteViews.setImageViewBitmap(R.id.drawing_board, QuoteImage.Renderer.createQuoteBitmap(context, false, size, 2));
        Intent intent = new Intent(context, TextCanvasWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // A new request code for each build keeps one widget's pending intent from replacing
        // another's.
        remoteViews.setOnClickPendingIntent(R.id.refresh_button, PendingIntent.getBroadcast(context, Random.Default.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        int maxWidth;
        int maxHeight;
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Missing options give 0 for both sizes. Bundle.getInt also returns 0 for an absent key.
        if (newOptions == null) {
            maxWidth = 0;
        } else {
            maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        }
        if (newOptions == null) {
            maxHeight = 0;
        } else {
            maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        }
        // A null context builds nothing. A null manager still builds the views but never applies
        // them.
        if (context != null) {
            RemoteViews remoteViews = buildRemoteViews(context, new int[]{appWidgetId}, new Pair<>(maxWidth, maxHeight));
            if (appWidgetManager != null) {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        // Each id gets its own build and a fresh bitmap. Every refresh button carries the whole id
        // array, so one tap refreshes all widgets in that batch.
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context, appWidgetIds, null));
        }
    }
}
