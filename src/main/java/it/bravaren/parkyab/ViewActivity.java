/*
 * Shows one park's details, chosen by the id in the launching intent: its text fields, a small
 * fixed map centred on its position, a grid of its items and a pager of photos read from assets.
 * onCreate only looks up views and sets fonts; onPostCreate reads the intent extras, sets up the
 * toolbar and drawer, then starts two database queries whose callbacks fill the text and map and
 * the item grid, and collects the photo asset names. pageNames and pagerIndicator are shared by
 * the inline photo buttons, the full-screen zoom dialog and showPhoto. The menu toggles the
 * favourite flag and opens a font-size slider whose result updateTextSizes applies.
 */
package it.bravaren.parkyab;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;

import it.bravaren.AppHelper;
import it.bravaren.database.ListTask;
import it.bravaren.parkyab.model.Item;
import it.bravaren.parkyab.model.Park;
import it.bravaren.ui.PagerIndicator;
import it.bravaren.ui.dialog.BaseDialog;
import it.bravaren.ui.dialog.SliderDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.TilesOverlay;

import uk.co.senab.photoview.PhotoView;

public class ViewActivity extends AppCompatActivity {

    TextView nameText;
    TextView areaText;
    TextView districtText;
    TextView neighborhoodText;
    TextView addressText;
    TextView typeText;
    PhotoView photoView;
    private TextView txtItems;
    private TextView nameTitleText;
    private TextView addressTitleText;
    GridView itemsGrid;
    MapView mapView;
    /**
     * Holds this activity so the anonymous listeners and task callbacks below can pass it where a
     * context is needed.
     */
    AppCompatActivity activity;
    PagerIndicator pagerIndicator;
    Button btnNext;
    private Button btnBack;
    Drawer drawer;
    private Menu menu;
    private String title;

    private boolean isFavorite;

    /**
     * Stays -1 only when the intent carries no extras at all; it is the park id for both queries,
     * the favourite update and the photo asset prefix.
     */
    private int pageId = -1;
    /**
     * Not used for loading; it is only copied into App.likedPosition when the favourite flag
     * changes.
     */
    private int listId;
    /**
     * Asset names of this park's photos, in the order getAssets().list returned them; an index
     * here is also a page index of both pager indicators.
     */
    ArrayList<String> pageNames;

    /**
     * Half the side of the small map's scroll box, in metres.
     */
    private static final double BOX_DISTANCE_M = 500;

