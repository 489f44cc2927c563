/*
 * Inflates activity_about and fills its about_version TextView with the label followed by
 * BasicUtils' version name.
 */
package com.tencent.now.profilecard;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.tencent.hy.common.utils.BasicUtils;

/**
 * 关于：应用名和版本号。
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain about_version, or findViewById returns null on the next line.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_version)).setText("版本号:" + BasicUtils.getVersionName());
    }
}
