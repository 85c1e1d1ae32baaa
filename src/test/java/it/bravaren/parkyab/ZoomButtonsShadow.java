package it.bravaren.parkyab;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow skips ZoomButtonsController's constructor, so the map's zoom
 * buttons would throw when enabled; here enabling them does nothing.
 */
@Implements(ZoomButtonsController.class)
public class ZoomButtonsShadow {
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
