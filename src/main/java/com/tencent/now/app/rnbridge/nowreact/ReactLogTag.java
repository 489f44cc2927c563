/*
 * Turns the ordinal of a ReactMarkerConstants value into that constant's own name, for twelve
 * React startup markers. These are the START and END pairs for context creation, catalyst instance
 * creation, native module initialization, context setup, core package processing and pre-setup.
 * Each branch compares against ordinal() at run time, not against a fixed number, so the mapping
 * follows the enum if its order changes. For example, passing CREATE_REACT_CONTEXT_END.ordinal()
 * returns "CREATE_REACT_CONTEXT_END".
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.facebook.react.bridge.ReactMarkerConstants;

/**
 * 把ReactMarkerConstants的序号转换成对应的tag名
 */
public final class ReactLogTag {

    /**
     * Checks the twelve markers one by one and stops at the first match.
     */
    public static String getTagName(int tag){
        String tagName = null;
        if (ReactMarkerConstants.CREATE_REACT_CONTEXT_START.ordinal() == tag) {
            tagName = "CREATE_REACT_CONTEXT_START";
        } else if(ReactMarkerConstants.CREATE_REACT_CONTEXT_END.ordinal() == tag){
            tagName = "CREATE_REACT_CONTEXT_END";
        } else if(ReactMarkerConstants.CREATE_CATALYST_INSTANCE_START.ordinal() == tag){
            tagName = "CREATE_CATALYST_INSTANCE_START";
        } else if(ReactMarkerConstants.CREATE_CATALYST_INSTANCE_END.ordinal() == tag){
            tagName = "CREATE_CATALYST_INSTANCE_END";
        }else if(ReactMarkerConstants.NATIVE_MODULE_INITIALIZE_START.ordinal() == tag){
            tagName = "NATIVE_MODULE_INITIALIZE_START";
        }else if(ReactMarkerConstants.NATIVE_MODULE_INITIALIZE_END.ordinal() == tag){
            tagName = "NATIVE_MODULE_INITIALIZE_END";
        }else if(ReactMarkerConstants.SETUP_REACT_CONTEXT_START.ordinal() == tag){
            tagName = "SETUP_REACT_CONTEXT_START";
        }else if(ReactMarkerConstants.SETUP_REACT_CONTEXT_END.ordinal() == tag){
            tagName = "SETUP_REACT_CONTEXT_END";
        }else if(ReactMarkerConstants.PROCESS_CORE_REACT_PACKAGE_START.ordinal() == tag){
            tagName = "PROCESS_CORE_REACT_PACKAGE_START";
        }else if(ReactMarkerConstants.PROCESS_CORE_REACT_PACKAGE_END.ordinal() == tag){
            tagName = "PROCESS_CORE_REACT_PACKAGE_END";
        }
        else if(ReactMarkerConstants.PRE_SETUP_REACT_CONTEXT_START.ordinal() == tag){
            tagName = "PRE_SETUP_REACT_CONTEXT_START";
        }
        else if(ReactMarkerConstants.PRE_SETUP_REACT_CONTEXT_END.ordinal() == tag){
            tagName = "PRE_SETUP_REACT_CONTEXT_END";
        }
        // Null means the marker is not one of the twelve; NativeConstantProvider then skips it.
        return tagName;
    }


}
