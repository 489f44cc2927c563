// Stands in for the Matisse image picker library (not served by Maven Central): only the members
// the app calls, under the names it calls them by. The last call opens the system's image picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final SelectionSpec spec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
        this.spec = SelectionSpec.a();
    }

    /**
     * Theme of the picker screen. The system picker brings its own, so it is only kept.
     */
    public SelectionCreator a(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    /**
     * Whether picked items show their order number.
     */
    public SelectionCreator b(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /**
     * How many items may be picked at once.
     */
    public SelectionCreator b(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Whether a photo may be taken instead of picked. The system picker offers its own sources.
     */
    public SelectionCreator a(boolean capture) {
        spec.capture = capture;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.p = imageEngine;
        return this;
    }

    /**
     * Opens the system's image picker; the activity gets the picked uris in onActivityResult
     * under requestCode (getData for one, getClipData for several).
     */
    public void c(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
