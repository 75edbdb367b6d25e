/*
 * Applies a bitmask of display options to an appcompat Toolbar. Bits 1 and 2 control the logo, 4
 * the navigation icon and its description, 8 the title and subtitle, and 0x10 a custom view.
 * setDisplayOptions compares the old and new masks and reapplies only the groups whose bits
 * changed. updateLogo and updateNavDescription read the already-stored mask, not an argument.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarDelegate implements i31 {
    public View customView;
    public int defaultNavDescRes;
    public Drawable defaultNavIcon;
    public int displayOptions;
    public Drawable logo;
    public CharSequence navDescription;
    public Drawable navIconOverride;
    public CharSequence subtitle;
    public boolean titleSet;
    public CharSequence title;
    public Toolbar toolbar;
    public Drawable defaultLogo;

    public final void setDisplayOptions(int options) {
        Toolbar toolbar = this.toolbar;
        // XOR keeps only the flipped bits. Example: old 10 (8|2) and new 12 (8|4) give 6, so the
        // navigation and logo groups update while the title and custom view are untouched. toolbar
        // must already be set.
        int changed = this.displayOptions ^ options;
        // Stored before any update because updateNavDescription and updateLogo read this field.
        this.displayOptions = options;
        if (changed != 0) {
            if ((changed & 4) != 0) {
                if ((options & 4) != 0) {
                    updateNavDescription();
                }
                // An override icon wins over defaultNavIcon. Clearing bit 4 removes the icon but
                // leaves the description as it was.
                if ((this.displayOptions & 4) != 0) {
                    Drawable icon = this.navIconOverride;
                    toolbar.setNavigationIcon(icon == null ? this.defaultNavIcon : icon);
                } else {
                    toolbar.setNavigationIcon(null);
                }
            }
            if ((changed & 3) != 0) {
                updateLogo();
            }
            if ((changed & 8) != 0) {
                if ((options & 8) != 0) {
                    toolbar.setTitle(this.title);
                    toolbar.setSubtitle(this.subtitle);
                } else {
                    toolbar.setTitle(null);
                    toolbar.setSubtitle(null);
                }
            }
            if ((changed & 0x10) != 0) {
                // A null customView makes this step do nothing. When added, the view must not
                // already have a parent, or ViewGroup.addView throws.
                View view = this.customView;
                if (view != null) {
                    if ((options & 0x10) != 0) {
                        toolbar.addView(view);
                    } else {
                        toolbar.removeView(view);
                    }
                }
            }
        }
    }

    /**
     * Bit 2 turns the logo on, and bit 1 prefers logo over defaultLogo. Mask 3 shows logo, or
     * defaultLogo if logo is null; mask 2 shows defaultLogo; without bit 2 the logo is cleared.
     */
    public final void updateLogo() {
        int i = this.displayOptions;
        Drawable drawable = null;
        if ((i & 2) != 0) {
            if ((i & 1) != 0) {
                drawable = this.logo;
                if (drawable == null) {
                    drawable = this.defaultLogo;
                }
            } else {
                drawable = this.defaultLogo;
            }
        }
        this.toolbar.setLogo(drawable);
    }

    public final void updateNavDescription() {
        if ((this.displayOptions & 4) != 0) {
            // TextUtils.isEmpty treats null and empty alike, so either one falls back to
            // defaultNavDescRes.
            if (TextUtils.isEmpty(this.navDescription)) {
                this.toolbar.setNavigationContentDescription(this.defaultNavDescRes);
            } else {
                this.toolbar.setNavigationContentDescription(this.navDescription);
            }
        }
    }
}
