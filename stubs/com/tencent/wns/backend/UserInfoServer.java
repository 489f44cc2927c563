// Part of the stand-in backend, not of any SDK: the user info service.
//   0x3334/1 batch user info (aplay_user_info_svr.BatchUserInfo.GetBatchUserInfoReq{uids, req_info}
//            -> GetBatchUserInfoRsp{result, user_info_list}): one UserInfo for each asked uid that
//            has a profile, with user_id always and user_nick, logo_full_url and explicit_uid
//            where req_info asks for them (flag 1). A signed-in sender who has no profile yet gets
//            one on first asking: the next display id, a nick made from it, no avatar. A booster
//            of the GameCatalog has the catalog's nick and picture. Profiles changed elsewhere (a
//            user editing theirs) are set with setProfile.
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBRepeatField;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserInfoServer implements CommandHandler {

  public static final int CMD = 0x3334;
  public static final int SUB_GET_BATCH = 1;

  private static final long FIRST_EXPLICIT_UID = 100001L;
  private static final String REQ = "com.tencent.aplay_user_info_svr.BatchUserInfo$GetBatchUserInfoReq";
  private static final String RSP = "com.tencent.aplay_user_info_svr.BatchUserInfo$GetBatchUserInfoRsp";
  private static final String USER_INFO = "com.tencent.aplay_user_info_svr.BatchUserInfo$UserInfo";
  private static final Charset UTF8 = Charset.forName("UTF-8");

  /** One user's public profile. */
  public static final class Profile {
    public final String nick;
    public final String logoUrl;
    public final long explicitUid;

    Profile(String nick, String logoUrl, long explicitUid) {
      this.nick = nick;
      this.logoUrl = logoUrl;
      this.explicitUid = explicitUid;
    }
  }

  private final Map<Long, Profile> profiles = new HashMap<Long, Profile>();
  private long nextExplicitUid = FIRST_EXPLICIT_UID;

  private UserInfoServer() {
  }

  public static UserInfoServer get() {
    return World.get(UserInfoServer.class);
  }

  /** Sets the user's nick and avatar URL; the display id stays, or is given if the user has none. */
  public synchronized Profile setProfile(long uid, String nick, String logoUrl) {
    Profile old = profiles.get(uid);
    Profile profile = new Profile(nick, logoUrl, old != null ? old.explicitUid : nextExplicitUid++);
    profiles.put(uid, profile);
    return profile;
  }

  /** The user's profile; a booster of the GameCatalog has one from the catalog's nick and picture. */
  public synchronized Profile profile(long uid) {
    Profile profile = profiles.get(uid);
    GameCatalog.Booster booster;
    if (profile == null && (booster = GameCatalog.get().booster(uid)) != null) {
      profile = new Profile(booster.nick, booster.headPic, nextExplicitUid++);
      profiles.put(uid, profile);
    }
    return profile;
  }

  private synchronized Profile ownProfile(long uid) {
    Profile profile = profile(uid);
    if (profile == null) {
      long explicitUid = nextExplicitUid++;
      profile = new Profile("用户" + explicitUid, "", explicitUid);
      profiles.put(uid, profile);
    }
    return profile;
  }

  @Override
  public void handle(CsRequest request, CsReply reply) throws InvalidProtocolBufferMicroException {
    Accounts.Account account = request.signedIn();
    MessageMicro<?> req = Pb.parse(REQ, request.body);
    boolean wantNick = Pb.getInt(req, "req_info.user_nick") == 1;
    boolean wantLogo = Pb.getInt(req, "req_info.logo_full_url") == 1;
    boolean wantExplicitUid = Pb.getInt(req, "req_info.explicit_uid") == 1;

    MessageMicro<?> rsp = Pb.create(RSP);
    Pb.set(rsp, "result", 0);
    for (long uid : uids(req)) {
      Profile profile = uid == account.uid ? ownProfile(uid) : profile(uid);
      if (profile == null) {
        continue;
      }
      MessageMicro<?> info = Pb.create(USER_INFO);
      Pb.set(info, "user_id", uid);
      if (wantNick) {
        Pb.set(info, "user_nick", profile.nick);
      }
      if (wantLogo) {
        Pb.set(info, "logo_full_url", profile.logoUrl.getBytes(UTF8));
      }
      if (wantExplicitUid) {
        Pb.set(info, "explicit_uid", profile.explicitUid);
      }
      Pb.add(rsp, "user_info_list", info);
    }
    reply.send(rsp);
  }

  @SuppressWarnings("unchecked")
  private static List<Long> uids(MessageMicro<?> req) {
    try {
      return ((PBRepeatField<Long>) req.getClass().getField("uids").get(req)).get();
    } catch (NoSuchFieldException | IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
