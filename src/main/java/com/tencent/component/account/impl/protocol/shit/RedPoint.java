/*
 * Declares a protobuf message for red-point pushes holding a type and a count, both stored as
 * strings that are empty by default. PushCenter builds it and sends it under command 65521.
 */
package com.tencent.component.account.impl.protocol.shit;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

public final class RedPoint {
	private RedPoint() {
	}

	public static final class Rsp extends MessageMicro<Rsp> {
		public static final int COUNT_FIELD_NUMBER = 2;
		public static final int TYPE_FIELD_NUMBER = 1;

		/**
		 * Tags 10 and 18 place type at field 1 and count at field 2, both length-delimited.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] {
				"type", "count" }, new Object[] { "", "" }, Rsp.class);
		public final PBStringField type = PBField.initString("");
		public final PBStringField count = PBField.initString("");
	}
}
