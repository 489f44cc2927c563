/*
 * Contract for pushing the app's cookies into the web view for a URL.
 */
package com.tencent.now.app.web.cookie.imp;

public abstract interface ICookie
{
     void syncCookie(String url);
}
