/*
 * Holds the views of one list_images row and turns clicks into ViewBinder calls. The constructor
 * looks up the ripple, image, like button and two text views and sets their fonts. onClick waits
 * for the ripple to finish and then calls the listener with the clicked view and the row's current
 * layout position. The receiver tells a like-button click from a row click by the type of that
 * view.
 */
package it.bravaren.parkyab.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import it.bravaren.AppHelper;
import it.bravaren.database.ViewBinder;
import it.bravaren.parkyab.App;
import it.bravaren.parkyab.R;
import it.bravaren.ui.LikeButton;

public final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final RippleView rippleView;
    public TextView title;
    public TextView subtitle;
    public ImageView image;
    public LikeButton likeButton;
    public ViewBinder listener;

    public ImageViewHolder(View rv, ViewBinder bl) {
        super(rv);
        rippleView = (RippleView) rv.findViewById(R.id.rippleImage);
        image = (ImageView) rv.findViewById(R.id.imgListImage);
        likeButton = (LikeButton) rv.findViewById(R.id.btnListImage);
        title = (TextView) rv.findViewById(R.id.txtListImage1);
        subtitle = (TextView) rv.findViewById(R.id.txtListImage2);
        AppHelper.applyTypeface(App.regularFont, title);
        AppHelper.applyTypeface(App.lightFont, subtitle);
        listener = bl;
        // Clicks anywhere on the row, and on its like button, go through onClick.
        rv.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Tags the like button with its row, for example "like4" at layout position 4.
        likeButton.setTag("like" + getLayoutPosition());

        // The click is forwarded only once the ripple animation has completed.
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public final void onComplete(RippleView rippleView) {
                // The position is read when the ripple ends, not when the click arrived, so it
                // reflects the layout at that moment.
                listener.bind(view, getLayoutPosition());
            }
        });
    }
}
