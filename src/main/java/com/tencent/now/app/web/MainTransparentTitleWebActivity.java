package com.tencent.now.app.web;

/**
 * Transparent-title page opened in the main process ("process" is "main"); the manifest puts it there.
 */
public class MainTransparentTitleWebActivity extends TransparentTitleWebActivity {
}
