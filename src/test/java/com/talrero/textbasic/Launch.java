/*
 * Runs the app under Robolectric on a 360 by 640 dp xhdpi screen and saves two PNGs: the
 * activity's decor view after setup, and a widget created for TextCanvasWidget with the widget
 * layout. The widget gets size options, is measured and laid out by hand, then drawn through the
 * same save helper.
 */
package com.talrero.textbasic;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.talrero.textbasic.widget.TextCanvasWidget;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: does what the phone does, starting MainActivity and placing one widget, and saves what
 * each shows to target/screen.png and target/widget.png. Run with mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void launch() throws Exception {
        // setup takes the activity through create, start, resume and visible, so the decor view is
        // laid out and has a size to draw at.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(activity.getWindow().getDecorView(), "target/screen.png");

        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        int id = shadowOf(manager).createWidget(TextCanvasWidget.class, R.layout.widget);
        Bundle options = new Bundle();
        // Options are in dp: 360 by 180 dp at xhdpi, two pixels per dp, is 720 by 360 pixels, the
        // size measured below.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 360);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 180);
        manager.updateAppWidgetOptions(id, options);
        View widget = shadowOf(manager).getViewFor(id);
        // The widget view has no parent to lay it out, so it is measured and laid out here;
        // otherwise its width and height stay 0 and createBitmap throws.
        widget.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 720, 360);
        save(widget, "target/widget.png");
    }

    private static void save(View view, String path) throws Exception {
        // The view's laid-out size sets the bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 is ignored; the target directory must already
            // exist, or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
