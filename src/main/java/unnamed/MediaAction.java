/*
 * Parcelable action holding a title, a display label, an icon id and an optional extras Bundle.
 * writeToParcel and the Parcel constructor must keep the same field order: title, label, icon,
 * extras.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class MediaAction implements Parcelable {
    public static final Parcelable.Creator<MediaAction> CREATOR;
    public final String title;
    public final CharSequence label;
    public final int icon;
    public final Bundle extras;
    
    public MediaAction(final Parcel parcel) {
        final String title = parcel.readString();
        // A null title or label read from the parcel throws NullPointerException here.
        title.getClass();
        this.title = title;
        final CharSequence label = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        label.getClass();
        this.label = label;
        this.icon = parcel.readInt();
        // Extras are unparcelled with the class loader of GsonRequestConverter.
        this.extras = parcel.readBundle(GsonRequestConverter.class.getClassLoader());
    }
    
    public MediaAction(final String title, final CharSequence charSequence, final int n, final Bundle bundle) {
        this.title = title;
        this.label = charSequence;
        this.icon = n;
        this.extras = bundle;
    }
    
    public final int describeContents() {
        return 0;
    }
    
    /**
     * Prints label under the mName key and leaves title out.
     */
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Action:");
        sb.append("mName='");
        sb.append(this.label);
        sb.append(", mIcon=");
        sb.append(this.icon);
        sb.append(", mExtras=");
        sb.append(this.extras);
        return sb.toString();
    }
    
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeString(this.title);
        TextUtils.writeToParcel(this.label, parcel, n);
        parcel.writeInt(this.icon);
        parcel.writeBundle(this.extras);
    }
    
    static {
        // Parcels are rebuilt through an IndexedParcelCreator constructed with (byte)23.
        CREATOR = (Parcelable.Creator)new IndexedParcelCreator((byte)23);
    }
}
