/*
 * Action that announces a button's current content description, using the owner's start button for
 * tag 0 and its end button for any other tag.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class ContentDescriptionAnnouncer implements Action {
    public final byte tag;
    public final AnnouncerHost owner;

    public ContentDescriptionAnnouncer(AnnouncerHost owner, byte tag) {
        this.tag = tag;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0: {
                // The description is read when run is called, so it reflects changes made after
                // construction.
                CheckableImageButton startButton = this.owner.startButton;
                AtomicHelper.announce(startButton, startButton.getContentDescription());
                break;
            }
            default: {
                CheckableImageButton endButton = this.owner.endButton;
                AtomicHelper.announce(endButton, endButton.getContentDescription());
                break;
            }
        }
    }
}
