/*
 * Dialog that shows one text message in the base dialog layout, optionally stretched to full
 * screen width when it starts.
 */
package it.bravaren.ui.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import it.bravaren.res.AppResources;

/**
 * Specifies a dialog showing a text message
 */
public final class TextDialog extends BaseDialog {
    public boolean fullWidth;
    /**
     * In sp, since setTextSize with a single argument uses scaled pixels.
     */
    public int textSize = 18;
    /**
     * The text that this dialog's newInstance call gave; null falls back to defaultMessage.
     */
    private String message = null;
    private Typeface typeface;
    private String defaultMessage;

    public TextDialog() {
        // Set before onCreateDialog inflates it; the layout must contain the message view read in
        // setupContent.
        this.layoutResId = AppResources.layout.dialog_text_btnimg;
    }

    public static TextDialog newInstance(String message) {
        TextDialog dialog = new TextDialog();
        dialog.message = message;
        return dialog;
    }

    @Override
    public final void setupContent() {
        final TextView message = ((TextView) this.dialog.findViewById(AppResources.id.txtDialogMsg));
        message.setTextSize(this.textSize);
        if(this.message == null) {
            message.setText(this.defaultMessage);
        } else {
            message.setText(this.message);
        }
        if(this.typeface != null) {
            message.setTypeface(this.typeface);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only when fullWidth is set does the shown window widen to match the screen; its height
        // still wraps the content.
        if(!fullWidth)
            return;
        Dialog d = getDialog();
        if (d != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
