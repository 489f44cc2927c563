package com.tencent.now.app.web;

/**
 * Transparent-title page opened in single mode ("single_mode"): the manifest gives it its own launch mode, in the web process.
 */
public class SingleTransparentTitleWebActivity extends TransparentTitleWebActivity {
}
