/*
 * Maps each resource that the ui library refers to onto the app's own R id of the same name. The
 * ids are grouped in nested classes named like R's own, so the library's code can use, for
 * example, AppResources.id.btnOkDialog where it would otherwise use its own R. Each field reads
 * the app's R, so if a resource is renamed or removed in the app, this class stops compiling.
 */
package it.bravaren.res;

import it.bravaren.parkyab.R;

/**
 * The ui library's resource ids: the app's R under the names that the library uses.
 */
public final class AppResources {

    /**
     * Animation resources, read from the app's R.anim under the same names.
     */
    public static final class anim {
        public static final int bump_in = R.anim.bump_in;
        public static final int bump_out = R.anim.bump_out;
    }

    /**
     * The array resource named fontSize, taken from the app's R.array.
     */
    public static final class array {
        public static final int fontSize = R.array.fontSize;
    }

    /**
     * Custom view attributes for the library's pager and rbg views; each name has to match an
     * attribute the app declares, because each field reads R.attr.
     */
    public static final class attr {
        public static final int pagerColor = R.attr.pagerColor;
        public static final int pagerAlpha = R.attr.pagerAlpha;
        public static final int pagerRadius = R.attr.pagerRadius;
        public static final int pagerCount = R.attr.pagerCount;
        public static final int pagerSelected = R.attr.pagerSelected;
        public static final int rbgCount = R.attr.rbgCount;
        public static final int rbgResName = R.attr.rbgResName;
        public static final int rbgResExt = R.attr.rbgResExt;
    }

    /**
     * The icons the library refers to, taken from the app's drawables under the same names,
     * including the two favourite icons.
     */
    public static final class drawable {
        public static final int ic_favorite_border_pink_500_24dp = R.drawable.ic_favorite_border_pink_500_24dp;
        public static final int ic_favorite_pink_500_24dp = R.drawable.ic_favorite_pink_500_24dp;
        public static final int ic_settings_white_36dp = R.drawable.ic_settings_white_36dp;
        public static final int ic_priority_high_white_36dp = R.drawable.ic_priority_high_white_36dp;
        public static final int ic_exit_to_app_white_36dp = R.drawable.ic_exit_to_app_white_36dp;
        public static final int ic_error_outline_white_36dp = R.drawable.ic_error_outline_white_36dp;
        public static final int ic_info_outline_white_36dp = R.drawable.ic_info_outline_white_36dp;
    }

    /**
     * View ids the library looks up in its dialogs; each one reads R.id, so the app has to declare
     * an id with that exact name.
     */
    public static final class id {
        public static final int txtDialogTitle = R.id.txtDialogTitle;
        public static final int imgDialogTitle = R.id.imgDialogTitle;
        public static final int dialogTitleDefault = R.id.dialogTitleDefault;
        public static final int btnOkDialog = R.id.btnOkDialog;
        public static final int btnCancelDialog = R.id.btnCancelDialog;
        public static final int btnNeutralDialog = R.id.btnNeutralDialog;
        public static final int seperatorDialog = R.id.seperatorDialog;
        public static final int txtDialogMsg = R.id.txtDialogMsg;
        public static final int seekbar = R.id.seekbar;
        public static final int txtDialog = R.id.txtDialog;
        public static final int txtDialogSliderTitle = R.id.txtDialogSliderTitle;
    }

    /**
     * The dialog layouts the library inflates, taken from the app's R.layout.
     */
    public static final class layout {
        public static final int dialog_base = R.layout.dialog_base;
        public static final int dialog_text_btntext = R.layout.dialog_text_btntext;
        public static final int dialog_text_btnimg = R.layout.dialog_text_btnimg;
        public static final int dialog_slider_btnimg = R.layout.dialog_slider_btnimg;
    }

    /**
     * The dialog style, taken from the app's R.style.
     */
    public static final class style {
        public static final int MaterialDialog = R.style.MaterialDialog;
    }
}
