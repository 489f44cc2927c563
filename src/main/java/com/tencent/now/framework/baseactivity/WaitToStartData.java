package com.tencent.now.framework.baseactivity;

import android.content.Intent;

/**
 * data struct for delay open activity maybe for result
 */
class WaitToStartData {
    Intent intent;
    boolean forResult;
    /**
     * -1 when forResult is false, the value startActivity passes.
     */
    int requestCode;

}
