/*
 * Fits the text into the view's measured area, minus padding, by binary-searching whole pixel
 * sizes between minTextSize and maxTextSize. Text, size-bound, line-limit and dimension changes
 * lead to resizeText. resizeText sets availableArea and layoutWidth, asks findSize for a size and
 * applies it in pixels. findSize caches results by text length in sizeCache, and the text and size
 * setters and onSizeChanged clear that cache. Candidates are measured on a private copy of the
 * view's paint, so probing does not change what is drawn.
 */
package com.obbevel.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * <p/>
 * Более общее решение проблемы варьирования размера шрифта.
 * На этот раз через расчитывание бинарного поиска. Будем пробовать вместить текст
 * в рект соответствующего текстового блока, а потом уменьшать или увеличивать
 * размер шрифта.
 */
public class AutoResizeTextViewNew extends TextView {

    public static final String TAG = AutoResizeTextView.class
            .getSimpleName();

    // ----------------------------------------------------------------------------------
    // Public methods

    public AutoResizeTextViewNew(Context context) {
        // A view built from code alone is single-line by default.
        this(context, true);
    }

    public AutoResizeTextViewNew(Context context, boolean singleLine) {
        super(context);
        initialize();
        if (singleLine) {
            setSingleLine();
        }
    }

    public AutoResizeTextViewNew(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoResizeTextViewNew(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // Copy of the view's paint, used only to measure candidate sizes.
        paint = new TextPaint(getPaint());
        // The size in effect at construction, for example from XML attributes, becomes the upper
        // search bound.
        maxTextSize = getTextSize();
        availableArea = new RectF();
        sizeCache = new SparseIntArray();
        // The superclass constructor may already have set maxLines through the setMaxLines,
        // setLines or setSingleLine overrides; if it is still 0, -1 is stored, which checkFit
        // reads as no line limit.
        if (maxLines == 0) {
            maxLines = -1;
        }
        // Set last, so resizeText ignores the refits triggered during superclass construction,
        // before paint, availableArea and sizeCache exist.
        autoSizeEnabled = true;
        setShadowLayer(3, -1, 2, Color.BLACK);
    }

    @Override
    public void setTypeface(final Typeface tf) {
        super.setTypeface(tf);
        // The superclass constructor can call this before initialize creates paint; keeping
        // paint's typeface in step keeps measurement and drawing consistent.
        if (tf != null && paint != null) {
            paint.setTypeface(tf);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        refitText();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Cached sizes were found for the old dimensions, so they are dropped even when the refit
        // below is skipped.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            refitText();
        }
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        super.setText(text, type);
        // Still null while the superclass constructor sets the initial text.
        if (sizeCache != null) {
            sizeCache.clear();
        }
        resizeText(getText() == null ? "" : getText().toString());
    }

    @Override
    public void setTextSize(final float size) {
        // Stored unconverted as the upper bound, which resizeText applies as pixels.
        maxTextSize = size;
        sizeCache.clear();
        resizeText(getText() == null ? "" : getText().toString());
    }

    @Override
    public void setMaxLines(final int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        refitText();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refitText();
    }

    @Override
    public void setSingleLine(final boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }
        refitText();
    }

    @Override
    public void setLines(final int lines) {
        super.setLines(lines);
        maxLines = lines;
        refitText();
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        Context c = getContext();
        Resources r;

        // The display metrics convert the unit to pixels, e.g. 20sp at a scaled density of 2 gives
        // 40px.
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        maxTextSize = TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics());
        sizeCache.clear();
        resizeText(getText() == null ? "" : getText().toString());
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        super.setLineSpacing(add, mult);
        // Only recorded for the StaticLayout in checkFit; nothing is refit here, so new spacing
        // counts from the next resize.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    /**
     * Set the lower text size limit and refit the text.
     *
     * @param minTextSize the minimum size to use for the text.
     */
    public void setMinTextSize(final float minTextSize) {
        this.minTextSize = minTextSize;
        refitText();
    }

    private void refitText() {
        resizeText(getText() == null ? "" : getText().toString());
    }

