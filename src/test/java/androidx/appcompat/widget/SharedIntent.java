package androidx.appcompat.widget;

import android.content.Context;
import android.content.Intent;

/** Reads back the intent a ShareActionProvider was given; the model that holds it is package-private. */
public final class SharedIntent {
    public static Intent of(Context context) {
        // Reads only the default history file, so a provider given another file name is not seen.
        return ActivityChooserModel.get(context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
    }
}
