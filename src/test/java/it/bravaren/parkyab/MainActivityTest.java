/*
 * Exercises the map screen: its tile, scale-bar, location and marker overlays, the marker dialog,
 * the exit question, the toolbar toast and the navigation drawer. openMap gives each test a
 * freshly set-up MainActivity. overlay finds overlays by type, and markers first waits for the
 * marker overlay, which is absent right after setup. Private osmdroid fields are read by
 * reflection to reach the tile provider and to fire a marker tap directly. drawFrames is shared
 * with ViewActivityTest.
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
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void openMap() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls the looper until the marker overlay is on the map.
     */
    private ItemizedIconOverlay<OverlayItem> markers() {
        Robo.until(() -> overlay(ItemizedIconOverlay.class) != null);
        return overlay(ItemizedIconOverlay.class);
    }

    /**
     * Returns the first overlay of the given type in the map's overlay list, or null if there is
     * none.
     */
    private <T> T overlay(Class<T> type) {
        for (Overlay overlay : activity.mapView.getOverlays()) {
            if (type.isInstance(overlay)) {
                return type.cast(overlay);
            }
        }
        return null;
    }

    /**
     * DrawerLayout moves only while it is drawn.
     */
    static void drawFrames(android.app.Activity activity) {
        // Forty frames, each drawn and followed by 16 ms of looper time, give the drawer about 640
        // ms to slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void mapShowsTilesAndOneMarkerPerLocatedPark() throws Exception {
        // The tile provider is private in TilesOverlay, so it is read by reflection.
        Field provider = TilesOverlay.class.getDeclaredField("mTileProvider");
        provider.setAccessible(true);
        MapTileProviderBase tiles = (MapTileProviderBase) provider.get(overlay(TilesOverlay.class));
        // the offline tile under the map's centre comes from the assets
        MapTile centre = new MapTile(14, 10409, 6688);
        // Waits until the provider hands back that tile, since it may not have it at once.
        Robo.until(() -> tiles.getMapTile(centre) != null);
        assertTrue(overlay(ScaleBarOverlay.class) != null);
        assertTrue(overlay(MyLocationNewOverlay.class) != null);
        // six bundled parks, one without a position
        ItemizedIconOverlay<OverlayItem> markers = markers();
        assertEquals(5, markers.size());
        // Markers keep the park order, so the first is park 1 at its stored coordinates.
        assertEquals("پارک لاله", markers.getItem(0).getTitle());
        assertEquals(31.348, markers.getItem(0).getPoint().getLatitude(), 1e-6);
        assertEquals(48.712, markers.getItem(0).getPoint().getLongitude(), 1e-6);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void markerTapShowsDialogWhoseButtonOpensThePark() throws Exception {
        ItemizedIconOverlay<OverlayItem> markers = markers();
        // The gesture listener is private, so it is read by reflection and called as a single tap
        // on marker 1 would call it.
        Field listener = ItemizedIconOverlay.class.getDeclaredField("mOnItemGestureListener");
        listener.setAccessible(true);
        OverlayItem park = markers.getItem(1);
        ((ItemizedIconOverlay.OnItemGestureListener<OverlayItem>) listener.get(markers)).onItemSingleTapUp(1, park);
        Robo.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Marker 1 is park 2, whose name the dialog shows.
        assertEquals("پارک ساحلی", ((TextView) dialog.findViewById(R.id.txtDialogMsg)).getText().toString());
        // The neutral button closes the dialog and starts the park page.
        Robo.click(dialog.findViewById(R.id.btnNeutralDialog));
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("PAGE_ID", 0));
        // The park's coordinates travel in the intent as doubles.
        assertEquals(31.34, intent.getDoubleExtra("INTENT_LAT", 0), 1e-6);
        assertEquals(48.72, intent.getDoubleExtra("INTENT_LON", 0), 1e-6);
    }

    @Test
    public void toolbarTapWithoutLocationToasts() {
        // No location fix has been received in the test, so a toolbar tap can only show the toast.
        activity.findViewById(R.id.toolbar).performClick();
        assertEquals(activity.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExit() {
        // Back does not leave at once; it first shows the exit question.
        activity.onBackPressed();
        Robo.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.msg_exit_ask),
                ((TextView) dialog.findViewById(R.id.txtDialogMsg)).getText().toString());
        // Cancel dismisses the dialog and keeps the map.
        Robo.click(dialog.findViewById(R.id.btnCancelDialog));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerOpensClosesOnBackAndStartsTheChosenScreen() {
        AppDrawer drawer = (AppDrawer) activity.drawer;
        // The menu button opens the drawer, and frames must then be drawn for it to move.
        shadowOf(activity).clickMenuItem(R.id.btnDrawerMenu);
        drawFrames(activity);
        assertTrue(drawer.isDrawerOpen());
        activity.onBackPressed();
        drawFrames(activity);
        assertFalse(drawer.isDrawerOpen());

        // Opened again directly, the drawer offers three entries; the third opens the list in
        // favourites mode.
        drawer.openDrawer();
        drawFrames(activity);
        RecyclerView items = drawer.getRecyclerView();
        assertEquals(3, items.getAdapter().getItemCount());
        items.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(ImagesActivity.EXTRA_FAVORITES, false));
    }
}
