package it.bravaren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import it.bravaren.parkyab.R;

/**
 * Small helpers that the screens share: typefaces, toasts, the one progress dialog and the
 * store's review page.
 */
public final class AppHelper {

    private static ProgressDialog progressDialog;

    public static void applyTypeface(Typeface typeface, TextView... views) {
        for (TextView view : views) {
            view.setTypeface(typeface);
        }
    }

    /**
     * Opens the store's page of the package for a review; with no store to open it, the user is
     * told instead.
     */
    public static void openMarketEdit(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.no_market, Toast.LENGTH_LONG).show();
        }
    }

    public static void showFavoriteToast(Activity activity, boolean isFavorite) {
        Toast.makeText(activity, isFavorite ? R.string.favorite_added : R.string.favorite_removed,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows one progress dialog; a second call replaces the first.
     */
    public static void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.progress_wait), true);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
