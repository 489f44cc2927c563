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
    public WnsClient getWnsClient()
    {
        return null;
    }

    /**
     * Always returns true; none of the arguments are read.
     */
    @Override
    public boolean onMessage(String from, String msg, String extra)
    {
        return true;
    }

    /**
     * Returns true for every batch, including an empty one.
     */
    @Override
    public boolean onPushReceived(PushData[] pushDataList)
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
    public void onStateChanged(String from, boolean onGoing)
    {

    }

    @Override
    public HandlerThread getHandlerThread()
    {
        return null;
    }
}
