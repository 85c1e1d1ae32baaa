/*
 * Builds a dialog window from a shared layout: a title bar with text and icon, a separator and up
 * to two buttons, after which the subclass's setupContent fills in the rest. Callers set title,
 * icon, colors and buttons before the dialog is created, because onCreateDialog reads them only
 * once, when it inflates the layout. Buttons are chosen by bits of buttonFlags, 1 for ok and 2 for
 * cancel. A click plays a short scale and fade animation, dismisses the dialog, and only then runs
 * any caller listener.
 */
package it.bravaren.ui.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.bravaren.res.AppResources;

/**
 * Base of the dialogs: a title bar with an icon and optional "ok" and
 * "cancel" buttons. Subclasses fill in the content.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * A bit mask of visible buttons; for example, setButtonFlags(3) shows both ok and cancel.
     */
    protected int buttonFlags;

    /**
     * Subclasses replace this in their constructors with a layout that holds the same ids that
     * onCreateDialog uses.
     */
    int layoutResId = AppResources.layout.dialog_base;

    public String title;

    public int imageResId;

    public int titleBackgroundColor;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private boolean separatorShown;
    /**
     * Holds the dialog built in onCreateDialog; it stays null until then, and hideAndDismiss and
     * setupContent both depend on it.
     */
    Dialog dialog;
    private Typeface typeface;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create the Dialog here
        this.dialog = super.onCreateDialog(savedInstanceState);
        // Each new dialog inflates its own hidden separator.
        this.separatorShown = false;
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.getWindow().getAttributes().windowAnimations = AppResources.style.MaterialDialog;
        // inflate base layout
        this.dialog.setContentView(this.layoutResId);
        if(this.title != null) {
            TextView tvTitle = (TextView) this.dialog.findViewById(AppResources.id.txtDialogTitle);
            tvTitle.setText(this.title);
            if(this.typeface != null)
                tvTitle.setTypeface(this.typeface);
            ImageView imgDialogTitle = ((ImageView) this.dialog.findViewById(AppResources.id.imgDialogTitle));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgDialogTitle.getLayoutParams();
            // RelativeLayout.removeRule exists only from API level 17, so older devices add the
            // right alignment and keep any centring rule from the layout.
            if (Build.VERSION.SDK_INT >= 17) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            imgDialogTitle.setLayoutParams(params);
        }
        if ((this.buttonFlags & 1) == 1) {    // change visibility for "ok" button
            this.dialog.findViewById(AppResources.id.btnOkDialog).setVisibility(View.VISIBLE);
            // The button is shown above; showButton then also reveals the separator and attaches
            // the click listener.
            this.showButton(this.okListener, AppResources.id.btnOkDialog);
        }
        if ((this.buttonFlags & 2) == 2) {    // change visibility for "cancel" button
            this.dialog.findViewById(AppResources.id.btnCancelDialog).setVisibility(View.VISIBLE);
            this.showButton(this.cancelListener, AppResources.id.btnCancelDialog);
        }
        // make customizations for title bar
        if (this.imageResId != 0) {
            ((ImageView) this.dialog.findViewById(AppResources.id.imgDialogTitle)).setImageResource(this.imageResId);
        }
        // Zero means keep the layout default; the title background must be a GradientDrawable for
        // this cast, and is mutated so that other dialogs keep the default.
        if (this.titleBackgroundColor != 0) {
            ((GradientDrawable) this.dialog.findViewById(AppResources.id.dialogTitleDefault).getBackground().mutate()).setColor(this.titleBackgroundColor);
        }
        // This runs last, once the base layout is inflated and configured, so subclasses can find
        // and change its views.
        this.setupContent();
        return this.dialog;
    }

    public abstract void setupContent();

    public final void hideAndDismiss() {
        this.dialog.hide();
        this.dialog.dismiss();
    }

    private BaseDialog showButton(final View.OnClickListener listener, int buttonId) {
        // Whichever button is set up first turns the separator on; later buttons skip this.
        if(!this.separatorShown) {
            this.dialog.findViewById(AppResources.id.seperatorDialog).setVisibility(View.VISIBLE);
            separatorShown = !separatorShown;
        }
        final BaseDialog baseDialog = this;
        // With no caller listener, as after enableCancel or setButtonFlags alone, a click still
        // animates and then dismisses through DismissAnimatorListener.
        View.OnClickListener assignedListener = listener == null ? new View.OnClickListener() {
			@Override
			public final void onClick(final View view) {
                view.animate().setDuration(100).alpha(0.8F).scaleX(1.2F).scaleY(1.2F).setListener(new DismissAnimatorListener(baseDialog, view)).start();
			}
		} : listener;
		this.dialog.findViewById(buttonId).setOnClickListener(assignedListener);
        return this;
    }

    public final BaseDialog setOkListener(final View.OnClickListener listener) {
        // The caller's listener is wrapped so that the click animation and the dismissal run
        // first; a null listener only dismisses.
        this.okListener = new View.OnClickListener() {

            @Override
            public final void onClick(final View view) {
                animateClick(view, listener);
            }
        };
        // Setting this bit is what makes onCreateDialog show the ok button, so this must be called
        // before the dialog is created.
        this.buttonFlags |= 0x1;    // change binary flag for "ok" button
        return this;
    }

    /**
     * Two chained 100 ms animations run: scale to 1.2 and fade to 0.8, then back to 1. Dismissal
     * and the listener call follow the second one.
     */
    protected final void animateClick(final View view, final View.OnClickListener listener) {
        view.animate().setDuration(100).alpha(0.8F).scaleX(1.2F).scaleY(1.2F).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches this listener from the finished animator before the reverse animation
                // is started on the same view.
                animation.removeAllListeners();
                view.animate().setDuration(100).alpha(1F).scaleX(1F).scaleY(1F).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animator.removeAllListeners();
                        // The listener runs after hideAndDismiss, so the dialog is already closed
                        // when it is called.
                        hideAndDismiss();
                        if(listener != null) {
                            listener.onClick(view);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    public final BaseDialog enableCancel() {
        // A null cancel listener makes showButton attach the default animate-and-dismiss handler.
        this.cancelListener = null;
        this.buttonFlags |= 0x2;    // change binary flag for "cancel" button
        return this;
    }

    public final BaseDialog setButtonFlags(int buttonFlags) {
        // Replaces the whole mask, so it can also clear bits set by setOkListener or enableCancel.
        this.buttonFlags = buttonFlags;
        return this;
    }

    /**
     * Drawable ids meant for imageResId.
     */
    public static final class Icons {
        public static final int settingsIcon = AppResources.drawable.ic_settings_white_36dp;
        public static final int priorityIcon = AppResources.drawable.ic_priority_high_white_36dp;
        public static final int exitIcon = AppResources.drawable.ic_exit_to_app_white_36dp;
        public static final int errorIcon = AppResources.drawable.ic_error_outline_white_36dp;
        public static final int infoIcon = AppResources.drawable.ic_info_outline_white_36dp;
    }
}
