/*
 * Draws a tab-strip indicator over its child title views: a bar under the current child that
 * slides toward the next child as pageOffset grows, a thin full-width underline, and vertical
 * dividers between children. Colors come from the theme foreground plus one fixed indicator color,
 * and sizes are density-scaled once in the constructor. Nothing here sets currentPage or
 * pageOffset, so they must be assigned from outside before onDraw reads them.
 */
package ralranex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class PageIndicator extends LinearLayout {
    public final Paint dividerPaint;
    public final Paint indicatorPaint;
    public final Paint underlinePaint;
    public final int indicatorHeight;
    public final float heightFraction;
    public final int underlineHeight;
    public final Palette palette;
    public int currentPage;
    public float pageOffset;

    /**
     * Colors are picked by index modulo array length, so each array needs at least one entry or
     * onDraw divides by zero.
     */
    public static class Palette {
        public int[] indicatorColors; // @ColorInt
        public int[] dividerColors; // @ColorInt
    }

    public PageIndicator(Context context) {
        super(context, null);
        // LinearLayout is a ViewGroup, which skips onDraw by default; without this the strip draws
        // nothing of its own.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int intColor = outValue.data;
        int red = Color.red(intColor);
        int green = Color.green(intColor);
        int blue = Color.blue(intColor);

        int baseBackground = Color.argb (38, red, green, blue);

        int blueColor = 0xFF33B5E5;
        palette = new Palette();
        // With one indicator color, color and nextColor in onDraw always match, so the cross-fade
        // branch never runs.
        palette.indicatorColors = new int[] {blueColor};
        palette.dividerColors = new int[] {Color.argb (32, red, green, blue)};
        
        final int underlineHeightInt = (int) (4.0f * density);
        heightFraction = 0.5f;
        // Heights are density-scaled then halved: at density 2, 4dp becomes 8px and the underline
        // 4px, and 16dp gives a 16px indicator.
        underlineHeight = underlineHeightInt / 2;
        underlinePaint = new Paint();
        underlinePaint.setColor(baseBackground);

        final int indicatorHeightInt = (int) (16.0f * density);
        indicatorHeight = indicatorHeightInt / 2;
        indicatorPaint = new Paint();

        final int dividerWidth = (int) (1.0f * density);
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Thick colored underline below the current section
        final int height = getHeight();
        int childCount = getChildCount();
        float heightFractionClamped = Math.min(Math.max(0f, heightFraction), 1f);
        // heightFraction is clamped to 0..1 and scaled by view height, so 0.5 on a 48px view gives
        // 24px dividers.
        int dividerHeightPx = (int) (Math.min(Math.max(0f, heightFractionClamped), 1f) * height);

        if (childCount > 0) {
            // currentPage must index an existing child; getChildAt returns null outside the range
            // and the next line would throw.
            View selectedTitle = getChildAt(currentPage);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            int color = palette.indicatorColors[currentPage % palette.indicatorColors.length];

            // Sliding is drawn only when a next child exists; on the last child the bar stays put
            // whatever pageOffset is.
            if (pageOffset > 0f && currentPage < getChildCount() - 1) {
                int nextColor = palette.indicatorColors
                        [(currentPage + 1) % palette.indicatorColors.length];
                if (color != nextColor) {
                    float f = pageOffset;
                    // Per-channel linear blend weighted by pageOffset; Color.rgb makes the result
                    // fully opaque.
                    color = Color.rgb(
                            (int) (f * Color.red(nextColor)
                                    + (1f - f) * Color.red(color)),
                            (int) (f * Color.green(nextColor)
                                    + (1f - f) * Color.green(color)),
                            (int) (f * Color.blue(nextColor)
                                    + (1f - f) * Color.blue(color)));
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(currentPage + 1);
                // Edges slide linearly: current 0..100, next 100..220 and pageOffset 0.5 give a
                // bar from 50 to 160.
                left = (int) (pageOffset * nextTitle.getLeft() +
                        (1.0f - pageOffset) * left);
                right = (int) (pageOffset * nextTitle.getRight() +
                        (1.0f - pageOffset) * right);
            }

            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, underlinePaint);

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // One divider at the right edge of each child except the last, centred vertically: 24px
        // dividers in a 48px view start at 12.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(palette.dividerColors[i % palette.dividerColors.length]);
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }
}
