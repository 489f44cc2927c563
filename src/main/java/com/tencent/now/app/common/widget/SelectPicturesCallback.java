/*
 * The activity shows nothing of its own: onCreate launches the system picker once,
 * onActivityResult gathers the returned uris, copies each into the app cache with copyToCache and
 * posts the file paths, and the activity finishes whatever the result.
 */
package com.tencent.now.app.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick up to "num" pictures with the system picker, copies them to local files and
 * posts their paths ("urls") as the MultiProcessEvent "SelectPicturesCallback"; then closes.
 * Nothing is posted when the user cancels.
 */
public class SelectPicturesCallback extends Activity {
    private static final int REQUEST_PICK = 1;

    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "num" means one picture; only values above 1 ask the picker for multiple
        // selection.
        maxCount = getIntent().getIntExtra("num", 1);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        // After a recreation the picker is already open and its result still arrives, so it is not
        // launched again.
        if (savedInstanceState == null) {
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            // A multiple selection comes back in ClipData; a single pick comes back as getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<String> urls = new ArrayList<>();
            // Stops at maxCount even if the picker returned more; e.g. num 3 with five pictures
            // copies indices 0 to 2.
            for (int i = 0; i < uris.size() && i < maxCount; i++) {
                String path = copyToCache(uris.get(i), i);
                // A failed copy is left out, so urls can be shorter than the pictures picked, or
                // empty.
                if (path != null) {
                    urls.add(path);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("urls", urls);
            AppRuntime.getRuntime(MultiProcessEvent.class).post("SelectPicturesCallback", bundle);
        }
        finish();
    }

    private String copyToCache(Uri uri, int index) {
        // Files are named by position in the pick, e.g. select_picture_0.jpg for the first,
        // whatever the picture's real format.
        File file = new File(getCacheDir(), "select_picture_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("SelectPicturesCallback", "copy " + uri + " failed: " + e);
            return null;
        }
    }
}
