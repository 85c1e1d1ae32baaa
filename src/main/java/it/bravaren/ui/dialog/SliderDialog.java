/*
 * Dialog whose seek bar picks a font size. The label above the bar shows the name from the
 * fontSize string array at the current position, drawn at that size, and updates live as the bar
 * moves. The starting position comes from newInstance, and seekBar stays public so callers can
 * read the final choice.
 */
package it.bravaren.ui.dialog;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import it.bravaren.res.AppResources;

public final class SliderDialog extends BaseDialog {

    public final int baseTextSize = 16;

    public SeekBar seekBar;
    private Typeface typeface;

    public SliderDialog() {
        this.layoutResId = AppResources.layout.dialog_slider_btnimg;
    }
    /**
     * The starting progress that this dialog's newInstance call gave.
     */
    private int progress;
    public static SliderDialog newInstance(final int progress) {
        SliderDialog dialog = new SliderDialog();
        dialog.progress = progress;
        return dialog;
    }

    @Override
    public final void setupContent() {
        this.seekBar = (SeekBar) this.dialog.findViewById(AppResources.id.seekbar);
        // SeekBar clamps the value to its range, so the lines below read the clamped progress back
        // instead of the raw argument.
        this.seekBar.setProgress(progress);	// default progress
        final TextView messageView = (TextView) this.dialog.findViewById(AppResources.id.txtDialog);
        // Progress is used as an index into the fontSize array, so the bar's maximum must not go
        // past the array's last index.
        messageView.setText(getResources().getStringArray(AppResources.array.fontSize)[this.seekBar.getProgress()]);
        // The text size in sp is progress + 11: progress 0 gives 11 sp, and progress 5 gives 16
        // sp, the base size.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.seekBar.getProgress() + baseTextSize - 5);
        if(this.typeface != null) {
            messageView.setTypeface(typeface);
            ((TextView) this.dialog.findViewById(AppResources.id.txtDialogSliderTitle)).setTypeface(typeface);
        }
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                messageView.setText(getResources().getStringArray(AppResources.array.fontSize)[progress]);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress + baseTextSize - 5);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

}
