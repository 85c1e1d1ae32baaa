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
    public int textSize = 18;
    /**
     * Static, so the latest newInstance call sets the text for every instance; null falls back to
     * defaultMessage.
     */
    private static String message = null;
    private Typeface typeface2;
    private String defaultMessage;

    public TextDialog() {
        this.layoutResId = AppResources.layout.dialog_text_btnimg;
    }

    public static TextDialog newInstance(String message) {
        TextDialog.message = message;
        TextDialog dialog = new TextDialog();
        return dialog;
    }

    @Override
    public final void setupContent() {
        final TextView message = ((TextView) this.dialog.findViewById(AppResources.id.txtDialogMsg));
        // The single-argument setTextSize uses sp.
        message.setTextSize(this.textSize);
        if(TextDialog.message == null) {
            message.setText(this.defaultMessage);
        } else {
            message.setText(TextDialog.message);
        }
        if(this.typeface2 != null) {
            message.setTypeface(this.typeface2);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if(!fullWidth)
            return;
        Dialog d = getDialog();
        if (d != null) {
            // Widens the window after super.onStart; the height still wraps the content.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
