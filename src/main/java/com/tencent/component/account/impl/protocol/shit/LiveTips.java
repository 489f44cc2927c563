/*
 * Declares a protobuf message for live-tips pushes with four string fields (content, roomid,
 * timestamp and uid), each empty by default. PushCenter fills it from a push attribute and sends
 * its serialised form to receivers under command 65520.
 */
package com.tencent.component.account.impl.protocol.shit;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

public final class LiveTips {
	private LiveTips() {
	}

	public static final class Rsp extends MessageMicro<Rsp> {
		public static final int CONTENT_FIELD_NUMBER = 1;
		public static final int ROOMID_FIELD_NUMBER = 2;
		public static final int TIMESTAMP_FIELD_NUMBER = 3;
		public static final int UID_FIELD_NUMBER = 4;

		/**
		 * Wire tags 10, 18, 26 and 34 are field numbers 1 to 4 shifted left three bits with wire
		 * type 2 (length-delimited), as strings require; for example 3<<3|2 gives 26.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
				.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "content", "roomid", "timestamp",
						"uid" }, new Object[] { "", "", "", "" }, Rsp.class);
		public final PBStringField content = PBField.initString("");
		public final PBStringField roomid = PBField.initString("");
		public final PBStringField timestamp = PBField.initString("");
		public final PBStringField uid = PBField.initString("");
	}
}
