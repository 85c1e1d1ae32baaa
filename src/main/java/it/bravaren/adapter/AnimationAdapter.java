/*
 * Wraps another RecyclerView adapter, forwarding view creation, binding, item count, view types,
 * ids and data observers to it, and adds an entrance animation to rows as they are bound. Binding
 * first lets the wrapped adapter fill the row. Animation is then switched on for good by a shared
 * flag, once the layout manager reports different first and last completely visible positions. A
 * row with no running view Animation gets a 400 ms decelerating scale-up from 0.6 and fade-in from
 * 0.4. A row that still carries one is reset to neutral transform values instead.
 */
package it.bravaren.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Answers every data question; this wrapper only adds animation on top of its binding.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> delegate;
    private final LinearLayoutManager layoutManager;
    private int lastPosition = -1;
    private boolean animate = true;
    /**
     * Starts false and is set to true at the first bind past the visibility check; nothing sets it
     * back, so later binds skip that check.
     */
    private boolean animated = false;

    public AnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter,
                            LinearLayoutManager layoutManager) {
        delegate = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return delegate.onCreateViewHolder(viewGroup, i);
    }

    /**
     * The observer is registered both on the wrapper and on the wrapped adapter, so change
     * notifications raised by either one reach the RecyclerView.
     */
    @Override
    public final void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        delegate.registerAdapterDataObserver(observer);
    }

    /**
     * Mirrors registration, so the observer is removed from both adapters.
     */
    @Override
    public final void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        delegate.unregisterAdapterDataObserver(observer);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        delegate.onBindViewHolder(vh, i);

        if (!animated){
            // Before any item is laid out, both finders return RecyclerView.NO_POSITION (-1); the
            // positions are equal, so the bind returns unanimated. The same happens when only one
            // row fits completely on screen.
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // Until animating has started, skip it while the first and the last
            // completely visible item are the same.
            if (firstCompletelyVisibleItemPosition == lastCompletelyVisibleItemPosition) {
                return;
            }
        }

        animated = true;
        // This looks at the view Animation set through startAnimation, not at the property
        // animators started below.
        if (vh.itemView.getAnimation() == null) {
            View itemView = vh.itemView;
            // One decelerating interpolator is shared by all three animators, so each eases out
            // the same way.
            final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
            ObjectAnimator animatorScale = new ObjectAnimator();
            animatorScale.setTarget(itemView);
            animatorScale.setPropertyName("scaleX");
            // Scale runs from 60% to full size on both axes; alpha runs from 0.4 to 1 below.
            animatorScale.setFloatValues(0.6f, 1);
            animatorScale.setInterpolator(decelerateInterpolator);
            animatorScale.setDuration(400);

            ObjectAnimator animatorScaleY = new ObjectAnimator();
            animatorScaleY.setTarget(itemView);
            animatorScaleY.setPropertyName("scaleY");
            animatorScaleY.setFloatValues(0.6f, 1);
            animatorScaleY.setInterpolator(decelerateInterpolator);
            animatorScaleY.setDuration(400);

            ObjectAnimator animatorAlpha = new ObjectAnimator();
            animatorAlpha.setTarget(itemView);
            animatorAlpha.setPropertyName("alpha");
            animatorAlpha.setFloatValues(0.4f, 1);
            animatorAlpha.setInterpolator(decelerateInterpolator);
            animatorAlpha.setDuration(400);

            // The three animators are started one after another rather than grouped; with equal
            // 400 ms durations they run together.
            Animator[] animatorSet = {animatorScale, animatorScaleY, animatorAlpha};

            for (int index = 0; index < animatorSet.length; index++) {
                animatorSet[index].start();
            }
        }else {
            View itemView = vh.itemView;
            ViewCompat.setAlpha(itemView,1);
            ViewCompat.setScaleY(itemView, 1);
            ViewCompat.setScaleX(itemView, 1);
            ViewCompat.setTranslationY(itemView,0);
            ViewCompat.setTranslationX(itemView,0);
            ViewCompat.setRotation(itemView, 0);
            ViewCompat.setRotationY(itemView, 0);
            ViewCompat.setRotationX(itemView, 0);
            // The pivot goes to the centre via integer division, e.g. a measured height of 201
            // gives pivot 100.
            ViewCompat.setPivotY(itemView,itemView.getMeasuredHeight() / 2);
            ViewCompat.setPivotX(itemView,itemView.getMeasuredWidth() / 2);
            ViewCompat.animate(itemView).setInterpolator((Interpolator) null).setStartDelay(0);
        }
    }



    @Override
    public final int getItemCount() {
        return delegate.getItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public final long getItemId(int position) {
        return delegate.getItemId(position);
    }
}
