/*
 * Dialog with a message and up to three labelled buttons: ok and cancel come from BaseDialog, and
 * a neutral button on bit 4 of buttonFlags is handled only here. setupContent, called from
 * BaseDialog.onCreateDialog, sets the message, its size and the button labels. onStart can then
 * stretch the window to full width.
 */
package it.bravaren.ui.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.bravaren.res.AppResources;

/**
 * Specifies a dialog having title, text beneath title and a row of up to three buttons
 */
public final class ButtonDialog extends BaseDialog {
    /**
     * Each dialog keeps the message that its newInstance call gave.
     */
    private String message = null;
    /**
     * Read in onStart; when true, the window spans the screen width and wraps its content height.
     */
    public boolean fullWidth;
    private String okText;
    private String cancelText;
    private View.OnClickListener neutralListener;
    private String neutralText;
    private int textSize;
    private Typeface typeface;

    public ButtonDialog() {
        // Set before onCreateDialog inflates layoutResId. This layout must hold the message view
        // and the neutral button besides the base ids.
        this.layoutResId = AppResources.layout.dialog_text_btntext;
        // The size is in scaled pixels, since setTextSize with one argument uses sp.
        this.textSize = 16;
        this.okText = "تایید";
        this.cancelText = "لغو";
        this.neutralText = "خروج";
    }

    public static ButtonDialog newInstance(String message) {
        ButtonDialog dialog = new ButtonDialog();
        dialog.message = message;
        return dialog;
    }

    @Override
    public final void setupContent() {
        final TextView message = ((TextView) this.dialog.findViewById(AppResources.id.txtDialogMsg));
        message.setTextSize(this.textSize);
        message.setText(this.message);
        if(this.typeface != null) {
            message.setTypeface(this.typeface);
        }
        // BaseDialog has already made these buttons visible; this adds their labels and typeface.
        if ((this.buttonFlags & 1) == 1) {    // change visibility for "Ok" button
            final Button btnOkDialog = (Button) this.dialog.findViewById(AppResources.id.btnOkDialog);
            btnOkDialog.setText(this.okText);
            btnOkDialog.setVisibility(View.VISIBLE);
            if(this.typeface != null) {
                btnOkDialog.setTypeface(this.typeface);
            }
        }
        if ((this.buttonFlags & 2) == 2) {    // change visibility for "Cancel" button
            final Button btnCancelDialog = (Button) this.dialog.findViewById(AppResources.id.btnCancelDialog);
            btnCancelDialog.setText(this.cancelText);
            btnCancelDialog.setVisibility(View.VISIBLE);
            if(this.typeface != null) {
                btnCancelDialog.setTypeface(this.typeface);
            }
        }
        if ((this.buttonFlags & 4) == 4) {    // change visibility for "Neutral" button
            final Button btnNeutralDialog = (Button) this.dialog.findViewById(AppResources.id.btnNeutralDialog);
            // BaseDialog does not handle bit 4, so the neutral listener is attached here rather
            // than through showButton.
            btnNeutralDialog.setOnClickListener(this.neutralListener);
            btnNeutralDialog.setText(this.neutralText);
            btnNeutralDialog.setVisibility(View.VISIBLE);
            if(this.typeface != null) {
                btnNeutralDialog.setTypeface(this.typeface);
            }
        }

    }

    public final ButtonDialog setNeutralButton(final View.OnClickListener listener, String text) {
        // Wrapped like the ok listener: animate, dismiss, then call the given listener, which may
        // be null.
        this.neutralListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                animateClick(view, listener);
            }
        };
        this.buttonFlags |= 0x4;    // change binary flag for "Neutral" button
        this.neutralText = text;
        return this;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Without fullWidth, the window keeps the size the dialog gives it.
        if(!fullWidth)
            return;
        Dialog d = getDialog();
        if (d != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
