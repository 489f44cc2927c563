package com.tencent.now.framework.baseactivity;

import android.content.Intent;

/**
 * Receives the activity results of the page it is set on.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
