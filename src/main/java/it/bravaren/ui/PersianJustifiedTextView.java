/*
 * Justifies text once the view's width is known. Each paragraph is packed greedily into lines that
 * fit the width left after horizontal padding, and every full line is padded with extra spaces.
 * Lines are joined with single spaces rather than line breaks, so the padding makes TextView wrap
 * at the same points. The result goes through setText, which also caches it as the text that
 * getText returns and that later justification starts from.
 */
package it.bravaren.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text view that justifies its text by spreading spaces between words.
 */
public class PersianJustifiedTextView extends TextView {
    private final String space = " ";
    private String text;
    private Paint paint = null;
    private int availableWidth;
    private int padding = 0;
    private boolean justified = false;

    public PersianJustifiedTextView(Context context) {
        super(context);
        initialize();
    }

    public PersianJustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PersianJustifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        if (!isInEditMode()) {
            padding = getPaddingLeft() + getPaddingRight();
            text = super.getText().toString();
            // Runs once, on the first layout, when the width is known; later size changes go
            // through onSizeChanged, which takes the new width.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    PersianJustifiedTextView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Calculate safe area to apply justification
                    availableWidth = getWidth() - padding;
                    justify();
                }
            });
        }
    }

    private void justify() {
        String text = this.text;
        paint = getPaint();
        ArrayList<String> lines = new ArrayList<>();
        String[] paragraphs = text.split("\\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String paragraph = paragraphs[p];
            // Splitting on runs of whitespace collapses the spaces added by an earlier pass, so
            // re-justifying the cached padded text starts again from single gaps.
            String[] words = paragraph.split("\\s+");
            int numberOfWords = words.length;
            lines.clear();
            String lineSoFar = words[0];
            for (int i = 1; i < numberOfWords; i++) {
                String newLine = lineSoFar + space + words[i];
                float x = paint.measureText(newLine);
                // A word joins the current line only if the joined line still measures no more
                // than availableWidth. Otherwise the finished line is spread, and the word starts
                // a new one.
                if (x <= availableWidth) {
                    lineSoFar = newLine;
                } else {
                    lines.add(spreadWords(lineSoFar));
                    lineSoFar = words[i];
                }
            }
            // The last line of each paragraph is added without spreading, so it keeps single
            // spaces.
            lines.add(lineSoFar);
            paragraphs[p] = TextUtils.join(space, lines);
        }
        setText(TextUtils.join("\n", paragraphs));
        justified = true;
    }

    private String spreadWords(String line) {
        if (!line.contains(space)) {
            return line;
        }
        int offset = 0;
        // Adds one space per gap from left to right, wrapping back to the first gap after the
        // last, so for "a b c" the gaps grow first, second, first, and so on. The loop returns the
        // last line that stayed narrower than availableWidth.
        do {
            if ((offset = line.indexOf(space, offset)) < 0)
                offset = line.indexOf(space);
            String newLine = line.substring(0, offset) + space + line.substring(offset, line.length());
            float x = paint.measureText(newLine);
            if (x < availableWidth) {
                line = newLine;
            } else {
                return line;
            }
            // Steps past the whole gap, the inserted space included.
            while (line.startsWith(space, offset)) offset++;
        } while (true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes before the first layout pass are ignored; the listener set up in initialize
        // does the first justification.
        if(justified) {
            availableWidth = w - padding;
            justify();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text.toString();
        super.setText(text, type);
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

}
