/*
 * Drives the park list screen in its plain and favourites modes against the bundled database. open
 * waits for the loading dialog to close and for rows to be laid out. tap clicks a row or its like
 * button and draws the row's ripple to the end, since the next screen starts only after it; title
 * reads a row's heading. Favourite changes reach the database in the background, so they are
 * checked through ParksDatabaseTest.favorites inside Robo.until. The last test also passes through
 * ViewActivity, whose favourite change must show in this list once it resumes.
 */
package it.bravaren.parkyab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import it.bravaren.ui.LikeButton;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {

    /**
     * The progress dialog is captured right after setup, before a later dialog could become the
     * latest one, and the wait ends once it is hidden and the list has at least one child.
     */
    private static ActivityController<ImagesActivity> open(boolean favorites) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putExtra(ImagesActivity.EXTRA_FAVORITES, favorites);
        ActivityController<ImagesActivity> controller = Robolectric.buildActivity(ImagesActivity.class, intent).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        Robo.until(() -> !progress.isShowing() && controller.get().recyclerView.getChildCount() > 0);
        return controller;
    }

    /**
     * A click on a row or on its like button, then the row's ripple drawn to the end.
     */
    private static Intent tap(ImagesActivity activity, int position, boolean onLike) {
        RippleView row = (RippleView) activity.recyclerView.getChildAt(position);
        (onLike ? row.findViewById(R.id.btnListImage) : row).performClick();
        // Starts the ripple at a point inside the row.
        row.animateRipple(10, 10);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888));
        // Draws enough frames to cover the ripple's duration: with a frame rate of 10 and a
        // duration of 400 that is frames 0 to 40.
        for (int frame = 0; frame * row.getFrameRate() <= row.getRippleDuration(); frame++) {
            row.draw(canvas);
        }
        // Returns null when the click started nothing, as a like button click does.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.txtListImage1)).getText().toString();
    }

    @Test
    public void listHoldsEveryParkAndFiltersByNameOrAddress() {
        // Edits the installed database file directly before the screen loads: parks 2 and 3 get
        // Latin addresses and park 4 loses its address.
        SQLiteDatabase data = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(App.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        data.execSQL("UPDATE parks SET adrs = CASE WHEN pk = 4 THEN NULL ELSE 'Kian ' || pk END WHERE pk IN (2, 3, 4)");
        data.close();
        ImagesActivity activity = open(false).get();
        RecyclerView list = activity.recyclerView;
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("پارک لاله", title(list, 0));

        EditText search = (EditText) activity.findViewById(R.id.txtSearch);
        // Upper case still finds the two "Kian" addresses, so the filter ignores case.
        search.setText("KIAN");
        Robo.until(() -> list.getAdapter().getItemCount() == 2);
        // Finds park 4 by its name alone, since its address is now null.
        search.setText("ملت");
        Robo.until(() -> list.getAdapter().getItemCount() == 1);
        Robo.settle();
        assertEquals("پارک ملت", title(list, 0));
        // park 4 has no address: its row shows none, not the one of the park bound before
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txtListImage2).getVisibility());
        search.setText("");
        // Clearing the query brings back all six parks.
        Robo.until(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void rowOpensItsParkAfterTheRipple() {
        ImagesActivity activity = open(false).get();
        Intent intent = tap(activity, 1, false);
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is park 2, and LIST_ID carries the row position.
        assertEquals(2, intent.getIntExtra("PAGE_ID", 0));
        assertEquals(1, intent.getIntExtra("LIST_ID", -1));
        assertEquals("پارک ساحلی", intent.getStringExtra("TITLE"));
        // Park 2 is a bundled favourite.
        assertTrue(intent.getBooleanExtra("PAGE_FAV", false));

        // The like button opens nothing; the new favourite reaches the database later.
        assertEquals(null, tap(activity, 0, true));
        Robo.until(() -> ParksDatabaseTest.favorites().contains(1));
    }

    @Test
    public void favouritesListFollowsTheParkPage() {
        ActivityController<ImagesActivity> controller = open(true);
        ImagesActivity activity = controller.get();
        RecyclerView list = activity.recyclerView;
        // Parks 2 and 4 are the bundled favourites.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("پارک ملت",
                ((TextView) list.getChildAt(1).findViewById(R.id.txtListImage)).getText().toString());

        Intent intent = tap(activity, 1, false);
        assertEquals(4, intent.getIntExtra("PAGE_ID", 0));
        ViewActivity page = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        // Unlikes park 4 on its page; the list is then paused and resumed, as when returning to
        // it.
        shadowOf(page).clickMenuItem(R.id.mnuFavView);
        controller.pause().resume();
        Robo.settle();
        // After resuming, the flag set by the page is cleared and row 1's like button shows the
        // change.
        assertFalse(App.likeChanged);
        assertFalse(((LikeButton) list.getChildAt(1).findViewById(R.id.btnListImage)).getState());
        LikeButton first = (LikeButton) list.getChildAt(0).findViewById(R.id.btnListImage);
        assertTrue(first.getState());

        assertEquals(null, tap(activity, 0, true));
        // The button flips at once, while the database catches up in the background.
        assertFalse(first.getState());
        Robo.until(() -> ParksDatabaseTest.favorites().isEmpty());
    }
}