    public void resizeText(final String text) {
        if (autoSizeEnabled) {
            final int startSize = (int) minTextSize;
            final int heightLimit = getMeasuredHeight() - getPaddingBottom()
                    - getPaddingTop();
            layoutWidth = getMeasuredWidth() - getPaddingLeft()
                    - getPaddingRight();
            // availableArea keeps left and top at 0, so only right and bottom are updated.
            availableArea.right = layoutWidth;
            availableArea.bottom = heightLimit;
            // The superclass setter is called directly because this class's overrides would
            // overwrite maxTextSize and clear the cache.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findSize(startSize,
                    (int) maxTextSize, sizer, availableArea));
        }
    }

    /**
     * Cached sizes are keyed by text length alone, so different strings of equal length share one
     * size; a stored 0 reads like a missing entry and triggers a new search.
     */
    private int findSize(final int min, final int max, final SizeChecker sizer,
                         final RectF availableSpace) {
        int size;
        if (!cacheEnabled) {
            size = binarySearch(min, max, sizer, availableSpace);
        } else {
            final String text = getText().toString();
            final int textLength = text == null ? 0 : text.length();
            size = sizeCache.get(textLength);
            if (size == 0) {
                size = binarySearch(min, max, sizer, availableSpace);
                sizeCache.put(textLength, size);
            }
        }
        return size;
    }

    /**
     * Searches min to max-1; the sizer returns negative when a size fits, positive when not, and 0
     * ends at mid. Example with min 5, max 20 and text fitting up to 14: probes 12 fits, 16 fails,
     * 14 fits, 15 fails leaving hi 14, so 14 is returned.
     */
    private static int binarySearch(final int min, final int max, final SizeChecker sizer,
                                    final RectF availableSpace) {
        int lastBest = min;
        int lo = min;
        int hi = max - 1;
        int mid;
        while (lo <= hi) {
            mid = (lo + hi) >>> 1;
            final int midValCmp = sizer.checkFit(mid, availableSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                // After a failing probe hi is the largest size not yet ruled out, and it remains
                // the answer if the loop ends there.
                lastBest = hi;
            } else {
                return mid;
            }
        }
        // Выходим только если не найдено значение, а можно был бы к значению вполне
        // присовокупить границу поиска
        return lastBest;
    }

    /**
     * Checks whether the text fits into the given area at the suggested size.
     */
    private final SizeChecker sizer = new SizeChecker() {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public int checkFit(final int suggestedSize, final RectF availableSpace) {
            // Only the measuring paint changes while probing.
            paint.setTextSize(suggestedSize);
            final String text = getText().toString();
            // Only a limit of exactly 1 takes the single-line path; -1 or any larger limit uses
            // StaticLayout.
            boolean singleLine = getMaxLines() == 1;
            // Рассмотреть два возможных случая: однострочный и многострочный вариант
            if (singleLine) {
                // One line: height is the font's line spacing and width is the unwrapped text
                // width.
                textBounds.bottom = paint.getFontSpacing();
                textBounds.right = paint.measureText(text);
            } else {
                try {
                    final StaticLayout layout = new StaticLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                            lineSpacingMultiplier, lineSpacingExtra, true);

                    // Выйти, если разбиено на больше строк, чем это допустимо
                    if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }
                    textBounds.bottom = layout.getHeight();
                    int maxWidth = -1;
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < layout.getLineWidth(i)) {
                            maxWidth = (int) layout.getLineWidth(i);
                        }
                    }
                    textBounds.right = maxWidth;
                } catch (Exception ex) {
                    // Any layout failure counts as not fitting, pushing the search toward smaller
                    // sizes.
                    return 1;
                }
            }
            // textBounds is reused across probes; moving it to the origin aligns it with
            // availableArea for the containment test.
            textBounds.offsetTo(0, 0);
            return availableSpace.contains(textBounds) ? -1 : 1;
        }
    };

    // ----------------------------------------------------------------------------------
    // Private types

    /**
     * Реализация проверки
     * {@link SizeChecker#checkFit(int, RectF)} method is used
     * by {@link #binarySearch(int, int, SizeChecker, RectF)} to try to fit the text
     * in the available space using the specified text size.
     */
    private interface SizeChecker {

        int checkFit(int size, RectF availableSpace);
    }

    // ----------------------------------------------------------------------------------
    // Private-переменные

    private TextPaint paint;
    private boolean autoSizeEnabled;
    private final RectF textBounds = new RectF();
    private int maxLines;
    private float maxTextSize;

    private float minTextSize = 5f;
    private float lineSpacingMultiplier = 1f;
    private float lineSpacingExtra = 0f;
    private int layoutWidth;
    private RectF availableArea;
    private SparseIntArray sizeCache;
    private boolean cacheEnabled = true;
}
