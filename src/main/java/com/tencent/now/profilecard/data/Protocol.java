/*
 * Fetches one user's basic profile over the CS channel and reports it through a callback.
 * getSimpleUserInfo builds a batch request holding a single uid, flags the nick, logo URL and
 * explicit uid fields as wanted, and sends it as a CsTask with receive, error and timeout handlers
 * attached. The receive handler decodes the reply into a UserInfo. A parse error, a missing or
 * non-zero result, an empty user list, a transport error and a timeout all end in onResult(false,
 * null).
 */
package com.tencent.now.profilecard.data;

import com.tencent.aplay_user_info_svr.BatchUserInfo;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.List;

public class Protocol
{
    public interface OnGetSimpleUserInfoCallback
    {
        /**
         * isSuc is true exactly when userInfo is non-null; on failure userInfo is always null.
         */
        void onResult(boolean isSuc, UserInfo userInfo);
    }

    public interface OnGetSFOrderInfoCallback
    {

    }

    /**
     * callback may be null: every handler checks it before calling, so the request still goes out
     * and its outcome is only logged.
     */
    public static void getSimpleUserInfo(final long uid, final OnGetSimpleUserInfoCallback callback)
    {
        BatchUserInfo.GetBatchUserInfoReq req = new BatchUserInfo.GetBatchUserInfoReq();
        // Only one uid is added, so only the first entry of the reply's list is read.
        req.uids.add(uid);
        BatchUserInfo.UidReqInfo uidReqInfo = new BatchUserInfo.UidReqInfo();
        // Each flag set to 1 asks for that field in the reply; these three are the only fields
        // copied into UserInfo.
        uidReqInfo.user_nick.set(1);
        uidReqInfo.logo_full_url.set(1);
        uidReqInfo.explicit_uid.set(1);
        req.req_info.set(uidReqInfo);

        // The request is serialized by toByteArray at send time, after all its fields have been
        // set.
        new CsTask()
                .setCmd(0x3334)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data)
                    {
                        BatchUserInfo.GetBatchUserInfoRsp rsp = new BatchUserInfo.GetBatchUserInfoRsp();
                        UserInfo userInfo = null;
                        try
                        {
                            rsp.mergeFrom(data);
                            // A reply with no result field counts as failure, not as success.
                            if (rsp.result.has())
                            {
                                // Any non-zero result, for example 1, is failure, and no user
                                // entries are read.
                                if (rsp.result.get() != 0)
                                {
                                    LogUtil.i("PROFILE.Protocol", "getSimpleUserInfo, onRecv, rsp.result != 0" );
                                    userInfo = null;
                                }
                                else
                                {
                                    List<BatchUserInfo.UserInfo> userInfoList = rsp.user_info_list.get();
                                    if(userInfoList.size() > 0)
                                    {
                                        // Takes the first entry; the uid stored on UserInfo is the
                                        // requested uid, not a value read from the reply.
                                        BatchUserInfo.UserInfo pbUserInfo = userInfoList.get(0);
                                        userInfo = new UserInfo();
                                        userInfo.uid = uid;
                                        userInfo.nick = pbUserInfo.user_nick.get();
                                        // The logo URL arrives as bytes and is decoded as UTF-8.
                                        userInfo.logoUrl = pbUserInfo.logo_full_url.get().toStringUtf8();
                                        userInfo.explicitUid = pbUserInfo.explicit_uid.get();
                                    }
                                    else
                                    {
                                        LogUtil.i("PROFILE.Protocol", "getSimpleUserInfo, onRecv, userInfoList.size()== 0" );
                                        userInfo = null;
                                    }
                                }
                            }
                            else
                            {
                                LogUtil.i("PROFILE.Protocol", "getSimpleUserInfo, onRecv, rsp.result not has" );
                                userInfo = null;
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e)
                        {
                            // A reply that cannot be parsed is logged and reported as failure
                            // instead of being thrown to the channel.
                            LogUtil.i("PROFILE.Protocol", "getSimpleUserInfo, onRecv, e=" + e.toString() );
                            userInfo = null;
                        }
                        // Single exit for the receive path: a non-null userInfo reports success,
                        // and every other outcome reports false with null.
                        if(userInfo != null)
                        {
                            if(callback != null)
                            {
                                callback.onResult(true, userInfo);
                            }
                        }
                        else
                        {
                            if(callback != null)
                            {
                                callback.onResult(false, null);
                            }
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        // The caller gets no error code or message; both are only logged.
                        LogUtil.i("PROFILE.Protocol", "getSimpleUserInfo, OnCsError, code=" + errCode + ",msg=" + errMsg);
                        if(callback != null)
                        {
                            callback.onResult(false, null);
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout()
                    {
                        // A timeout is reported to the caller the same way as an error.
                        LogUtil.i("PROFILE.Protocol", "getSimpleUserInfo, OnCsError, onTimeout");
                        if(callback != null)
                        {
                            callback.onResult(false, null);
                        }
                    }
                })
                .send(req.toByteArray());
    }

}
