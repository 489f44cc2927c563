/*
 * Declares protobuf message classes on the MessageMicro runtime: a login request and response, and
 * a user-info request and response, all built around a shared UserInfo message. Each class exposes
 * typed PBField members. A static field map ties each field's wire tag to its name and default
 * value, and the arrays line up by position. The outer class only groups these types.
 */
package com.tencent.proxy;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class RegisterUserInfo {
    /**
     * The private constructor keeps the grouping class from being instantiated.
     */
    private RegisterUserInfo() {
    }

    public static final class UserLoginRsp extends MessageMicro<UserLoginRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBBytesField errMsg = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * Each tag is the field number shifted left three bits plus the protobuf wire type. So 8
         * is field 1 as a varint and 18 is field 2 as length-delimited bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errMsg"}, new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, UserLoginRsp.class);
    }

    public static final class UserLoginReq extends MessageMicro<UserLoginReq> {
        public static final int INFO_FIELD_NUMBER = 1;
        public static final int NEED_MODIFY_FIELD_NUMBER = 2;
        /**
         * This nested message is a non-final field that is created eagerly, so an empty UserInfo
         * is present by default; its default slot in the field map is null.
         */
        public RegisterUserInfo.UserInfo info = new RegisterUserInfo.UserInfo();
        public final PBUInt32Field need_modify = PBField.initUInt32(0);

        /**
         * Tag 10 marks field 1 as length-delimited, as embedded messages are, and 16 is field 2 as
         * a varint.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"info", "need_modify"}, new Object[]{null, Integer.valueOf(0)}, UserLoginReq.class);
    }

    public static final class GetUserInfoRsp extends MessageMicro<GetUserInfoRsp> {
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int INFO_FIELD_NUMBER = 2;
        public final PBUInt32Field result = PBField.initUInt32(0);
        public RegisterUserInfo.UserInfo info = new RegisterUserInfo.UserInfo();

        /**
         * The tags are the same as UserLoginRsp's, but field 2 here carries an embedded UserInfo
         * rather than raw bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "info"}, new Object[]{Integer.valueOf(0), null}, GetUserInfoRsp.class);
    }

    public static final class GetUserInfoReq extends MessageMicro<GetUserInfoReq> {
        public static final int UID_FIELD_NUMBER = 1;
        public final PBUInt32Field uid = PBField.initUInt32(0);

        /**
         * This message has a single varint field, number 1, with tag 1*8+0 = 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uid"}, new Object[]{Integer.valueOf(0)}, GetUserInfoReq.class);
    }

    /**
     * Field numbers 1 to 10 match the constants below. Only user_nick, as a string, and
     * user_logo_url, as bytes, are length-delimited; the other fields are unsigned 32-bit varints.
     */
    public static final class UserInfo extends MessageMicro<UserInfo> {
        public static final int USER_ID_FIELD_NUMBER = 1;
        public static final int USER_NICK_FIELD_NUMBER = 2;
        public static final int USER_GENDER_FIELD_NUMBER = 3;
        public static final int USER_TYPE_FIELD_NUMBER = 4;
        public static final int SHOW_QQ_FIELD_NUMBER = 5;
        public static final int LOGO_TIME_STAMP_FIELD_NUMBER = 6;
        public static final int USER_LOG_TIME_STAMP_FIELD_NUMBER = 7;
        public static final int USER_DCODE_STAMP_FIELD_NUMBER = 8;
        public static final int USER_LOGO_URL_FIELD_NUMBER = 9;
        public static final int FLAG_FIELD_NUMBER = 10;
        public final PBUInt32Field user_id = PBField.initUInt32(0);
        public final PBStringField user_nick = PBField.initString("");
        public final PBUInt32Field user_gender = PBField.initUInt32(0);
        public final PBUInt32Field user_type = PBField.initUInt32(0);
        public final PBUInt32Field show_qq = PBField.initUInt32(0);
        public final PBUInt32Field logo_time_stamp = PBField.initUInt32(0);
        public final PBUInt32Field user_log_time_stamp = PBField.initUInt32(0);
        public final PBUInt32Field user_dcode_stamp = PBField.initUInt32(0);
        public final PBBytesField user_logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field flag = PBField.initUInt32(0);

        /**
         * Tags follow field number times eight plus wire type: user_nick is 2*8+2 = 18,
         * user_logo_url is 9*8+2 = 74, and flag is 10*8+0 = 80. The defaults, in the same order,
         * are 0, the empty string or empty bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32, 40, 48, 56, 64, 74, 80}, new String[]{"user_id", "user_nick", "user_gender", "user_type", "show_qq", "logo_time_stamp", "user_log_time_stamp", "user_dcode_stamp", "user_logo_url", "flag"}, new Object[]{Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0)}, UserInfo.class);
    }
}
