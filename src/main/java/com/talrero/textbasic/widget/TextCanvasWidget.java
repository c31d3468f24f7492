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
    public final RemoteViews buildRemoteViews(Context context, int[] iArr, Pair<Integer, Integer> intPair) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        // A null size pair is passed on to the renderer as is, as onUpdate does.
        remoteViews.setImageViewBitmap(R.id.drawing_board, QuoteImage.Renderer.createQuoteBitmap(context, false, intPair, 2));
        Intent intent = new Intent(context, TextCanvasWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, iArr);
        // A new request code for each build keeps one widget's pending intent from replacing
        // another's.
        remoteViews.setOnClickPendingIntent(R.id.refresh_button, PendingIntent.getBroadcast(context, Random.Default.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int i, Bundle bundle) {
        int i2;
        int i3;
        super.onAppWidgetOptionsChanged(context, appWidgetManager, i, bundle);
        // A null options bundle gives 0 for both maximum width and height.
        if (bundle == null) {
            i2 = 0;
        } else {
            i2 = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        }
        if (bundle == null) {
            i3 = 0;
        } else {
            i3 = bundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        }
        if (context != null) {
            // The refresh intent targets only this widget id.
            RemoteViews buildRemoteViews = buildRemoteViews(context, new int[]{i}, new Pair<>(Integer.valueOf(i2), Integer.valueOf(i3)));
            if (appWidgetManager != null) {
                appWidgetManager.updateAppWidget(i, buildRemoteViews);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(iArr, AppWidgetManager.EXTRA_APPWIDGET_IDS);
        for (int i : iArr) {
            // Every widget gets the full id list, so its refresh button updates all widgets.
            appWidgetManager.updateAppWidget(i, buildRemoteViews(context, iArr, (Pair<Integer, Integer>) null));
        }
    }
}
