/*
 * Input connection that turns IME content commits into a content payload delivered to the
 * callback's target. It falls back to the wrapped connection's own commitContent when the
 * permission request fails or performCommit returns non-null.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class InputConnectionCompatWrapper extends InputConnectionWrapper {

    public final CommitCallback callback;

    public InputConnectionCompatWrapper(final InputConnection target,
            final CommitCallback callback) {
        super(target, false);
        this.callback = callback;
    }

    @Override
    public boolean commitContent(final InputContentInfo inputContentInfo, int flags,
            final Bundle opts) {
        // The info is wrapped twice, so holder.value is the inner holder and that holder's value
        // is the InputContentInfo itself.
        ContentHolder holder = inputContentInfo == null ? null : new ContentHolder(
                new ContentHolder(inputContentInfo, (byte) 26), (byte) 27);
        CommitTarget commitTarget = (CommitTarget) callback.target;

        Bundle extras;
        // When bit 1 of flags is set, read permission is requested first. The granted info then
        // goes under a fixed extras key in a new Bundle copied from opts, so the caller's bundle
        // is not modified.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo) ((ContentHolder) holder.value).value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, flags, opts);
            }

            final InputContentInfo grantedInfo = (InputContentInfo) ((ContentHolder) holder.value).value;

            extras = opts == null ? new Bundle() : new Bundle(opts);

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grantedInfo);
        } else {
            extras = opts;
        }

        InputContentInfo contentInfo = (InputContentInfo) ((ContentHolder) holder.value).value;
        ClipData clip = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentInfoBuilder builder;
        // From API level 31 the platform-backed builder is used; below that the compat builder
        // receives the clip and the source value 2 directly in its fields.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ContentInfoBuilderApi31(clip, 2);
        } else {
            ContentInfoBuilderCompat compatBuilder = new ContentInfoBuilderCompat();
            builder = compatBuilder;
            compatBuilder.clip = clip;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(extras);
        // Only a null result from performCommit ends with true; any other result falls through to
        // the wrapped connection's commitContent with the original arguments.
        if (CommitUtils.performCommit(commitTarget, builder.build()) == null) {
            return true;
        }

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
