/*
 * Shows an offline map built from bundled tiles, the user's position and one marker per stored
 * park, plus a drawer menu and an exit prompt. onCreate sets up the views and the drawer, and ends
 * the process unless FontSettings.check returns 1000. onPostCreate then builds the map, its
 * overlays and its controller, and starts a query of App.parksDb whose callback turns the rows
 * into markers. The toolbar and marker listeners depend on mapController and locationOverlay,
 * which are assigned only in onPostCreate. Tapping a marker opens a dialog whose neutral button
 * starts ViewActivity with the park id and coordinates.
 */
package it.bravaren.parkyab;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.mikepenz.materialdrawer.Drawer;

import it.bravaren.AppHelper;
import it.bravaren.database.Column;
import it.bravaren.database.ListTask;
import it.bravaren.parkyab.model.SimpleData;
import it.bravaren.ui.dialog.BaseDialog;
import it.bravaren.ui.dialog.ButtonDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity so the anonymous listeners below can pass it as a Context without
     * writing MainActivity.this.
     */
    AppCompatActivity activity;
    MapView mapView;
    MapController mapController;
    MyLocationNewOverlay locationOverlay;

    Drawer drawer;

    /**
     * Used both for the first camera position and as the fallback when the toolbar is tapped and
     * no location is known; GeoPoint takes latitude first.
     */
    static final IGeoPoint mapCenter = new GeoPoint(31.344482, 48.716508);
    private static final IGeoPoint startPoint = new GeoPoint(31.35976, 48.737221);

    private int[] tileIds = new int[] {
            R.drawable.tile0,
            R.drawable.tile1,
            R.drawable.tile2
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        if (FontSettings.check() != 1000) {
            System.exit(0);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iImages = new Intent(activity, ImagesActivity.class);
                startActivity(iImages);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar recenters the map on the last fix if locationOverlay has
                // one. Otherwise it shows a long toast and moves to mapCenter. Both branches need
                // mapController, which onPostCreate assigns.
                if (locationOverlay != null && locationOverlay.getMyLocation() != null) {
                    mapController.animateTo(locationOverlay.getMyLocation());
                } else {
                    Toast.makeText(activity, R.string.toast, Toast.LENGTH_LONG).show();
                    mapController.animateTo(mapCenter);
                }
            }
        });

        // Kept in a field because onBackPressed and onOptionsItemSelected open and close this
        // drawer.
        drawer = new AppDrawer(activity, toolbar, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.likeChanged) {
            App.likeChanged = false;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Map setup runs here, after onCreate has set the content view, so the MapView can be
        // found. An exception inside the try is caught with no action, which can leave the map
        // only partly set up, and the park query below still runs.
        mapView = (MapView) this.findViewById(R.id.mapview);

        try {
            mapController = (MapController) mapView.getController();
            mapView.setClickable(true);
            mapView.setBuiltInZoomControls(true);

            // The base layer comes from App.createTileSource, and a separate TilesOverlay draws
            // the bundled asset tiles on top of it.
            mapView.setTileSource(App.createTileSource());

            AssetTileSource asset_tileSource = new AssetTileSource(getAssets(), "bravaren", 16, ".png");
            AssetTileModule assetModule = new AssetTileModule(asset_tileSource);
            final SimpleRegisterReceiver registerReceiver = new SimpleRegisterReceiver(
                    this.getApplicationContext());
            // The provider array holds only the asset module, so this overlay draws only tiles
            // read through AssetTileSource from the app's assets.
            final MapTileProviderArray tileProvider = new MapTileProviderArray(asset_tileSource, registerReceiver, new MapTileModuleProviderBase[]{ assetModule });

            final TilesOverlay tilesOverlay =
                    new TilesOverlay(tileProvider, this.getApplicationContext());
            mapView.getOverlays().add(tilesOverlay);

            // Starts at zoom 14 on mapCenter; the scale bar below uses the same 14 as its minimum
            // zoom.
            mapController.setZoom(14);
            mapController.setCenter(mapCenter);
            mapView.setMultiTouchControls(true);
            mapView.setUseDataConnection(false); //keeps the mapView from loading online tiles using network connection.
            mapView.setTilesScaledToDpi(true);

            // limit mapView scroll to the box that the bundled tiles cover
            BoundingBoxE6 scroll_area = new BoundingBoxE6(31.363018, 48.740844, 31.325487, 48.691406);
            mapView.setScrollableAreaLimit(scroll_area);

            // show user location
            this.locationOverlay = new MyLocationNewOverlay(mapView);
            locationOverlay.enableMyLocation();
            // Follow mode moves the map to the user's new position as fixes arrive.
            locationOverlay.enableFollowLocation();
            mapView.getOverlays().add(locationOverlay);

            Runnable moveToLocation = new Runnable() {
                @Override
                public void run() {
                    mapController.animateTo(locationOverlay.getMyLocation());
                }
            };
            // run now when a location is already known, otherwise queue it for the first fix
            locationOverlay.runOnFirstFix(moveToLocation);

            final ScaleBarOverlay scaleBarOverlay = new ScaleBarOverlay(mapView);
            scaleBarOverlay.setMinZoom(14);
            // Offsets the scale bar by 5 pixels on each axis from the map's corner.
            scaleBarOverlay.setScaleBarOffset(5, 5);
            mapView.getOverlays().add(scaleBarOverlay);

        } catch (Exception e) {
        }

        // Turns the query result into one marker per park. With a null or empty item list it
        // returns early and adds nothing to the map.
        AppServicesCallback parks_task = new AppServicesCallback(App.parksDb, new ListTask<SimpleData>() {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (items==null || items.size()<=0) return;

                Iterator<SimpleData> it = items.iterator();
                ArrayList<OverlayItem> geoPoints = new ArrayList<>();
                while (it.hasNext()) {
                    SimpleData park = it.next();

                    String loc = park.description;
                    // Each description is read as "lat:lon". Empty strings and strings without a
                    // colon are skipped, and a string that fails to parse is dropped by the catch,
                    // so one bad row does not stop the others. For example, "31.35:48.72" gives a
                    // point at latitude 31.35, longitude 48.72.
                    if (loc==null || loc.length()==0) continue;
                    if (!loc.contains(":")) continue;
                    try {
                        GeoPoint g =  GeoPoint.fromDoubleString(loc, ':');
                        // The park id is stored as the item's snippet string and parsed back to an
                        // int when ViewActivity is started.
                        geoPoints.add(new OverlayItem(park.name, park.id.toString(), g));
                    } catch (Exception e) {
                    }
                }

                ItemizedIconOverlay<OverlayItem> myItemizedIconOverlay =
                        new ItemizedIconOverlay<>(
                        MainActivity.this,
                        geoPoints,
                        new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                            @Override
                            public boolean onItemLongPress(int index, OverlayItem item) {
                                // Returning false leaves long presses unconsumed.
                                return false;
                            }

                            @Override
                            public boolean onItemSingleTapUp(int index, OverlayItem item) {
                                final ButtonDialog dialog =
                                        ButtonDialog.newInstance(getString(R.string.park_view_str, item.getTitle()));
                                dialog.fullWidth = false;
                                dialog.title = "اطلاعات";
                                dialog.imageResId = BaseDialog.Icons.infoIcon;
                                dialog.titleBackgroundColor = 0xFF445963;
                                dialog.setButtonFlags(5);    // "ok" and "neutral" buttons
                                dialog.setNeutralButton(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // The dialog is dismissed first, then ViewActivity
                                                // receives the park id and the marker's latitude and
                                                // longitude as extras.
                                                final Intent i = new Intent(activity, ViewActivity.class);
                                                i.putExtra("PAGE_ID", Integer.parseInt(item.getSnippet()));
                                                i.putExtra("INTENT_LAT", item.getPoint().getLatitude());
                                                i.putExtra("INTENT_LON", item.getPoint().getLongitude());
                                                startActivity(i);
                                            }
                                        }, "مشاهده");
                                dialog.setOkListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        )
                                        .show(activity.getFragmentManager(), null);
                                // Returning true consumes the tap, so the marker's dialog is the
                                // only response to it.
                                return true;
                            }
                        });

                mapView.getOverlays().add(myItemizedIconOverlay);
                // Forces a redraw so the new markers appear at once.
                mapView.invalidate();
            }
        });

        // Selects the key, name and position columns of the parks table and hands the rows to
        // parks_task.
        App.parksDb.database.select(App.parksDb.parks, new Column[] {
                App.parksDb.parks.keyColumn,
                App.parksDb.parks.nameColumn,
                App.parksDb.parks.positionColumn
            }, null, parks_task);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it ask before
        // leaving.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            View.OnClickListener rateListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store page for this app's package through AppHelper.
                    AppHelper.openMarketEdit(activity, "it.bravaren.parkyab");
                }
            };
            View.OnClickListener exitListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.this.finish();
                    // Confirming exit finishes the activity and then ends the whole process, not
                    // just this screen.
                    System.exit(0);
                }
            };
            ButtonDialog dialog = ButtonDialog.newInstance(getString(R.string.msg_exit_ask))
                    .setNeutralButton(rateListener, "ثبت نظر");
            dialog.fullWidth = true;
            dialog.title = "خروج";
            dialog.imageResId = BaseDialog.Icons.exitIcon;
            dialog.titleBackgroundColor = 0xFF445963;
            dialog.setOkListener(exitListener)
                    .enableCancel()
                    .show(activity.getFragmentManager(), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.btnDrawerMenu) {
            drawer.openDrawer();
        }

        // Every item, including the drawer button, is still passed to super.
        return super.onOptionsItemSelected(item);
    }
}
