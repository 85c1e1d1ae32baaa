/*
 * Holds the views of one list_favs row and turns clicks into ViewBinder calls. The constructor
 * finds the ripple, image, like button and title, and sets the title font. onClick reports the
 * position field rather than looking the position up, so the adapter has to set that field on
 * every bind. Once the ripple completes, the listener receives that index and the clicked view.
 */
package it.bravaren.parkyab.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import it.bravaren.database.ViewBinder;
import it.bravaren.parkyab.App;
import it.bravaren.parkyab.R;
import it.bravaren.ui.LikeButton;

public final class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final RippleView rippleView;
    public TextView title;
    public ImageView image;
    public LikeButton likeButton;
    /**
     * Holds the index last written by FavAdapter's bind; it is 0 until a bind sets it.
     */
    public int position;
    public ViewBinder listener;

    public PageViewHolder(View rv, ViewBinder bl) {
        super(rv);
        rippleView = (RippleView) rv.findViewById(R.id.rippleImage);
        image = (ImageView) rv.findViewById(R.id.imgListImage);
        likeButton = (LikeButton) rv.findViewById(R.id.btnListImage);
        title = (TextView) rv.findViewById(R.id.txtListImage);
        it.bravaren.AppHelper.applyTypeface(App.regularFont, title);
        listener = bl;
        // The whole row and its like button are the click targets and go through onClick.
        rv.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        likeButton.setTag("like" + position);

        // The click is forwarded only once the ripple animation has completed.
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public final void onComplete(RippleView rippleView) {
                listener.bind(view, position);
            }
        });
    }
}
