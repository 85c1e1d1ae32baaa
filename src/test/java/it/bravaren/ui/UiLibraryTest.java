/*
 * Robolectric tests for the UI library's custom views and dialogs, each built against a freshly
 * set-up plain activity. Views take their custom attributes from Robolectric attribute sets, given
 * as strings. Dialog tests go through show(), which attaches a BaseDialog to the activity and
 * returns its platform Dialog. Every show or layout change is followed by Robo.settle before any
 * assertion reads the result.
 */
package it.bravaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.bravaren.parkyab.R;
import it.bravaren.parkyab.Robo;
import it.bravaren.ui.dialog.BaseDialog;
import it.bravaren.ui.dialog.ButtonDialog;
import it.bravaren.ui.dialog.SliderDialog;
import it.bravaren.ui.dialog.TextDialog;

@RunWith(RobolectricTestRunner.class)
public class UiLibraryTest {

    /**
     * JUnit 4 makes a new test instance per test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The DialogFragment's getDialog stays null until the show transaction has run, so the settle
     * must come before it.
     */
    private Dialog show(BaseDialog dialog) {
        dialog.show(activity.getFragmentManager(), null);
        Robo.settle();
        return dialog.getDialog();
    }

    /**
     * The view must exist and be a TextView, or this throws instead of failing an assertion.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void likeButtonSetsFlipsAndToggles() {
        LikeButton like = new LikeButton(activity);
        // setRawState is checked to leave a single child, while setState is checked to make
        // nextView the current view.
        like.setRawState(true);
        assertTrue(like.getState());
        assertEquals(1, like.getChildCount());
        like.setState(false);
        assertFalse(like.getState());
        assertEquals(like.nextView, like.getCurrentView());
        like.toggle();
        assertTrue(like.getState());
    }

    @Test
    public void pagerIndicatorTakesItsAttributesAndSelects() {
        // A radius of 5 is expected to give each dot a layout width of 10, twice the radius, as
        // the assertion on the first child checks.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pagerCount, "4").addAttribute(R.attr.pagerSelected, "2")
                .addAttribute(R.attr.pagerRadius, "5").build();
        PagerIndicator pager = new PagerIndicator(activity, attrs);
        assertEquals(4, pager.getCount());
        assertEquals(2, pager.getSelected());
        assertEquals(10, pager.getChildAt(0).getLayoutParams().width);
        // Page 3 is the last index of four, and selecting it must not add or drop dots.
        pager.selectPage(3);
        assertEquals(3, pager.getSelected());
        assertEquals(4, pager.getChildCount());
        // a count that is not positive changes nothing
        pager.setCount(0);
        assertEquals(4, pager.getCount());
    }

    @Test
    public void randomBackgroundTilesOneOfTheNamedDrawables() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rbgCount, "3").addAttribute(R.attr.rbgResName, "tile").build();
        // The cast fails the test unless the chosen background is a BitmapDrawable; it must also
        // repeat in both directions.
        BitmapDrawable background = (BitmapDrawable) new RandomBackground(activity, attrs).getBackground();
        assertNotNull(background.getBitmap());
        assertEquals(Shader.TileMode.REPEAT, background.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, background.getTileModeY());
    }

    private PersianJustifiedTextView justified(String text, int width) {
        PersianJustifiedTextView view = new PersianJustifiedTextView(activity);
        view.setText(text);
        // A fixed width and a wrap-content height make the layout pass justify the text for
        // exactly that width.
        activity.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Robo.settle();
        return view;
    }

    private static String resized(PersianJustifiedTextView view, int width) {
        // The existing layout params are changed in place, so the same view, holding its already
        // justified text, is laid out again.
        view.getLayoutParams().width = width;
        view.requestLayout();
        Robo.settle();
        return view.getText().toString();
    }

    @Test
    public void justifiedTextSpreadsItsWordsOnTheFirstLayoutAndAgainOnResize() {
        String words = "یک دو سه چهار پنج شش هفت هشت نه ده یازده دوازده سیزده چهارده پانزده شانزده";
        // Half the single-line width forces at least two lines, so there is slack to spread. For
        // example, 600 px measured gives 300, and the narrower width is 300 * 2 / 3 = 200.
        int halfTheText = (int) (new TextView(activity).getPaint().measureText(words) / 2);
        // A separate view justified once at the narrower width serves as the reference for the
        // resize below.
        String atAThird = justified(words, halfTheText * 2 / 3).getText().toString();
        PersianJustifiedTextView view = justified(words, halfTheText);
        String justified = view.getText().toString();
        assertNotEquals(words, justified);
        // Collapsing runs of spaces must restore the input, so justification may only widen the
        // gaps between words.
        assertEquals(words, justified.replaceAll(" +", " "));
        // a resize justifies for the new width, from the words alone
        assertEquals(atAThird, resized(view, halfTheText * 2 / 3));
        // Going back to the first width must reproduce the first result, so padding from earlier
        // layouts must not accumulate.
        assertEquals(justified, resized(view, halfTheText));
    }

    @Test
    public void buttonDialogShowsItsContentAndDismissesBeforeItsListener() {
        final List<String> clicks = new ArrayList<>();
        final ButtonDialog button = ButtonDialog.newInstance("message");
        button.title = "title";
        button.imageResId = BaseDialog.Icons.infoIcon;
        button.titleBackgroundColor = 0xFF445963;
        // Each listener records whether the dialog was still showing when it ran.
        button.setNeutralButton(v -> clicks.add("neutral " + button.getDialog().isShowing()), "more");
        button.setOkListener(v -> clicks.add("ok " + button.getDialog().isShowing())).enableCancel();
        Dialog dialog = show(button);
        assertEquals("message", text(dialog, R.id.txtDialogMsg));
        assertEquals("title", text(dialog, R.id.txtDialogTitle));
        assertEquals("more", text(dialog, R.id.btnNeutralDialog));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnCancelDialog).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.seperatorDialog).getVisibility());
        Robo.click(dialog.findViewById(R.id.btnOkDialog));
        // Only the ok button was clicked, and "false" shows that the dialog had been dismissed
        // before its listener ran.
        assertEquals("[ok false]", clicks.toString());

        Dialog second = show(ButtonDialog.newInstance("again").enableCancel());
        Robo.click(second.findViewById(R.id.btnCancelDialog));
        assertFalse(second.isShowing());
        // Without an ok listener, the ok button is expected to be gone, while cancel still
        // dismisses.
        assertEquals(View.GONE, second.findViewById(R.id.btnOkDialog).getVisibility());
    }

    @Test
    public void textAndSliderDialogsShowTheirContent() {
        Dialog text = show(TextDialog.newInstance("hello"));
        assertEquals("hello", text(text, R.id.txtDialogMsg));
        // 18 sp in pixels is 18 times the scaled density.
        assertEquals(18 * activity.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) text.findViewById(R.id.txtDialogMsg)).getTextSize(), 0.01);

        final List<Integer> chosen = new ArrayList<>();
        final SliderDialog slider = SliderDialog.newInstance(3);
        slider.setOkListener(v -> chosen.add(slider.seekBar.getProgress()));
        Dialog dialog = show(slider);
        // The label shows the initial value 3 in Persian digits.
        assertEquals("۳", text(dialog, R.id.txtDialog));
        ((SeekBar) dialog.findViewById(R.id.seekbar)).setProgress(7);
        // Moving the seek bar is expected to update the label at once.
        assertEquals("۷", text(dialog, R.id.txtDialog));
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics()),
                ((TextView) dialog.findViewById(R.id.txtDialog)).getTextSize(), 0.01);
        Robo.click(dialog.findViewById(R.id.btnOkDialog));
        assertFalse(dialog.isShowing());
        // The ok listener reads the seek bar after the click has dismissed the dialog, and gets 7.
        assertEquals("[7]", chosen.toString());
    }
}