    /**
     * Sizes the grid so that all of its rows (two items per row) are shown.
     */
    static void setGridViewHeightBasedOnChildren(GridView gridView) {
        // Measures only the item at position 0 and assumes every row has its height, so callers
        // must have at least one item. Rows are (count - 1) / 2 in integer division plus one: 5
        // items give 4 / 2 = 2, plus 1 = 3 rows, so the height is three item heights.
        ListAdapter adapter = gridView.getAdapter();
        if (adapter != null) {
            View item = adapter.getView(0, null, gridView);
            // Zero specs are unspecified in both directions, so the item reports its natural size.
            item.measure(0, 0);
            double itemHeight = item.getMeasuredHeight();
            int height = (int) ((Math.floor((adapter.getCount() - 1) / 2) + 1.0) * itemHeight);
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.height = height;
            gridView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        activity = this;
        // Dismissed only in the getPark callback, on both its success and failure paths.
        AppHelper.showProgressDialog(activity);
        nameText = (TextView) findViewById(R.id.txtName);
        areaText = (TextView) findViewById(R.id.txtArea);
        districtText = (TextView) findViewById(R.id.txtZm);
        neighborhoodText = (TextView) findViewById(R.id.txtZn);
        addressText = (TextView) findViewById(R.id.txtAdrs);
        typeText = (TextView) findViewById(R.id.txtType);
        txtItems = (TextView) findViewById(R.id.txtItems);
        nameTitleText = (TextView) findViewById(R.id.txtNameTitr);
        addressTitleText = (TextView) findViewById(R.id.txtAdrsTitr);
        itemsGrid = (GridView) findViewById(R.id.listView);
        mapView = (MapView) findViewById(R.id.mapview);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnNext = (Button) findViewById(R.id.btn_next);
        pagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndic);
        photoView = (PhotoView) findViewById(R.id.imgPhoto);
        photoView.setMaximumScale(3);
        AppHelper.applyTypeface(App.regularFont, nameText, areaText, districtText, neighborhoodText, typeText, nameTitleText, addressTitleText);
        AppHelper.applyTypeface(App.lightFont, addressText);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With extras present but a key missing, the defaults apply, so pageId becomes 0 rather
        // than -1 and title becomes null.
        if (getIntent().getExtras() != null) {
            pageId = getIntent().getIntExtra("PAGE_ID", 0);
            listId = getIntent().getIntExtra("LIST_ID", 0);
            isFavorite = getIntent().getBooleanExtra("PAGE_FAV", false);
            title = getIntent().getStringExtra("TITLE");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = new AppDrawer(activity, toolbar, true);

        setTitle(title);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The callback reads the task's items list; items.get(0) throws when no park matches, and
        // the catch then hides the map and dismisses the progress dialog, leaving the text views
        // as laid out.
        App.parksDb.getPark(pageId, new ListTask<Park>() {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                try {
                    Park park = items.get(0);
                    nameText.setText(park.name);
                    // Each field gets a fixed label prefix followed by the park's value.
                    neighborhoodText.setText(" \u0646\u0627\u062d\u06cc\u0647: " + park.zoneN);
                    districtText.setText(" \u0645\u0646\u0637\u0642\u0647: " + park.zoneM);
                    typeText.setText(" \u0646\u0648\u0639: " + park.type);
                    areaText.setText(" \u0645\u0633\u0627\u062d\u062a: " + park.area);
                    addressText.setText(park.address);

                    // park.position holds the latitude and longitude as two numbers separated by
                    // ':'.
                    GeoPoint geoPoint = GeoPoint.fromDoubleString(park.position, ':');

                    mapView.getController().setZoom(15);
                    mapView.setClickable(false);
                    mapView.setBuiltInZoomControls(false);
                    mapView.setTileSource(App.createTileSource());

                    // Offline tiles come from the "bravaren" asset folder at zoom 15 as .png
                    // files; with the data connection off below, the map does not download tiles.
                    AssetTileSource tileSource = new AssetTileSource(getAssets(), "bravaren", 15, ".png");
                    AssetTileModule tileModule = new AssetTileModule(tileSource);

                    MapTileProviderArray tileProviderArray =
                            new MapTileProviderArray(tileSource, new SimpleRegisterReceiver(getApplicationContext()), new MapTileModuleProviderBase[]{tileModule});

                    TilesOverlay tilesOverlay =
                            new TilesOverlay(tileProviderArray, getApplicationContext());
                    mapView.setUseDataConnection(false);
                    mapView.setTilesScaledToDpi(true);

                    mapView.getOverlays().add(tilesOverlay);
                    // firstCorner lies 500 m east of the park and secondCorner 500 m south of
                    // that, so they give the east longitude and the south latitude of a box about
                    // 1000 m on a side.
                    GeoPoint firstCorner = geoPoint.destinationPoint(BOX_DISTANCE_M, 90f);
                    GeoPoint secondCorner = firstCorner.destinationPoint(BOX_DISTANCE_M, -180f);
                    // northE6 and westE6 mirror the two corners through geoPoint, so geoPoint sits
                    // at the middle of the box. For example, a latitude of 100 and a secondCorner
                    // latitude of 70 give 130.
                    int northE6 = geoPoint.getLatitudeE6() * 2 - secondCorner.getLatitudeE6();
                    int westE6 = geoPoint.getLongitudeE6() * 2 - firstCorner.getLongitudeE6();

                    // BoundingBoxE6 takes north, east, south, west in that order.
                    BoundingBoxE6 boundingBoxE6 = new BoundingBoxE6(northE6, firstCorner.getLongitudeE6(), secondCorner.getLatitudeE6(), westE6);

                    // The box limits scrolling; the zoom and centre set after it override whatever
                    // zoom zoomToBoundingBox picked, so the final view is always zoom 15 on the
                    // park.
                    mapView.zoomToBoundingBox(boundingBoxE6);
                    ViewActivity.this.mapView.setScrollableAreaLimit(boundingBoxE6);
                    ViewActivity.this.mapView.invalidate();

                    ViewActivity.this.mapView.getController().animateTo(geoPoint);
                    ViewActivity.this.mapView.getController().setZoom(15);
                    ViewActivity.this.mapView.getController().setCenter(geoPoint);
                    // Returning true consumes every touch, so together with setClickable(false)
                    // the map cannot be panned or zoomed by gestures.
                    mapView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    // A single marker with empty title and snippet; the null listener means
                    // tapping it does nothing.
                    List<OverlayItem> markers = new ArrayList<>();
                    markers.add(new OverlayItem("", "", geoPoint));
                    ItemizedIconOverlay<OverlayItem> overlay = new ItemizedIconOverlay<>(
                            ViewActivity.this, markers, null);
                    mapView.getOverlays().add(overlay);
                    mapView.setVisibility(View.VISIBLE);

                    AppHelper.dismissProgressDialog();
                } catch (Exception e) {
                    ViewActivity.this.mapView.setVisibility(View.GONE);
                    AppHelper.dismissProgressDialog();
                }
            }
        });
        // Runs independently of getPark, so either callback may finish first; the grid does not
        // depend on the park data.
        App.parksDb.getItems(pageId, new ListTask<Item>() {
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // The adapter reads the task's items list directly, so it reflects that list as it
                // was filled by the query.
                itemsGrid.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return items.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return items.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        // The item's number doubles as its id and as the key into the icon array
                        // below.
                        return items.get(position).number;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null)
                            convertView = getLayoutInflater().inflate(R.layout.list_items, parent, false);
                        ImageView icon = (ImageView) convertView.findViewById(R.id.imgListItem);
                        TextView text = (TextView) convertView.findViewById(R.id.txtListItem);
                        // Size is set on every bind so that notifyDataSetChanged from
                        // updateTextSizes applies a changed offset to the cells, at 12 sp plus the
                        // offset.
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + FontSettings.getSizeOffset());
                        AppHelper.applyTypeface(App.lightFont, text);
                        // The icon array is indexed by number - 1, so number 1 maps to its first
                        // entry; an entry with no resource id falls back to the default icon. The
                        // TypedArray is recycled after each use because it is obtained anew on
                        // every bind.
                        TypedArray images = getResources().obtainTypedArray(R.array.items_img);
                        icon.setImageResource(images.getResourceId(items.get(position).number - 1, R.drawable.ic_toys_pink_500_18dp));
                        images.recycle();
                        text.setText(items.get(position).text);
                        return convertView;
                    }
                });
                // The heading, separator and grid stay as laid out when there are no items; the
                // grid height is set before it becomes visible, which also keeps the position-0
                // measurement valid.
                if (items.size() > 0) {
                    findViewById(R.id.txtItems).setVisibility(View.VISIBLE);
                    findViewById(R.id.line).setVisibility(View.VISIBLE);
                    setGridViewHeightBasedOnChildren(itemsGrid);
                    itemsGrid.setVisibility(View.VISIBLE);
                }
            }
        });
        try {
            // Only root-level assets are listed. The trailing dash keeps ids apart: for pageId 12,
            // "snap12-a.jpg" matches but "snap123-a.jpg" does not.
            String[] files = getAssets().list("");
            pageNames = new ArrayList<>();
            for (String file : files) {
                if (file.startsWith("snap" + String.valueOf(pageId) + "-")) {
                    pageNames.add(file);
                }
            }

            // The listener is always set, but the zoom button is made visible only when at least
            // one photo exists.
            findViewById(R.id.btn_zoom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A full-screen translucent dialog that starts with the drawable already
                        // shown inline, so it needs no new decode.
                        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.preview_image);

                        final PhotoView preview = (PhotoView) dialog.findViewById(R.id.iv_preview_image);
                        preview.setImageDrawable(photoView.getDrawable());
                        preview.setMaximumScale(3);
                        Button btn = (Button) dialog.findViewById(R.id.btnIvClose);
                        // btnNext is visible only when there are two or more photos, so the dialog
                        // shows its own pager and arrows exactly when the inline ones are shown.
                        int visibility = btnNext.getVisibility();
                        final PagerIndicator indicator = (PagerIndicator) dialog.findViewById(R.id.pagerIndic);
                        indicator.setVisibility(visibility);
                        indicator.setCount(pageNames.size());
                        // Starts on the page currently selected inline.
                        indicator.selectPage(pagerIndicator.getSelected());
                        dialog.findViewById(R.id.btn_back).setVisibility(visibility);
                        dialog.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Back stops at page 0 and next at the last page, so showPhoto
                                // never gets an index outside pageNames.
                                if (indicator.getSelected() > 0) {
                                    indicator.selectPage(indicator.getSelected() - 1);
                                    showPhoto(preview, indicator.getSelected());
                                }
                            }
                        });
                        dialog.findViewById(R.id.btn_next).setVisibility(visibility);
                        dialog.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (indicator.getSelected() < pageNames.size() - 1) {
                                    indicator.selectPage(indicator.getSelected() + 1);
                                    showPhoto(preview, indicator.getSelected());
                                }
                            }
                        });
                        // Closing copies the dialog's page back to the inline pager and reloads
                        // that photo, so both views show the same page afterwards.
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                pagerIndicator.selectPage(indicator.getSelected());
                                showPhoto(photoView, indicator.getSelected());
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                    }
                }
            });
            // The first photo is shown for one or more photos; the pager and arrows below are
            // added only for two or more.
            if (pageNames.size() > 0) {
                showPhoto(photoView, 0);
                findViewById(R.id.btn_zoom).setVisibility(View.VISIBLE);
            }

            if (pageNames.size() > 1) {
                findViewById(R.id.btn_zoom).setVisibility(View.VISIBLE);
                pagerIndicator.setVisibility(View.VISIBLE);
                pagerIndicator.setCount(pageNames.size());
                pagerIndicator.selectPage(0);
                btnBack.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same bounds as in the dialog: the page stays within 0 to
                        // pageNames.size() - 1.
                        if (pagerIndicator.getSelected() > 0) {
                            pagerIndicator.selectPage(pagerIndicator.getSelected() - 1);
                            showPhoto(photoView, pagerIndicator.getSelected());
                        }
                    }
                });
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pagerIndicator.getSelected() < pageNames.size() - 1) {
                            pagerIndicator.selectPage(pagerIndicator.getSelected() + 1);
                            showPhoto(photoView, pagerIndicator.getSelected());
                        }
                    }
                });

            }
        } catch (IOException e) {
        }
        // Called last so the stored size offset applies from the first display.
        updateTextSizes();
    }

    /**
     * Opens the asset named at index selected and decodes it into a Drawable; try-with-resources
     * closes the stream, and on an IOException the view keeps its previous image.
     */
    void showPhoto(PhotoView view, int selected) {
        try (InputStream photo = getAssets().open(pageNames.get(selected))) {
            view.setImageDrawable(Drawable.createFromStream(photo, null));
        } catch (IOException e) {
        }
    }

    /**
     * All nine text views use 16 sp plus the stored offset; the grid cells get their own 12 sp
     * base through getView when the adapter is notified.
     */
    void updateTextSizes() {
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        areaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        districtText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        neighborhoodText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        txtItems.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        nameTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        addressTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + FontSettings.getSizeOffset());
        if (itemsGrid != null && itemsGrid.getAdapter() != null)
            ((BaseAdapter) itemsGrid.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view, menu);
        // The icon reflects the flag read from the intent; the menu is kept so the icon can be
        // swapped when the flag is toggled.
        menu.findItem(R.id.mnuFavView).setIcon(getFavoriteIcon(this.isFavorite));
        this.menu = menu;
        return true;
    }

    public static int getFavoriteIcon(Boolean isFavorite) {
        return (isFavorite) ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_outline_white_24dp;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            // Calls the superclass directly, so this path skips the drawer check in this class's
            // onBackPressed.
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.mnuFavView:
                // The new state is saved to the database, announced in a toast and shown in the
                // icon; the static App fields then record that a change happened, at which list
                // position and to which state, for code that reads them later.
                this.isFavorite = !this.isFavorite;
                App.parksDb.updateFavorite(this.pageId, this.isFavorite);
                AppHelper.showFavoriteToast(activity, isFavorite);

                this.menu.findItem(R.id.mnuFavView).setIcon(
                        getFavoriteIcon(this.isFavorite));

                App.likeChanged = true;
                App.likedPosition = this.listId;
                App.likedState = this.isFavorite;
                break;
            // Opens the drawer and then returns the superclass result instead of true.
            case R.id.btnDrawerMenu:
                drawer.openDrawer();
                return super.onOptionsItemSelected(item);
            case R.id.mnuSetFont: {
                // The slider starts at the current offset; OK stores the slider's progress as the
                // new offset and re-applies every text size.
                final SliderDialog slider = SliderDialog.newInstance(FontSettings.getSizeOffset());
                BaseDialog dialog = slider
                        .setOkListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                FontSettings.setSizeOffset(slider.seekBar.getProgress());
                                updateTextSizes();
                            }
                        });
                dialog.title = getString(R.string.mnu_settings);
                dialog.imageResId = BaseDialog.Icons.settingsIcon;
                dialog.setButtonFlags(3)
                        .show(getFragmentManager(), null);
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen()) drawer.closeDrawer();
        else
            super.onBackPressed();
    }
}
