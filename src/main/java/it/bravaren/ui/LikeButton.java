package it.bravaren.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import it.bravaren.res.AppResources;

/**
 * Specifies a LikeButton runtime component. A LikeButton is a component that
 * user could like or not.
 */
public class LikeButton extends ViewFlipper {
    /**
     * Stays null until a setter runs; toggle unboxes it, so calling toggle first throws a
     * NullPointerException.
     */
    public Boolean state;    // state = true : liked
    ImageView currentView;        // view currently shown
    ImageView nextView;    // view shown after flipping
    private final int unselectedIconRes = AppResources.drawable.ic_favorite_border_pink_500_24dp;
    private final int selectedIconRes = AppResources.drawable.ic_favorite_pink_500_24dp;

    public LikeButton(Context context) {
        super(context);
        initViews();
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        currentView = new ImageView(getContext());
        currentView.setBackgroundResource(unselectedIconRes);
        addView(currentView);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), AppResources.anim.bump_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), AppResources.anim.bump_out));
    }

    /**
     * Returns current state of button(liked or not)
     *
     * @return liked or not
     */
    public Boolean getState() {
        return state;
    }

    /**
     * Sets user state without appearing anything
     *
     * @param state new state
     */
    public void setRawState(Boolean state) {
        // Removing every child first leaves currentView as the only child, so no flip animation
        // plays.
        removeAllViews();
        this.state = state;
        int iconRes =
                state ? selectedIconRes : unselectedIconRes;
        currentView.setBackgroundResource(iconRes);
        addView(currentView);
    }

    /**
     * Sets user state with flipping animation
     *
     * @param state new state
     */
    public void setState(Boolean state) {
        // The argument is unboxed below, so null throws.
        this.state = state;
        int iconRes =
                state ? selectedIconRes : unselectedIconRes;
        // Each call adds a new view; stopFlipping then removes the outgoing one and makes the new
        // view current.
        nextView = new ImageView(getContext());
        nextView.setBackgroundResource(iconRes);
        addView(nextView);
        showNext();
        stopFlipping();
    }

    /**
     * Toggles the state.
     */
    public final void toggle() {
        setState(!getState());
    }

    /**
     * Stops flipping between views and makes nextView the current one.
     */
    @Override
    public void stopFlipping() {
        super.stopFlipping();
        removeView(currentView);
        currentView = nextView;
    }
}
