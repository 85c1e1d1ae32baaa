/*
 * Builds the shared navigation drawer from three unselectable items and sends each click to a
 * screen. The map item brings back a map screen already in the task, and the other two start the
 * park list, telling it whether to show favourites. The builder is built inside the static helper
 * because nothing can run before super() in the constructor, and the built builder is what the
 * superclass takes.
 */
package it.bravaren.parkyab;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * The navigation drawer of the map and the park page: one item for each screen that it leads
 * to. With keepUpArrow the toolbar keeps its up arrow instead of the drawer toggle.
 */
public class AppDrawer extends Drawer {

    /**
     * The listener tests only for MAP and FAVORITES, so PARKS reaches the park list through the
     * else branch, like any id other than MAP.
     */
    static final long MAP = 1;
    static final long PARKS = 2;
    static final long FAVORITES = 3;

    public AppDrawer(Activity activity, Toolbar toolbar, boolean keepUpArrow) {
        super(build(activity, toolbar, keepUpArrow));
    }

    private static DrawerBuilder build(final Activity activity, Toolbar toolbar, boolean keepUpArrow) {
        DrawerBuilder builder = new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .withActionBarDrawerToggle(!keepUpArrow)
                .withSelectedItem(-1)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.drawer_map).withIdentifier(MAP).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.drawer_parks).withIdentifier(PARKS).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.drawer_favorites).withIdentifier(FAVORITES).withSelectable(false))
                .withOnDrawerItemClickListener(new OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        Intent intent;
                        // CLEAR_TOP closes the screens above a MainActivity already in the task
                        // and returns to it, instead of stacking a second map on top.
                        if (drawerItem.getIdentifier() == MAP) {
                            intent = new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            // PARKS and FAVORITES both start ImagesActivity; the extra is true
                            // only for FAVORITES, and that switches the screen to the favourites
                            // list.
                            intent = new Intent(activity, ImagesActivity.class)
                                    .putExtra(ImagesActivity.EXTRA_FAVORITES, drawerItem.getIdentifier() == FAVORITES);
                        }
                        activity.startActivity(intent);
                        // false lets the drawer close itself
                        return false;
                    }
                });
        // build() has to run here, before the builder is handed to Drawer's constructor, because
        // the constructor can only take the builder as its argument.
        builder.build();
        return builder;
    }
}
