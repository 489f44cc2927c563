/*
 * Defines two protobuf messages for batched pushes. PushPkgList holds a repeated list of PushPkg
 * entries plus a subroom number, and each PushPkg pairs a numeric command with opaque payload
 * bytes. PushCenter parses a PushPkgList and forwards each entry's command and bytes, tagged with
 * the subroom, to matching receivers.
 */
package com.tencent.component.account.impl.protocol.shit;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oldpushhead {
	private Oldpushhead() {
	}

	public static final class PushPkg extends MessageMicro<PushPkg> {
		public static final int CMD_FIELD_NUMBER = 1;
		public static final int DATA_FIELD_NUMBER = 2;

		/**
		 * Tag 8 is field 1 as a varint (1<<3|0), and tag 18 is field 2 as length-delimited bytes
		 * (2<<3|2).
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] {
				"cmd", "data" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, PushPkg.class);
		public final PBUInt32Field cmd = PBField.initUInt32(0);
		public final PBBytesField data = PBField.initBytes(ByteStringMicro.EMPTY);
	}

	public static final class PushPkgList extends MessageMicro<PushPkgList> {
		public static final int LIST_FIELD_NUMBER = 1;
		public static final int SUBROOM_FIELD_NUMBER = 2;

		/**
		 * Tag 10 marks list as length-delimited messages and tag 16 marks subroom as a varint; the
		 * repeated field is given a null default.
		 */
		static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] {
				"list", "subroom" }, new Object[] { null, Integer.valueOf(0) }, PushPkgList.class);
		public final PBRepeatMessageField<Oldpushhead.PushPkg> list = PBField.initRepeatMessage(Oldpushhead.PushPkg.class);
		public final PBUInt32Field subroom = PBField.initUInt32(0);
	}
}
