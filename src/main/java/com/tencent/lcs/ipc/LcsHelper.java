/*
 * Packs and unpacks the result bundle passed between client and service: two integer codes, an
 * optional error message and optional payload bytes, each under a fixed key. Every reader accepts
 * a null bundle and returns -1 for the codes, an empty string for the message and null for the
 * data.
 */
package com.tencent.lcs.ipc;

import android.os.Bundle;

public class LcsHelper
{

    public static Bundle buildBundle(int result, int errCode, String errMsg, byte[] data)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_BIZ_CODE_1", result);
        bundle.putInt("KEY_BIZ_CODE_2", errCode);
        // A null message or null data is left out rather than stored, so the readers fall back to
        // their defaults for that key.
        if(errMsg != null)
            bundle.putString("KEY_BIZ_ERR_MSG", errMsg);
        if(data != null)
            bundle.putByteArray("KEY_BIZ_DATA", data);
        return bundle;
    }

    public static int getBizResult(Bundle bundle)
    {
        int i = -1;
        if(bundle != null)
        {
            // Any exception while reading is swallowed and the -1 default is returned.
            try
            {
                i = bundle.getInt("KEY_BIZ_CODE_1", -1);
            }
            catch(Exception exception)
            {
                // keep the default code
            }
        }
        return i;
    }

    public static int getBizErrCode(Bundle bundle)
    {
        if(bundle != null)
        {
            return bundle.getInt("KEY_BIZ_CODE_2", -1);
        } else
        {
            return -1;
        }
    }

    public static String getBizErrMsg(Bundle bundle)
    {
        if(bundle != null)
        {
            return bundle.getString("KEY_BIZ_ERR_MSG", "");
        } else
        {
            return "";
        }
    }

    public static byte[] getBizData(Bundle bundle)
    {
        if(bundle != null)
        {
            return bundle.getByteArray("KEY_BIZ_DATA");
        } else
        {
            return null;
        }
    }
}
