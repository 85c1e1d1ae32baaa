package it.bravaren.ui.dialog;

import android.animation.Animator;
import android.view.View;

/**
 * Once the click animation of an Ok or Cancel button without own listener ends,
 * this listener animates the view back to its normal size and opacity and then
 * dismisses the dialog.
 */
final class DismissAnimatorListener implements Animator.AnimatorListener {
    final BaseDialog baseDialog;
    final View view;
    DismissAnimatorListener(BaseDialog baseDialog, View view) {
        this.baseDialog = baseDialog;
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clears this listener from the finished grow stage before the shrink stage starts.
        animation.removeAllListeners();
        // Returns the view to full opacity and size over 100 ms, then dismisses; unlike
        // animateClick, no user callback follows.
        view.animate().setDuration(100).alpha(1F).scaleX(1F).scaleY(1F).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animator.removeAllListeners();
                baseDialog.hideAndDismiss();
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
}
