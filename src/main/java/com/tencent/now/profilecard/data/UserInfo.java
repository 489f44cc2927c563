/*
 * Holds the profile fields that Protocol.getSimpleUserInfo fills.
 */
package com.tencent.now.profilecard.data;

public class UserInfo
{
    public long uid;
    public String nick;
    public String logoUrl;
    public long explicitUid;
}
