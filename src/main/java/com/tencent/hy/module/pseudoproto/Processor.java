package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import java.util.Map;

/**
 * Handles one pseudo-protocol command; uri_config.xml names the class for each cmd and subcmd.
 * Returns false when the command could not be carried out.
 */
public interface Processor {
    boolean process(Map<String, String> params, Bundle extras);
}
