package com.tencent.now.app.web;

/**
 * Transparent-title page opened in the main process and in single mode; the manifest sets both.
 */
public class MainSingleTransparentTitleWebActivity extends TransparentTitleWebActivity {
}
