/*
 * Push service subclass whose overrides return fixed values. Its client and handler thread getters
 * return null, the two boolean overrides always return true, and the remaining override does
 * nothing.
 */
package com.tencent.now.app.pushpump;

import android.os.HandlerThread;

import com.qq.jce.wup.ObjectCreateException;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.AbstractPushService;

/**
 * 消息泵服务
 */
public class PushService extends AbstractPushService
{

    @Override
    public WnsClient a()
    {
        return null;
    }

    @Override
    public boolean a(String from, String msg, String extra)
    {
        return true;
    }

    @Override
    public boolean a(PushData[] pushDataList)
    {
        try
        {
            for (PushData pushData : pushDataList)
            {

            }
        }
        catch (ObjectCreateException e)
        {
        }
        return true;
    }

    @Override
    public void a(String from, boolean onGoing)
    {

    }

    @Override
    public HandlerThread b()
    {
        return null;
    }
}
