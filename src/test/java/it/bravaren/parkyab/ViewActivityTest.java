/*
 * Drives the park page: its texts, facility grid and map, the photo pager with its zoom dialog,
 * the favourite menu item, the text-size dialog and the drawer. open starts the page from an
 * intent like the one the list and map send. It then waits until the facility grid has an adapter
 * and the loading dialog is hidden. Parks 1 to 3 differ in photos and facilities, while 99 matches
 * no park. Favourites and text size are shared state, read back through App,
 * ParksDatabaseTest.favorites and FontSettings.
 */
package it.bravaren.parkyab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.bravaren.parkyab.model.Item;
import it.bravaren.ui.PagerIndicator;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

    static ViewActivity open(int pageId, int listId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                .putExtra("PAGE_ID", pageId).putExtra("LIST_ID", listId).putExtra("TITLE", "park");
        // The progress dialog is taken as the latest dialog right after setup, so the wait checks
        // that same dialog.
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        Robo.until(() -> activity.itemsGrid.getAdapter() != null && !progress.isShowing());
        return activity;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void showsTheParkItsFacilitiesAndItsMap() {
        ViewActivity activity = open(1, 0);
        assertEquals("پارک لاله", activity.nameText.getText().toString());
        // The labels keep a leading space before their values.
        assertEquals(" منطقه: 1", activity.districtText.getText().toString());
        assertEquals(" ناحیه: 2", activity.neighborhoodText.getText().toString());
        assertEquals(" نوع: محله‌ای", activity.typeText.getText().toString());
        assertEquals("کیانپارس، خیابان دوازدهم", activity.addressText.getText().toString());

        assertEquals(View.VISIBLE, activity.itemsGrid.getVisibility());
        assertEquals(3, activity.itemsGrid.getAdapter().getCount());
        assertEquals("پارکینگ", ((Item) activity.itemsGrid.getAdapter().getItem(1)).text);
        // A null convertView makes the adapter inflate a new cell.
        View cell = activity.itemsGrid.getAdapter().getView(1, null, activity.itemsGrid);
        assertEquals("پارکینگ", ((TextView) cell.findViewById(R.id.txtListItem)).getText().toString());
        // once laid out, the grid holds every row whole
        Robo.settle();
        GridView grid = activity.itemsGrid;
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // No cell may extend below the grid's bottom edge.
            assertTrue(grid.getChildAt(i).getBottom() <= grid.getHeight());
        }

        assertEquals(View.VISIBLE, activity.mapView.getVisibility());
        int markers = 0;
        for (Overlay overlay : activity.mapView.getOverlays()) {
            if (overlay instanceof ItemizedIconOverlay) {
                markers += ((ItemizedIconOverlay<?>) overlay).size();
            }
        }
        // Only park 1 is marked on this map, and the map is centred on its latitude.
        assertEquals(1, markers);
        assertEquals(31.348, activity.mapView.getMapCenter().getLatitude(), 1e-4);
    }

    @Test
    public void photosPageStopAtTheEndsAndTheZoomDialogFollows() {
        ViewActivity activity = open(1, 0);
        PagerIndicator pager = activity.pagerIndicator;
        // Park 1 has two photos.
        assertEquals(2, pager.getCount());
        // Back on the first photo stays there.
        Robo.click(activity.findViewById(R.id.btn_back));
        assertEquals(0, pager.getSelected());
        Robo.click(activity.btnNext);
        // A second next on the last photo stays on it.
        Robo.click(activity.btnNext);
        assertEquals(1, pager.getSelected());

        // The zoom dialog opens on the photo the page shows.
        Robo.click(activity.findViewById(R.id.btn_zoom));
        Dialog zoom = ShadowDialog.getLatestDialog();
        PagerIndicator zoomPager = (PagerIndicator) zoom.findViewById(R.id.pagerIndic);
        assertEquals(1, zoomPager.getSelected());
        Robo.click(zoom.findViewById(R.id.btn_back));
        Robo.click(zoom.findViewById(R.id.btn_back));
        assertEquals(0, zoomPager.getSelected());
        Robo.click(zoom.findViewById(R.id.btnIvClose));
        assertFalse(zoom.isShowing());
        // After the dialog closes, the page shows the photo the dialog was left on.
        assertEquals(0, pager.getSelected());

        ViewActivity single = open(2, 0);
        // With one photo the zoom button stays, but next is hidden.
        assertEquals(View.VISIBLE, single.findViewById(R.id.btn_zoom).getVisibility());
        assertEquals(View.GONE, single.btnNext.getVisibility());
        // Park 3 has no photos and no facilities, so both the zoom button and the grid are hidden.
        ViewActivity none = open(3, 0);
        assertEquals(View.GONE, none.findViewById(R.id.btn_zoom).getVisibility());
        assertEquals(View.GONE, none.itemsGrid.getVisibility());
    }

    @Test
    public void favouriteIsStoredAndReportedToTheList() {
        // LIST_ID 4 is the list row to report, and park 3 is not yet a favourite.
        ViewActivity activity = open(3, 4);
        shadowOf(activity).clickMenuItem(R.id.mnuFavView);
        // The page publishes the row and its new state through App, for the list to apply when it
        // resumes.
        assertTrue(App.likeChanged);
        assertEquals(4, App.likedPosition);
        assertTrue(App.likedState);
        assertEquals(activity.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        Robo.until(() -> ParksDatabaseTest.favorites().contains(3));
    }

    @Test
    public void textSizeOkResizesTheTextsAndLasts() {
        ViewActivity activity = open(1, 0);
        float before = activity.nameText.getTextSize();
        shadowOf(activity).clickMenuItem(R.id.mnuSetFont);
        Robo.settle();
        Dialog slider = ShadowDialog.getLatestDialog();
        ((SeekBar) slider.findViewById(R.id.seekbar)).setProgress(4);
        Robo.click(slider.findViewById(R.id.btnOkDialog));
        assertEquals(4, FontSettings.getSizeOffset());
        // The offset is in sp, so four times scaledDensity pixels are added to the old size.
        assertEquals(before + 4 * activity.getResources().getDisplayMetrics().scaledDensity,
                activity.nameText.getTextSize(), 0.01);
        // A page opened afterwards starts at the enlarged size, so the setting lasts.
        assertEquals(activity.nameText.getTextSize(), open(2, 0).nameText.getTextSize(), 0.01);
    }

    @Test
    public void drawerMenuOpensTheDrawerAndBackClosesIt() {
        ViewActivity activity = open(2, 0);
        shadowOf(activity).clickMenuItem(R.id.btnDrawerMenu);
        MainActivityTest.drawFrames(activity);
        assertTrue(activity.drawer.isDrawerOpen());
        // Back closes the open drawer instead of leaving the page.
        activity.onBackPressed();
        MainActivityTest.drawFrames(activity);
        assertFalse(activity.drawer.isDrawerOpen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownParkShowsNoMapAndNoProgress() {
        // Park 99 does not exist: the map is hidden and the name stays empty, and open still
        // returns because the loading dialog is not showing.
        ViewActivity activity = open(99, 0);
        assertEquals(View.GONE, activity.mapView.getVisibility());
        assertEquals("", activity.nameText.getText().toString());
    }
}
