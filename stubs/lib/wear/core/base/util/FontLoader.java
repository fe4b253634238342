// Stand-in for the maker's font loader (not served): a typeface from the app's assets.
package lib.wear.core.base.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public final class FontLoader {

    private FontLoader() {
    }

    /** Returns null when the asset is missing or not a font. */
    public static Typeface loadFont(AssetManager assets, String path) {
        try {
            return Typeface.createFromAsset(assets, path);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
