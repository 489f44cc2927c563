/*
 * Exposes a JavaScript module named "viewpager" that lets a page register or unregister rectangles
 * on its OfflineWebView with the WebPagerScrollPagerMgr singleton. Each call parses x, y, width,
 * height and a ceiling flag from the parameter map and passes the values on as ints. It then
 * answers the page's callback with code 0 on success, or code 1 if any step throws.
 */
package com.tencent.now.app.web.javascriptinterface;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.WebPagerScrollPagerMgr;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.util.Map;

public class ViewPagerJavascriptInterface extends BaseJSModule {

	public ViewPagerJavascriptInterface(BaseWebManager webManager) {
		super(webManager);
	}

	@Override
	public String getName() {
		return "viewpager";
	}

	@Override
	public void onJsCreate() {

	}

	@Override
	public void onJsDestroy() {

	}

	@NewJavascriptInterface
	public void addInterceptRect(Map<String, String> params) {
		String callback = params.get("callback");
		LogUtil.info("ViewPagerJavascriptInterface", "addInterceptRect: callback is " + callback);
		try {
			// A missing key makes Float.valueOf throw NullPointerException, and non-numeric text
			// throws NumberFormatException; both are caught below and reported as code 1.
			float xf = Float.valueOf(params.get("x"));
			float yf = Float.valueOf(params.get("y"));
			float widthf = Float.valueOf(params.get("width"));
			float heightf = Float.valueOf(params.get("height"));
			// True only for the text "true" in any letter case; a missing or other value gives
			// false.
			boolean ceiling = Boolean.valueOf(params.get("ceiling"));
			LogUtil.info("ViewPagerJavascriptInterface", "addInterceptRect: x is " + xf + ", y is " + yf + ", width is " + widthf
                    + ", height is " + heightf + ", ceiling is " + ceiling);
			// The cast to int truncates toward zero, so 12.7 becomes 12. The view must be an
			// OfflineWebView, or a ClassCastException is reported as code 1.
			WebPagerScrollPagerMgr.getInstance().addRect((OfflineWebView) mWebAdapter.getView(), (int) xf, (int) yf, (int) widthf, (int) heightf, ceiling);
			new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false).send();
		} catch (Exception e) {
			LogUtil.info("ViewPagerJavascriptInterface", "addInterceptRect exception, e is " + e);
			new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(1).setOldFunc(false).send();
		}

	}

	@NewJavascriptInterface
	public void removeInterceptRect(Map<String, String> params) {
		String callback = params.get("callback");
		try {
			// Truncates with intValue the same way addInterceptRect casts, so the same page values
			// give the same ints in both calls.
			int xf = Float.valueOf(params.get("x")).intValue();
			int yf = Float.valueOf(params.get("y")).intValue();
			int widthf = Float.valueOf(params.get("width")).intValue();
			int heightf = Float.valueOf(params.get("height")).intValue();
			boolean ceiling = Boolean.valueOf(params.get("ceiling"));
			WebPagerScrollPagerMgr.getInstance().removeRect((OfflineWebView) mWebAdapter.getView(), xf, yf, widthf, heightf, ceiling);
			new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(0).setOldFunc(false).send();
		} catch (Exception e) {
			// Unlike the add path, logs the stack trace instead of an info line.
			LogUtil.printStackTrace(e);
			new JSCallDispatcher(mWebManager).setCallbackUrl(callback).setCode(1).setOldFunc(false).send();
		}

	}

}
