/*
 * Holds one pending pseudo-protocol URI and runs it through the processor configured for the URI's
 * authority and path. setProto stores a parser for the URI and the extras. handleProto looks up
 * the processor in CallObjectParser, passes it the URI parameters and the extras, then drops the
 * pending URI. onCreate must have loaded the config first, or every lookup finds nothing.
 */
package com.tencent.now.framework.callproto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.framework.pseudoproto.UriParser;
import com.tencent.now.framework.report.MonitorReportTask;

public class CallPseudoProtoProxy implements RuntimeComponent, OnCallProto {

  private CallObjectParser objectParser;
  private UriParser uriParser;
  private Bundle extras;

  public CallPseudoProtoProxy() {
    objectParser = new CallObjectParser();
  }

  public void setProto(Uri uri, Bundle extras) {
    // A null URI leaves the previous pending URI and extras in place.
    if (uri != null) {
      this.extras = extras;
      if (this.extras == null) {
        this.extras = new Bundle();
      }
      // The caller's own bundle gets the raw_url entry, since it is stored here rather than
      // copied.
      this.extras.putString("raw_url", uri.toString());
      uriParser = new UriParser(uri);
    }
  }

  public void setProto(Intent intent, Bundle extras) {
    if (intent != null) {
      setProto(intent.getData(), extras);
    }
  }

  public Object handleProto() {
    Object ret = null;
    if (uriParser != null && uriParser.isValid()) {
      LogUtil.i("PseudoProtoProxy_log", "handle pseudo protocol :" + uriParser.toString());
      // 计数tcall内部跳转
      new MonitorReportTask().setModule("tcall").setAction("jump")
          .addString("obj1", uriParser.getAuthority()).addString("obj2", uriParser.getPath()).report();
      // The authority serves as cmd and the path as subcmd, matching the cmd#subcmd keys the
      // parser builds.
      ICallProcessor processor = objectParser.getProcessor(uriParser.getAuthority(), uriParser.getPath());
      if (processor != null) {
        ret = processor.process(uriParser.getParams(), extras);
      }
    }

    // Clears the pending uri, handled or not.
    uriParser = null;

    return ret;
  }

  public boolean hasTodoProto() {
    return uriParser != null && uriParser.isValid();
  }

  public Object handlePsuedoNow(Uri uri, Bundle bundle) {
    setProto(uri, bundle);
    return handleProto();
  }

  @Override
  public void onCreate(Context context) {
    objectParser.loadConfig(context);
  }

  @Override
  public void onDestroy() {

  }

  public Object handle(Uri uri, Bundle bundle) {
    return handlePsuedoNow(uri, bundle);
  }
}
