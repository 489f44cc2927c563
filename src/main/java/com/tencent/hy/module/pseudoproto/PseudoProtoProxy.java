/*
 * Runs pseudo-protocol URIs. onCreate loads the command table, setProto stores a URI with its
 * extras, and handleProto picks a Processor by the URI's authority and path and runs it. A
 * processor that returns false sends the user to MainActivity. A URI stored without being handled
 * stays pending for hasTodoProto and getTodoProtoUriParser until handleProto runs.
 */
package com.tencent.hy.module.pseudoproto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.pseudoproto.UriParser;
import com.tencent.now.framework.pseudoproto.impl.OnPsudoProto;
import com.tencent.now.mainpage.activity.MainActivity;

public class PseudoProtoProxy implements RuntimeComponent, OnPsudoProto {

    private Bundle extras;
    private UriParser uriParser;

    private ObjectParser objectParser = new ObjectParser();

    /**
     * A null uri leaves the earlier URI and extras in place; otherwise extras gain raw_url holding
     * the full URI text.
     */
    public void setProto(Uri uri, Bundle bundle) {
        if (uri != null) {
            extras = bundle;
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("raw_url", uri.toString());
            uriParser = new UriParser(uri);
        }
    }

    public void setProto(Intent intent, Bundle extras) {
        if (intent != null) {
            Uri uri = intent.getData();
            setProto(uri, extras);
        }
    }

    public void handleProto() {
        if (uriParser != null && uriParser.isValid()) {
            LogUtil.i("PseudoProtoProxy_log", "handle pseudo protocol :" + uriParser.toString());
            // The authority serves as cmd and the path as subcmd, matching the "cmd#subcmd" keys
            // from uri_config.
            Processor processor = objectParser.getProcessor(uriParser.getAuthority(),
                    uriParser.getPath());
            // The processor is null only when the authority or path is null; in that case nothing
            // runs.
            if (processor != null) {
                boolean success = processor.process(uriParser.getParams(), extras);
                if (!success) {
                    goMainPage();
                }
            }
        }
        // Cleared even when the URI was invalid or its processor failed, so each stored URI is
        // handled at most once; extras are not cleared.
        uriParser = null;
    }

    public void goMainPage() {
        Intent goMain = new Intent(AppRuntime.getContext(), MainActivity.class);
        goMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(goMain);
    }

    public boolean hasTodoProto() {
        return (uriParser != null && uriParser.isValid());
    }

    public UriParser getTodoProtoUriParser() {
        if(uriParser != null && uriParser.isValid()) {
            return uriParser;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Context context) {
        objectParser.loadUriConfig(context);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void handle(Uri uri, Bundle extras) {
        handlePsuedoNow(uri, extras);
    }

    /**
     * Stores the URI and runs it at once, which is the path handle takes.
     */
    public void handlePsuedoNow(Uri uri, Bundle extras) {
        setProto(uri, extras);
        handleProto();
    }


}
