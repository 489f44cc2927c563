/*
 * Lets the user type any URL and open it in WebActivity. The last opened URL is saved in
 * StorageCenter under last.url and fills the field the next time the screen opens. The clear
 * button only empties the field; the saved value stays.
 */
package com.tencent.now.profilecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.tencent.component.core.storage.StorageCenter;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;

public class QuickOpenActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quickopen);
        urlInput = (EditText) findViewById(R.id.editText);

        // The null default means nothing was saved, and the field keeps whatever the layout gives
        // it.
        String url = StorageCenter.getString("last.url", null);
        if (url != null) {
            urlInput.setText(url);
        }

        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickOpenActivity.this, WebActivity.class);
                intent.putExtra("url", urlInput.getText().toString());
                StartWebViewHelper.start(QuickOpenActivity.this, intent);

                // Saved from the field's current text after the launch call, so whatever was just
                // opened becomes the next prefill.
                StorageCenter.putString("last.url", urlInput.getText().toString());

            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlInput.setText("");
            }
        });

    }

    /**
     * Assigned in onCreate before any click handler can read it.
     */
    EditText urlInput;
}
