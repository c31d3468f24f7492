/*
 * Renders a quote onto a Bitmap from the saved settings. It picks the text (a fixed preview
 * string, a random quote, or the next quote in rotation) and works out the text, outline and
 * background colours, the font, the alignment and a 3x3 gravity position. It then draws either a
 * rounded bubble or a stroked or blurred outline, with the text on top. Each call can write the
 * bitmap size and the rotation counter back to preferences, so calls affect later ones.
 * buildBubblePath supplies the bubble shape through the shared instance, and alphaToHex supplies
 * the alpha digits of the background colour string.
 */
package quote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.Pair;

import com.talrero.textbasic.R;

import storage.SettingsStorage;

import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import kotlin.random.Random;
import kotlin.text.StringsKt;

public final class QuoteImage {

    public static final class Renderer {
        /**
         * Gravity 0 to 8 reads as a 3x3 grid: row gravity/3 is top, middle or bottom, and column
         * gravity%3 is left, centre or right. Values outside that range use the centre branches.
         */
        public static Bitmap createQuoteBitmap(Context context, boolean isPreview, Pair<Integer, Integer> size, int defaultsMask) {
            // defaultsMask is a default-argument mask: bit 2 clears isPreview, bit 4 drops size
            boolean preview = (defaultsMask & 2) == 0 && isPreview;
            size = ((defaultsMask & 4) != 0) ? null : size;

            String color;
            String text;
            String finalColor;
            int gravity;
            Paint.Align align;

            SettingsStorage settings = new SettingsStorage(context);

            int avgwidth, avgheight;
            final float outlinesize;
            final Pair<Integer, Integer> colorIds;
            Pair<Float, Float> textPos;
            Bitmap bmp;

            // A supplied size is stored and then read back, so later calls without size reuse it.
            // With nothing stored, both values default to 1 and the bitmap is 3 by 3 pixels.
            if (size != null) {
                SharedPreferences.Editor editor = settings.prefs.edit();
                editor.putInt("avgwidth", size.first);
                editor.putInt("avgheight", size.second);
                editor.apply();
                Log.d("ASDF", size.first + " + " + size.second);
            }
            avgwidth = settings.prefs.getInt("avgwidth", 1);
            avgheight = settings.prefs.getInt("avgheight", 1);

            // Stroke width for the outline styles and blur radius for the blurred style; defaults
            // to 8 px.
            outlinesize = settings.prefs.getFloat("outlinesize", 8F);
            if (preview) {
                // A preview is a fixed 1024x168 strip. Otherwise the size is three times the
                // stored averages: for example, 360x640 gives 1080x1920.
                bmp = Bitmap.createBitmap(1024, 168, Bitmap.Config.ARGB_8888);
            } else {
                Log.d("ASDFasdf", avgwidth + " + " + avgheight);
                bmp = Bitmap.createBitmap(avgwidth * 3, avgheight * 3,
                        Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bmp);

            if (preview) {
                text = context.getString(R.string.preview_text);
            } else {
                // Random mode picks any stored quote and throws NoSuchElementException when there
                // are none.
                if (settings.prefs.getBoolean("random", false)) {
                    List<String> quotes = settings.getQuotes();
                    if (quotes.isEmpty()) {
                        throw new NoSuchElementException("Collection is empty.");
                    }
                    text = quotes.get(Random.Default.nextInt(quotes.size()));
                } else {
                    int quoteCounter = settings.prefs.getInt("quotecounter", 0);
                    List<String> quotes = settings.getQuotes();
                    int nextIndex;
                    // The stored counter is the index shown last, and the next index wraps to 0 at
                    // the end. With 3 quotes, counter 2 gives 0 and counter 0 gives 1, so a first
                    // run with no stored counter shows index 1.
                    if (quoteCounter >= quotes.size() - 1) {
                        nextIndex = 0;
                    } else {
                        nextIndex = quoteCounter + 1;
                    }
                    settings.prefs.edit().putInt("quotecounter", nextIndex).apply();
                    text = quotes.get(nextIndex);
                }
                // A quote that is only whitespace is replaced by a resource string.
                if (StringsKt.isBlank(text)) {
                    text = context.getString(R.string.blank_quote);
                }
            }

            boolean inverted = settings.prefs.getBoolean("inverted", false);

            int transparency = settings.prefs.getInt("transparency", 100);

            // Inverting swaps the text and outline colour resources.
            if (inverted) {
                colorIds = new Pair<>(R.color.quote_dark, R.color.quote_light);
            } else {
                colorIds = new Pair<>(R.color.quote_light, R.color.quote_dark);
            }
            int currentTextColor = context.getColor(colorIds.first);
            int currentOutlineColor = context.getColor(colorIds.second);
            // Transparency is scaled by 5 into a percentage: 10 gives 50, and anything above 20
            // exceeds 100 and takes the opaque branch below. The default of 100 gives 500.
            int alphaPercent = transparency * 5;
            try {
                // The ARGB hex string loses its first two digits, which leaves RRGGBB for an
                // opaque colour: 0xFF112233 gives "FF112233" and then "112233".
                color = Integer.toHexString(currentOutlineColor);
                color = color.toUpperCase(Locale.getDefault());
                color = color.substring(2);
            } catch (Exception e) {
                color = "000000";
            }

            // An empty colour string or a percentage above 100 gives opaque black, "#000000", and
            // the outline colour is ignored.
            if (color.isEmpty() || alphaPercent >= 101) {
                color = Integer.toHexString(context.getColor(android.R.color.black));
                color = color.toUpperCase(Locale.getDefault());
                color = color.substring(2);
                finalColor = "#" + color;
            } else {
                // Builds "#AARRGGBB": 50 percent with "112233" gives "#80112233".
                if (color.trim().length() == 6) {
                    finalColor = "#" + alphaToHex(alphaPercent) + color;
                } else {
                    finalColor = alphaToHex(alphaPercent) + color;
                }
            }

            int currentBackgroundColor = Color.parseColor(finalColor);

            // The text size setting is in scaled pixels, default 18, converted with scaledDensity.
            float textSize = context.getResources().getDisplayMetrics().scaledDensity * settings.prefs.getInt("textsize", 18);

            int typefaceId = settings.prefs.getInt("typeface", 0);

            Typeface family;
            // Typeface ids: 1 is serif, 2 is monospace, and any other value is sans serif.
            switch (typefaceId) {
                case 1:
                    family = Typeface.SERIF;
                    break;
                case 2:
                    family = Typeface.MONOSPACE;
                    break;
                default:
                    family = Typeface.SANS_SERIF;
                    break;
            }
            // The style number goes straight to Typeface.create; the default 0 is Typeface.NORMAL.
            Typeface typeface = Typeface.create(family, settings.prefs.getInt("typefacestyle", 0));

            gravity = settings.getGravity();
            TextPaint textPaint = new TextPaint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(currentTextColor);
            textPaint.setTextSize(textSize);
            // The horizontal alignment follows the grid column: left for 0, 3 and 6, right for 2,
            // 5 and 8, and centred otherwise.
            switch (gravity) {
                case 0:
                case 3:
                    align = Paint.Align.LEFT;
                    break;
                case 2:
                    align = Paint.Align.RIGHT;
                    break;
                case 5:
                    align = Paint.Align.RIGHT;
                    break;
                case 6:
                    align = Paint.Align.LEFT;
                    break;
                case 8:
                    align = Paint.Align.RIGHT;
                    break;
                default:
                    align = Paint.Align.CENTER;
                    break;
            }
            textPaint.setTextAlign(align);
            textPaint.setAntiAlias(true);
            textPaint.setSubpixelText(false);
            textPaint.setTypeface(typeface);
            // Lines wrap at the bitmap width: 1024 for a preview, or avgwidth * 3.
            StaticLayout textLayout =
                    StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, preview ? 1024 : avgwidth * 3).build();
            Rect boundsRect = new Rect();
            // Single-line bounds relative to the baseline; top is negative. They size the bubble
            // and anchor the left column.
            textPaint.getTextBounds(text, 0, text.length(), boundsRect);

            gravity = settings.getGravity();
            if (preview) {
                textPos = new Pair<Float, Float>((bmp.getWidth() - boundsRect.width()) / 2F,
                        (boundsRect.height() + bmp.getHeight()) / 2F);
            } else {
                switch (gravity) {
                    case 0:
                        textPos = new Pair<Float, Float>(boundsRect.left + 0F, (float) (boundsRect.height() - boundsRect.top));
                        break;
                    case 1:
                        textPos = new Pair<Float, Float>((bmp.getWidth() - boundsRect.width()) / 2F, (float) (boundsRect.height() - boundsRect.top));
                        break;
                    case 2:
                        textPos = new Pair<Float, Float>((float) (bmp.getWidth() - boundsRect.right), (float) (boundsRect.height() - boundsRect.top));
                        break;
                    case 3:
                        textPos = new Pair<Float, Float>(boundsRect.left + 0F, (boundsRect.height() + bmp.getHeight()) / 2F);
                        break;
                    case 5:
                        textPos = new Pair<Float, Float>((float) (bmp.getWidth() - boundsRect.right), (boundsRect.height() + bmp.getHeight()) / 2F);
                        break;
                    case 6:
                        textPos = new Pair<Float, Float>(boundsRect.left + 0F, (float) (bmp.getHeight() - boundsRect.bottom));
                        break;
                    case 7:
                        textPos = new Pair<Float, Float>((bmp.getWidth() - boundsRect.width()) / 2F, (float) (bmp.getHeight() - boundsRect.bottom));
                        break;
                    case 8:
                        textPos = new Pair<Float, Float>((float) (bmp.getWidth() - boundsRect.right), (float) (bmp.getHeight() - boundsRect.bottom));
                        break;
                    default:
                        textPos = new Pair<Float, Float>((bmp.getWidth() - boundsRect.width()) / 2F, (boundsRect.height() + bmp.getHeight()) / 2F);
                        break;
                }
            }

            float translateX;
            float translateY;
            Paint.Align outlineAlign;

            // Moves the origin to the anchor: 16 px in from the left or right edge, or the
            // horizontal middle for the center column. Bottom-row layouts end 16 px above the
            // bitmap's bottom; for example, a 1920 high bitmap with a 200 px layout gives y 1704.
            // The top row starts at y 0 and the middle row is centred vertically.
            switch (gravity) {
                case 0:
                case 3:
                    translateX = boundsRect.left + 16F;
                    translateY = 0F;
                    outlineAlign = Paint.Align.LEFT;
                    break;
                case 2:
                case 5:
                    translateX = canvas.getWidth() - 16F;
                    translateY = 0F;
                    outlineAlign = Paint.Align.RIGHT;
                    break;
                case 6:
                    translateX = boundsRect.left + 16F;
                    translateY = (float) bmp.getHeight() - textLayout.getHeight() - 16F;
                    outlineAlign = Paint.Align.LEFT;
                    break;
                case 7:
                    translateX = canvas.getWidth() / 2F;
                    translateY = (float) bmp.getHeight() - textLayout.getHeight() - 16F;
                    outlineAlign = Paint.Align.CENTER;
                    break;
                case 8:
                    translateX = canvas.getWidth() - 16F;
                    translateY = (float) bmp.getHeight() - textLayout.getHeight() - 16F;
                    outlineAlign = Paint.Align.RIGHT;
                    break;
                default:
                    translateX = canvas.getWidth() / 2F;
                    translateY = 0F;
                    outlineAlign = Paint.Align.CENTER;
                    break;
            }

            // The middle row (3, 4, 5) is centred vertically, replacing the 0 from the switch: a
            // 1920 high bitmap with a 200 px layout gives 860.
            if (gravity / 3 == 1) {
                translateY = (bmp.getHeight() - textLayout.getHeight()) / 2F;
            }
            canvas.translate(translateX, translateY);
            // Background type 0 draws a bubble, 1 a stroked outline and 2 a blurred stroke; any
            // other value draws no background.
            int backgroundType = settings.prefs.getInt("backgroundtype", 0);
            if (backgroundType != 0) {
                if (backgroundType == 1 || backgroundType == 2) {
                    TextPaint outlinePaint = new TextPaint();
                    outlinePaint.setStyle(Paint.Style.STROKE);
                    outlinePaint.setStrokeWidth(outlinesize);
                    outlinePaint.setColor(currentBackgroundColor);
                    outlinePaint.setTextSize(textSize);
                    outlinePaint.setTextAlign(outlineAlign);
                    outlinePaint.setAntiAlias(true);
                    outlinePaint.setSubpixelText(false);
                    outlinePaint.setTypeface(typeface);
                    if (backgroundType == 2) {
                        float blurRadius;
                        // BlurMaskFilter needs a positive radius, so an outline size of zero falls
                        // back to 1.
                        if (outlinesize != 0F) {
                            blurRadius = outlinesize;
                        } else {
                            blurRadius = 1F;
                        }
                        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                        outlinePaint.setMaskFilter(blurMaskFilter);
                    }

                    // A second layout with the same text and width breaks lines the same way as
                    // the text layout, so the outline sits under each glyph. It is drawn first, so
                    // the text covers it.
                    StaticLayout outlineLayout =
                            StaticLayout.Builder.obtain(text, 0, text.length(), outlinePaint, preview ? 1024 : avgwidth * 3).build();

                    outlineLayout.draw(canvas);
                }
            } else {
                Paint backgroundPaint = new Paint();
                backgroundPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setColor(currentBackgroundColor);
                float bubbleLeft;
                float bubbleRight;
                // The bubble's horizontal span is measured from the translated origin. For a right
                // column with bounds.right 300, it runs from -304 to 0. For a left column it runs
                // from 0 to right + 4, and for the centre it runs from minus half the width to
                // half of right.
                switch (gravity) {
                    case 1:
                    case 4:
                    case 7:
                        bubbleLeft = -(boundsRect.width() / 2F);
                        bubbleRight = boundsRect.right / 2F;
                        break;
                    case 2:
                    case 5:
                    case 8:
                        bubbleLeft = -(float) boundsRect.right - 4F;
                        bubbleRight = 0F;
                        break;
                    default:
                        bubbleLeft = 0F;
                        bubbleRight = boundsRect.right + 4F;
                        break;
                }

                // The bubble is as tall as the text layout and is drawn before the text so that it
                // stays behind it.
                canvas.drawPath(instance.buildBubblePath(bubbleLeft, bubbleRight, textLayout.getHeight()), backgroundPaint);
            }

            // The text is drawn last, at the same translated origin as the background.
            textLayout.draw(canvas);
            return bmp;
        }
        /**
         * Builds a closed rounded rectangle from left to right and from y 0 to height, since both
         * paddings are zero. The corner radius is 24 px, capped at half the width or half the
         * height.
         */
        public final Path buildBubblePath(float left, float right, float height) {
            float padding = 0;
            float paddingTop = 0;
            float rx = 24f;
            float ry = 24f;
            Path p = new Path();
            // Calculate x and y radii based on box size
            float effectiveRx = Math.min(rx, (right - left) / 2);
            float effectiveRy = Math.min(ry, (height - paddingTop) / 2);

            // Adjust for padding
            float T = paddingTop + padding;
            float W = (right - left) - 2 * padding;
            float H = (height - paddingTop) - 2 * padding;

            // Draw the rounded rectangle border
            p.moveTo(right, T + effectiveRy);
            p.rQuadTo(0, -effectiveRy, -effectiveRx, -effectiveRy);
            p.rLineTo(-W + 2 * effectiveRx, 0);
            p.rQuadTo(-effectiveRx, 0, -effectiveRx, effectiveRy);
            p.rLineTo(0, H - 2 * effectiveRy);
            p.rQuadTo(0, effectiveRy, effectiveRx, effectiveRy);
            p.rLineTo(W - 2 * effectiveRx, 0);
            p.rQuadTo(effectiveRx, 0, effectiveRx, -effectiveRy);
            p.rLineTo(0, -(H - 2 * effectiveRy));
            p.close();

            return p;
        }

        /** The alpha byte for 0 to 100 percent as two hex digits: 100 gives "FF", 0 gives "00". */
        public static String alphaToHex(int percent) {
            // Scales 0 to 100 onto 0 to 255 and rounds: 50 gives 127.5, which rounds to 128,
            // written as "80".
            return String.format(Locale.ROOT, "%02X", Math.round(percent * 255 / 100f));
        }
    }

    /**
     * The single Renderer that createQuoteBitmap uses for buildBubblePath.
     */
    public static final Renderer instance = new Renderer();
}
