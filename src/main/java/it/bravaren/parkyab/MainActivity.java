package it.bravaren.parkyab;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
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

import org.osmdroid.d.b.n;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class MainActivity extends AppCompatActivity {

    AppCompatActivity activity;
    MapView mapView;
    org.osmdroid.views.a_2 mapController;
    org.osmdroid.views.a.a.d locationOverlay;

    private Drawer drawer;

    static final org.osmdroid.a.a_2 mapCenter = new GeoPoint(31.344482, 48.716508);
    private static final org.osmdroid.a.a_2 startPoint = new GeoPoint(31.35976, 48.737221);

    private int[] tileIds = new int[] {
            R.drawable.tile0,
            R.drawable.tile1,
            R.drawable.tile2
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so that the window and
        // the inflated views use the no-action-bar theme.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        (new Object[1])[0] = "ACT_Main..";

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
                // locationOverlay stays null until onPostCreate assigns it, and it stays null if
                // the map setup throws first. Without a location, the map falls back to mapCenter
                // and a toast is shown.
                if (locationOverlay != null && locationOverlay.a() != null) {
                    mapController.a(locationOverlay.a());
                } else {
                    Toast.makeText(activity, R.string.toast, Toast.LENGTH_LONG).show();
                    mapController.a(mapCenter);
                }
            }
        });

        // The drawer is built after setSupportActionBar because it takes the toolbar.
        // onBackPressed and onOptionsItemSelected both dereference it, so it must exist before
        // either can run.
        drawer = new AppDrawer(activity, toolbar, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is only cleared here. Nothing else in this activity reacts to it.
        if (App.likeChanged) {
            App.likeChanged = false;
        }
    }

    /**
     * The map is set up here rather than in onCreate, so the layout and toolbar are already in
     * place when overlays are added.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mapView = (MapView) this.findViewById(R.id.mapview);

        try {
            mapController = (org.osmdroid.views.a_2) mapView.getController();
            mapView.setClickable(true);
            mapView.setBuiltInZoomControls(true);

            mapView.setTileSource(App.createTileSource());

            // Tiles come from the app's assets. Together with setUseDataConnection(false) below,
            // the map needs no network.
            AssetTileSource asset_tileSource = new AssetTileSource(getAssets(), "bravaren", 16, ".png");
            AssetTileModule assetModule = new AssetTileModule(asset_tileSource);
            final org.osmdroid.d.d.c tileWriter = new org.osmdroid.d.d.c(
                    this.getApplicationContext());
            final org.osmdroid.d.h tileProvider = new org.osmdroid.d.h(asset_tileSource, new n[]{ assetModule });

            final org.osmdroid.views.a.h tilesOverlay =
                    new org.osmdroid.views.a.h(tileProvider, this.getApplicationContext());
            mapView.getOverlays().add(tilesOverlay);

            mapController.a(14);
            mapController.b(mapCenter);
            mapView.setMultiTouchControls(true);
            mapView.setUseDataConnection(false); //keeps the mapView from loading online tiles using network connection.
            mapView.setTilesScaledToDpi(true);

            // limit mapView scroll
            BoundingBoxE6 scroll_area = new BoundingBoxE6();
            mapView.setScrollableAreaLimit(scroll_area);

            // show user location
            this.locationOverlay = new org.osmdroid.views.a.a.d(mapView);
            locationOverlay.a(locationOverlay.f_3);
            locationOverlay.b();
            mapView.getOverlays().add(locationOverlay);

            // This recenters the map on the overlay's current location, so it must only run once a
            // location exists.
            Runnable moveToLocation = new Runnable() {
                @Override
                public void run() {
                    mapController.a(locationOverlay.a());
                }
            };
            // run now when a location is already known, otherwise queue it for the first fix
            if (locationOverlay.f_3 != null && locationOverlay.k != null) {
                new Thread(moveToLocation).start();
            } else {
                locationOverlay.j.addLast(moveToLocation);
            }

            final org.osmdroid.views.a.g compassOverlay = new org.osmdroid.views.a.g(mapView);
            compassOverlay.c = 14;
            compassOverlay.a = 5;
            compassOverlay.b_3 = 5;
            mapView.getOverlays().add(compassOverlay);

        } catch (Exception e) {
        }

        // If the query returns nothing, no marker overlay is added at all.
        AppServicesCallback parks_task = new AppServicesCallback(App.parksDb, new ListTask<SimpleData>() {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (items==null || items.size()<=0) return;

                Iterator<SimpleData> it = items.iterator();
                ArrayList<org.osmdroid.views.a.e> geoPoints = new ArrayList<>();
                while (it.hasNext()) {
                    SimpleData park = it.next();

                    String loc = park.description;
                    // Rows without location text, or without the ':' separator, are skipped before
                    // parsing is attempted.
                    if (loc==null || loc.length()==0) continue;
                    if (!loc.contains(":")) continue;
                    // A row whose text still fails to parse is dropped on its own, so one bad row
                    // doesn't stop the other markers.
                    try {
                        GeoPoint g =  GeoPoint.a(loc);
                        // The id is kept as text here and read back with Integer.parseInt when
                        // "مشاهده" is pressed. It must therefore stay a plain integer, or that
                        // click throws NumberFormatException.
                        geoPoints.add(new org.osmdroid.views.a.e(park.name, park.id.toString(), g));
                    } catch (Exception e) {
                    }
                }

                org.osmdroid.views.a.b myItemizedIconOverlay =
                        new org.osmdroid.views.a.b<>(
                        MainActivity.this,
                        geoPoints,
                        new org.osmdroid.views.a.b.b_2() {
                            @Override
                            public boolean a(Object item) {
                                final org.osmdroid.views.a.e item2 =
                                        (org.osmdroid.views.a.e) item;
                                final ButtonDialog dialog =
                                        ButtonDialog.newInstance(getString(R.string.park_view_str, item2.a()));
                                dialog.fullWidth = false;
                                dialog.title = "اطلاعات";
                                dialog.titleIcon = BaseDialog.Icons.infoIcon;
                                dialog.titleColor = 0xFF445963;
                                dialog.addButtonFlags(Gravity.RIGHT);
                                dialog.setNeutralButton(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                final Intent i = new Intent(activity, ViewActivity.class);
                                                i.putExtra("PAGE_ID", Integer.parseInt(item2.b()));
                                                i.putExtra("INTENT_LAT", item2.c().c());
                                                i.putExtra("INTENT_LON", item2.c().d());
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
                                return true;
                            }
                        });

                // The overlay is added after the query finishes, so invalidate forces a redraw and
                // the markers appear without waiting for user interaction.
                mapView.getOverlays().add(myItemizedIconOverlay);
                mapView.invalidate();
            }
        });

        // This is asynchronous. The markers arrive later through parks_task's onPostExecute.
        App.parksDb.database.query(ImageQueries.table, new Column[] {
                ImageQueries.table.id,
                ImageQueries.table.name,
                ImageQueries.table.location
            }, null, parks_task);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is already closed does it ask
        // about exiting.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            View.OnClickListener rateListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package name is passed as literal text, so it has to be changed by hand
                    // if the application id changes.
                    AppHelper.openMarketEdit(activity, "it.bravaren.parkyab");
                }
            };
            View.OnClickListener exitListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish alone would only close this activity. System.exit then ends the whole
                    // process.
                    MainActivity.this.finish();
                    System.exit(0);
                }
            };
            ButtonDialog dialog = ButtonDialog.newInstance(getString(R.string.msg_exit_ask))
                    .setNeutralButton(rateListener, "ثبت نظر");
            dialog.fullWidth = true;
            dialog.title = "خروج";
            dialog.titleIcon = BaseDialog.Icons.exitIcon;
            dialog.titleColor = 0xFF445963;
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

        return super.onOptionsItemSelected(item);
    }
}
