/*
 * Client side of the binder link to CoreService: it binds the service, registers this process with
 * it, sends requests and turns the service's callbacks into listener calls. When connected, send
 * dispatches a task straight through the request stub. Otherwise it queues the task and starts
 * binding; on connect the stub is set, the client is registered and sendTask drains the queue one
 * task per post. Tasks with listeners stay in runningTasks under their seq until a reply or the
 * delayed timeout removes them, and only the first of these acts. Everything the service delivers
 * is reposted to the UI thread and routed by its cmd, and starting keeps bind attempts from
 * overlapping.
 */
package com.tencent.lcs.ipc;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.ProcessUtils;
import com.tencent.lcs.client.LcsGlobal;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.module.account.AccountProxy;
import com.tencent.lcs.module.account.OnAccountListener;
import com.tencent.lcs.module.bgswitch.OnAppBackgroundListener;
import com.tencent.lcs.module.event.OnMultiProcessEvent;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.lcs.module.kickout.OnKickoutListener;
import com.tencent.lcs.module.network.OnNetworkListener;
import com.tencent.lcs.module.push.OnPushListener;
import com.tencent.lcs.service.CoreService;
import com.tencent.lcs.service.reqrsp.ClientInfo;
import com.tencent.lcs.service.reqrsp.FromService;
import com.tencent.lcs.service.reqrsp.ILcsRequest;
import com.tencent.lcs.service.reqrsp.ILcsResponse;
import com.tencent.now.app.pushpump.PushPumpMgr;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class LcsProxy
      implements ThreadCenter.HandlerKeyable
{

    /**
     * Set to the push pump instance in the constructor; no setter in this class replaces it.
     */
    OnPushListener pushListener;
    OnNetworkListener networkListener;
    OnAccountListener accountListener;
    OnMultiProcessEvent multiProcessListener;
    OnKickoutListener kickoutListener;
    OnAppBackgroundListener appBackgroundListener;
    OnIMListener imListener;
    /**
     * Non-null only while the service is bound; isServiceReady reads it, and writes to it are made
     * under this proxy's lock.
     */
    ILcsRequest requestStub;
    /**
     * Holds tasks waiting for a connection, and tasks put back after a failed handleRequest call.
     */
    ConcurrentLinkedQueue<LcsTask> pendingTasks;
    /**
     * Only tasks with a receive or error listener are stored, keyed by seq. Whichever of the reply
     * or the timeout removes the entry first is the only one that reports.
     */
    ConcurrentHashMap<Integer, LcsTask> runningTasks;
    /**
     * True from the start of a bind until a connect, a disconnect or the 5 second check clears it;
     * startService returns early while it is set.
     */
    AtomicBoolean starting;
    long startTime;
    /**
     * Starts as a single space; start appends the process name so log lines from different
     * processes can be told apart.
     */
    String tag;
    final String sendTaskKey = "SEND_TASK";
    final String timeoutTaskKey = "TIMEOUT_TASK";
    public AccountProxy accountProxy;
    /**
     * Set when the service pushes an account update, and cleared on disconnect and when this class
     * kills the service process.
     */
    boolean accountUpdated;
    private ServiceConnection connection;
    private Runnable sendTask;
    private ILcsResponse responseStub;
    /**
     * At most one ready listener waits at a time; notifyReady and the 3 second timeout both null
     * it, so it fires once.
     */
    OnLcsReady readyListener;

    public LcsProxy()
    {
        pendingTasks = new ConcurrentLinkedQueue<>();
        runningTasks = new ConcurrentHashMap<>();
        starting = new AtomicBoolean(false);
        startTime = 0L;
        tag = " ";
        accountProxy = new AccountProxy();
        pushListener = PushPumpMgr.getInstance();
        accountUpdated = false;
        connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName componentname, IBinder ibinder)
            {
                // The stub is set and registration happens under the same lock that dispatchTask
                // takes, so no task is sent before this process is registered.
                synchronized(LcsProxy.this)
                {
                    LogUtil.i(tag, (new StringBuilder()).append("start lcs ok, time cost ").append(System.currentTimeMillis() - startTime).toString());
                    requestStub = ILcsRequest.Stub.asInterface(ibinder);
                    registerClient();
                }
                LogUtil.d(tag, "Congratulation! LCS connected!");
                // Queued tasks are drained only after the stub is usable, on a ThreadCenter post
                // under the SEND_TASK key.
                ThreadCenter.post(sendTask, "SEND_TASK");
                // Clearing starting here also turns the pending 5 second check into a no-op.
                starting.set(false);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentname)
            {
                synchronized(LcsProxy.this)
                {
                    // With the stub null, isServiceReady is false, so later sends queue their
                    // tasks and start a new bind.
                    requestStub = null;
                }
                onDisconnect();
                LogUtil.e(tag, "LCS disconnected!");
                starting.set(false);
                accountUpdated = false;
            }

        };
        sendTask = new Runnable() {

            @Override
            public void run()
            {
                // If the link dropped between posts, draining stops and the remaining tasks wait
                // for the next connection.
                if(isServiceReady())
                {
                    LogUtil.d(tag, "send all waiting task...");
                    // One task is sent per run, and the runnable reposts itself while the queue is
                    // not empty.
                    LcsTask lcstask = pendingTasks.poll();
                    if(lcstask != null)
                        dispatchTask(lcstask);
                    if(!pendingTasks.isEmpty())
                        ThreadCenter.post(this, "SEND_TASK");
                }
            }

        };
        responseStub = new ILcsResponse.Stub() {

            @Override
            public void deliver(final FromService fromservice)
                  throws RemoteException
            {
                // Binder calls arrive on a binder thread; reposting means every listener call and
                // runningTasks lookup from a response runs on the UI thread.
                ThreadCenter.postUITask(LcsProxy.this, new Runnable() {

                    @Override
                    public void run()
                    {
                        // Cmds 5 to 10 are unsolicited pushes for the handlers below and cmd 13 is
                        // dropped. Any other cmd, including replies to requests, goes to
                        // dispatchResponse.
                        switch(fromservice.cmd)
                        {
                        case 5:
                            handlePush(fromservice.data);
                            break;

                        case 6:
                            handleAccountUpdate(fromservice.data);
                            break;

                        case 7:
                            handleNetworkState(fromservice.data);
                            break;

                        case 8:
                            handleMultiProcessEvent(fromservice.data);
                            break;

                        case 9:
                            handleKickout(fromservice.data);
                            break;

                        case 10:
                            handleBackground(fromservice.data);
                            break;

                        case 13:
                            break;

                        default:
                            dispatchResponse(fromservice);
                            break;
                        }
                    }
                });
            }

        };
    }

    public void start()
    {
        // Each call appends another ", " plus the process name, so calling start twice repeats it
        // in the tag.
        tag = (new StringBuilder(String.valueOf(tag))).append(", ").append(ProcessUtils.getProcessName(LcsGlobal.context)).toString();
        startService();
    }

    void startService()
    {
        // A call while a bind is pending does nothing, so only one 5 second check is scheduled per
        // attempt.
        if(starting.get())
        {
            LogUtil.d(tag, "service arleady in lauching, please wait...");
            return;
        }
        starting.set(true);
        LogUtil.d(tag, "start service...");
        bindCoreService();
        // retry by killing and restarting the service if it is still not bound after 5 seconds
        ThreadCenter.postDelayedUITask(this, new Runnable() {

            @Override
            public void run()
            {
                // Starting still set after 5 seconds means neither connection callback has cleared
                // it.
                if(starting.get())
                {
                    starting.set(false);
                    if(!isServiceReady())
                    {
                        LogUtil.e(tag, "start service fail");
                        onStartError((new StringBuilder("\u542f\u52a8Service\u5931\u8d25!! ")).append(LcsGlobal.retryCount).toString());
                        // retryCount is process-wide and is only ever increased here; it appears
                        // in the error text of each failed attempt.
                        LcsGlobal.retryCount = 1 + LcsGlobal.retryCount;
                        killLcsProcess();
                        // startService binds again and schedules a fresh 5 second check, so
                        // attempts repeat every 5 seconds until the service connects.
                        startService();
                    }
                }
            }
        }, 5000L);
    }

    void killLcsProcess()
    {
        // Only the main process kills the service process; any other process just logs.
        if(com.tencent.base.util.ProcessUtils.isMainProcess(LcsGlobal.context))
        {
            LogUtil.e(tag, "main proc, can kill lcs");
            // findProcessPid returns -1 when no running process has exactly this name, and then
            // nothing is killed.
            int pid = findProcessPid(LcsGlobal.context, "com.tencent.nowgreenhand:LCS");
            if(pid > 0)
                android.os.Process.killProcess(pid);
            accountUpdated = false;
        } else
        {
            LogUtil.e(tag, "not main proc, can not kill lcs");
        }
    }

    public void setNetworkListener(OnNetworkListener onnetworklistener)
    {
        networkListener = onnetworklistener;
    }

    public void setAccountListener(OnAccountListener onaccountlistener)
    {
        accountListener = onaccountlistener;
    }

    public void setMultiProcessListener(OnMultiProcessEvent onmultiprocessevent)
    {
        multiProcessListener = onmultiprocessevent;
    }

    public void setKickoutListener(OnKickoutListener onkickoutlistener)
    {
        kickoutListener = onkickoutlistener;
    }

    public void setAppBackgroundListener(OnAppBackgroundListener onappbackgroundlistener)
    {
        appBackgroundListener = onappbackgroundlistener;
    }

    public void setIMListener(OnIMListener onimlistener)
    {
        imListener = onimlistener;
    }

    public void send(LcsTask lcstask)
    {
        // When the service is not ready, binding starts and the task is queued, so the drain that
        // follows a connect will send it.
        if(isServiceReady())
        {
            dispatchTask(lcstask);
            return;
        } else
        {
            LogUtil.e(tag, "core service not ready, start it");
            startService();
            pendingTasks.offer(lcstask);
            return;
        }
    }

    private void dispatchTask(final LcsTask lcstask)
    {
        // The unlocked check skips the lock when disconnected. The stub is checked again inside
        // the lock because onServiceDisconnected can null it in between.
        if(requestStub != null)
        {
            synchronized(this)
            {
                try
                {
                    if(requestStub != null)
                    {
                        final int seq = lcstask.request.seq;
                        // A task with no listeners is fire-and-forget: it is neither tracked nor
                        // given a timeout.
                        boolean tracked = lcstask.recvListener != null || lcstask.errorListener != null;
                        if(tracked)
                            runningTasks.put(seq, lcstask);
                        requestStub.handleRequest(lcstask.request);
                        if(tracked)
                        {
                            // Timeouts under 2000 ms become 20000 ms. For example, 1500 waits 20 s
                            // and 5000 waits 5 s.
                            // report a timeout if no response arrives in time
                            ThreadCenter.postDelayed(new Runnable() {

                                @Override
                                public void run()
                                {
                                    // The reply path removes the seq first, and then this timeout
                                    // does nothing. For example, a task with timeout 5000 answered
                                    // after 3000 ms finds no entry when this runs at 5000 ms.
                                    if(runningTasks.containsKey(seq))
                                    {
                                        runningTasks.remove(Integer.valueOf(seq));
                                        if(lcstask.errorListener != null)
                                        {
                                            LogUtil.e(tag, (new StringBuilder(String.valueOf(lcstask.request.cmd))).append("/ seq ").append(seq).append(" time out").toString());
                                            ThreadCenter.postUITask(LcsProxy.this, new Runnable() {

                                                @Override
                                                public void run()
                                                {
                                                    // Code 1 is what this class reports on timeout;
                                                    // dispatchResponse uses 2 for a reply without data.
                                                    if(lcstask != null && lcstask.errorListener != null)
                                                        lcstask.errorListener.onError(1, "\u7f51\u7edc\u5f02\u5e38(30005)");
                                                }
                                            });
                                        }
                                    }
                                }
                            }, lcstask.request.timeout < 2000 ? 20000L : lcstask.request.timeout, "TIMEOUT_TASK");
                        }
                    } else
                        pendingTasks.offer(lcstask);
                }
                catch(RemoteException remoteexception)
                {
                    LogUtil.e(tag, "core service disconnected");
                    // The task leaves runningTasks and is queued again with the same seq, to be
                    // sent by a later drain.
                    runningTasks.remove(Integer.valueOf(lcstask.request.seq));
                    pendingTasks.offer(lcstask);
                }
            }
        } else
        {
            pendingTasks.offer(lcstask);
        }
    }

    public boolean isServiceReady()
    {
        return requestStub != null;
    }

    private void bindCoreService()
    {
        try
        {
            startTime = System.currentTimeMillis();
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it is not
            // running.
            boolean flag = LcsGlobal.context.bindService(new Intent(LcsGlobal.context, CoreService.class), connection, 1);
            LogUtil.i(tag, (new StringBuilder("bind service result ")).append(flag).toString());
            // A false result leaves starting set, so the 5 second check still runs and retries.
            if(!flag)
                onStartError("\u542f\u52a8Service\u5931\u8d25 binde service false");
        }
        catch(Exception exception)
        {
            LogUtil.e(tag, (new StringBuilder("start service error ")).append(exception.getMessage()).toString());
            onStartError((new StringBuilder("\u542f\u52a8Service\u5931\u8d25 ")).append(exception.getMessage()).toString());
        }
    }

    private void registerClient()
    {
        ClientInfo clientinfo = new ClientInfo();
        clientinfo.account = LcsGlobal.processName;
        clientinfo.debug = LcsGlobal.debug;
        clientinfo.test = LcsGlobal.test;
        clientinfo.overseas = LcsGlobal.overseas;
        clientinfo.pid = android.os.Process.myPid();
        // The response stub's binder is passed to the service so it can call deliver back into
        // this process.
        clientinfo.binder = responseStub.asBinder();
        try
        {
            // A failed register is only logged; the stub stays set, so tasks are still sent
            // afterwards.
            requestStub.register(clientinfo);
            return;
        }
        catch(RemoteException remoteexception)
        {
            LogUtil.e(tag, (new StringBuilder("register to service error ")).append(remoteexception.getMessage()).toString());
        }
    }

    void handleKickout(Bundle bundle)
    {
        if(kickoutListener != null)
            kickoutListener.onKickout(bundle.getString("KEY_KICKOUT_MSG"));
    }

    void handleBackground(Bundle bundle)
    {
        // A missing key reads as false, which is passed on as not in the foreground.
        boolean flag = bundle.getBoolean("KEY_IS_FOREGROUND", false);
        LogUtil.e(tag, (new StringBuilder("forground? ")).append(flag).toString());
        if(appBackgroundListener != null)
            appBackgroundListener.onAppBackgroundChanged(flag);
    }

    void handleMultiProcessEvent(Bundle bundle)
    {
        if(multiProcessListener != null)
        {
            String s = bundle.getString("KEY_EVENT");
            // Events with an empty or missing name are dropped without calling the listener.
            if(!TextUtils.isEmpty(s))
            {
                LogUtil.e(tag, (new StringBuilder("recv multi process event: ")).append(s).toString());
                multiProcessListener.onRecv(s, bundle);
            }
        }
    }

    private void handleAccountUpdate(Bundle bundle)
    {
        LogUtil.d(tag, "\u6536\u5230account\u66f4\u65b0push");
        // The flag is set before parsing, so isAccountUpdated becomes true even when
        // parseLoginBundle returns false and the ready listener is not notified.
        accountUpdated = true;
        if(accountProxy.parseLoginBundle(bundle))
            notifyReady();
        if(accountListener != null)
            accountListener.onAccountChanged();
    }

    void handlePush(Bundle bundle)
    {
        if(pushListener != null)
            pushListener.onPush(bundle);
    }

    private void handleNetworkState(Bundle bundle)
    {
        if(networkListener != null)
            switch(bundle.getInt("KEY_NETWORK_STATE"))
            {
            case 100:
                networkListener.onNetworkConnected();
                break;

            case 101:
                networkListener.onNetworkDisconnected();
                break;

            case 102:
                networkListener.onNetworkChanged();
                break;

            default:
                break;
            }
    }

    private void onDisconnect()
    {
    }

    void dispatchResponse(FromService fromservice)
    {
        // A cmd 12 bundle with a known IM_CMD returns early when an IM listener is set. Login
        // results and all other cases fall through to the seq lookup below, so a task waiting on
        // that seq still gets its reply.
        if(fromservice.cmd == 1)
        {
            LogUtil.d(tag, "\u6536\u5230\u767b\u5f55\u7ed3\u679c\u901a\u77e5");
            accountProxy.parseLoginBundle(fromservice.data);
            if(accountListener != null)
                accountListener.onAccountChanged();
        } else
        if(fromservice.cmd == 12)
        {
            Bundle bundle = fromservice.data;
            // The class loader is set before reading so that parcelled values in the bundle can be
            // unmarshalled with this app's classes.
            bundle.setClassLoader(getClass().getClassLoader());
            int i = bundle.getInt("IM_CMD");
            if(imListener != null)
            {
                if(i == 1)
                {
                    imListener.onLogin(bundle);
                    return;
                }
                if(i == 2)
                {
                    imListener.onLogout(bundle);
                    return;
                }
                if(i == 15)
                {
                    imListener.onMessagePush(bundle);
                    return;
                }
                if(i == 16)
                {
                    imListener.onGlobalPush(bundle);
                    return;
                }
            }
        }
        // Replies are matched by the seq the task was sent with; an unknown seq, or one whose
        // timeout already ran, is ignored.
        LcsTask lcstask = runningTasks.get(fromservice.seq);
        if(lcstask != null)
        {
            runningTasks.remove(Integer.valueOf(fromservice.seq));
            Bundle bundle1 = fromservice.data;
            if(bundle1 != null)
            {
                if(lcstask.recvListener != null)
                    lcstask.recvListener.onRecv(bundle1);
            } else
            if(lcstask.errorListener != null)
            {
                lcstask.errorListener.onError(2, "\u65e0\u8fd4\u56de\u6570\u636e");
            }
            // The caller's callbacks are dropped once the reply is handled, so the task no longer
            // holds them.
            lcstask.clearListeners();
        }
    }

    public void kill()
    {
        killLcsProcess();
    }

    public boolean isAccountUpdated()
    {
        return accountUpdated;
    }

    public void setReadyListener(OnLcsReady onlcsready)
    {
        // Binding starts even when a listener is already waiting; startService ignores the call if
        // a bind is in progress.
        startService();
        if(readyListener != null)
        {
            LogUtil.d(tag, "already wait for lcs, ignore this");
        } else
        {
            readyListener = onlcsready;
            ThreadCenter.postDelayedUITask(this, new Runnable() {

                @Override
                public void run()
                {
                    // With no connection after 3 seconds, the listener gets onTimeout and is
                    // dropped. If the service connected but no account update has come yet, the
                    // listener stays until notifyReady.
                    if(!isServiceReady() && readyListener != null)
                    {
                        readyListener.onTimeout();
                        readyListener = null;
                    }
                }
            }, 3000L);
        }
    }

    void notifyReady()
    {
        if(readyListener != null)
        {
            // The listener is copied and cleared before posting, so a second notifyReady before
            // the post runs cannot fire onReady twice.
            final OnLcsReady ready = readyListener;
            readyListener = null;
            ThreadCenter.postUITask(this, new Runnable() {

                @Override
                public void run()
                {
                    ready.onReady();
                }
            });
        }
    }

    static int findProcessPid(Context context, String s)
    {
        ActivityManager activitymanager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns -1 when the activity manager or its process list is unavailable.
        if(activitymanager != null && activitymanager.getRunningAppProcesses() != null)
        {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = activitymanager.getRunningAppProcesses().iterator();
            ActivityManager.RunningAppProcessInfo info;
            // Walks the running processes until a name equals s exactly and returns that pid, or
            // returns -1 at the end of the list.
            do
            {
                if(!iterator.hasNext())
                    return -1;
                info = iterator.next();
            } while(!info.processName.equals(s));
            return info.pid;
        }
        return -1;
    }

    void onStartError(String s)
    {
    }

}
