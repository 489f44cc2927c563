/*
 * Binds the quick-open row so that a tap starts QuickOpenActivity.
 */
package com.tencent.now.profilecard.devconfig;

import android.content.Intent;
import android.view.View;

import com.tencent.now.profilecard.QuickOpenActivity;
import com.tencent.now.profilecard.R;

public class QuickOpenDevConfig extends BaseDevConfig {
    @Override
    void onBind() {
        View quickOpenView = this.findView(R.id.quickopen);
        quickOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickOpenDevConfig.this.openQuickOpen();
            }
        });
        this.applyVisibility(quickOpenView);
    }

    void openQuickOpen() {
        Intent intent = new Intent(this.getContext(), QuickOpenActivity.class);
        // NEW_TASK lets the start succeed even when the view's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
    }
}
