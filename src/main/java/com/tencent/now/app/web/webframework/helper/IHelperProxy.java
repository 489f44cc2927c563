package com.tencent.now.app.web.webframework.helper;

/**
 * Marks a helper a page hands to the web module to replace its default one.
 */
public interface IHelperProxy {
}
