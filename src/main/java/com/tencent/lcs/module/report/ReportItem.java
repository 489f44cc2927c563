/*
 * Models one report event: identity fields with defaults plus a list of name/value fields,
 * converted into the BoboDataReporter ReportItem message. The constructor reads bid, tid, oper,
 * module and action from a Bundle. fillValues then turns every Bundle key, including those, into a
 * string field, and toProto copies both into the message.
 */
package com.tencent.lcs.module.report;

import android.os.Bundle;

import com.tencent.lcs.protocol.BoboDataReporter;

import java.util.ArrayList;
import java.util.List;

public class ReportItem {
    public String action;
    public String bid;
    public int networkType;
    public String operator;
    public String module;
    public String tid;
    private List<ReportField> reportValues = new ArrayList<>();

    /**
     * Both fields are strings; after fillValues the value is never null.
     */
    class ReportField {
        public String fieldName;
        public String fieldValue;

        public BoboDataReporter.ReportValue toProto() {
            BoboDataReporter.ReportValue reportValue = new BoboDataReporter.ReportValue();
            reportValue.string_fieldName.set(this.fieldName);
            reportValue.string_value.set(this.fieldValue);
            reportValue.valueType.set(2);
            return reportValue;
        }
    }

    /**
     * bidDef and tidDef apply only when the bundle lacks bid or tid; operator, module and action
     * fall back to fixed defaults.
     */
    public ReportItem(Bundle bundle, String bidDef, String tidDef, int networkType) {
        this.bid = bundle.getString("bid", bidDef);
        this.tid = bundle.getString("tid", tidDef);
        this.operator = bundle.getString("oper", "AndLcs6");
        this.module = bundle.getString("module", "m");
        this.action = bundle.getString("action", "a");
        this.networkType = networkType;
    }

    /**
     * Each call appends, so calling it twice duplicates every field. String, Long, Integer, Float,
     * Double and Boolean values become their string form (an Integer 3 becomes 3, a Boolean true
     * becomes true). Any other type, such as a byte array, becomes an empty string, and so does a
     * null String.
     */
    public void fillValues(Bundle bundle) {
        for (String key : bundle.keySet()) {
            ReportField reportField = new ReportField();
            reportField.fieldName = key;
            Object obj = bundle.get(key);
            if (obj instanceof String) {
                reportField.fieldValue = bundle.getString(key);
            } else if (obj instanceof Long) {
                reportField.fieldValue = String.valueOf(bundle.getLong(key));
            } else if (obj instanceof Integer) {
                reportField.fieldValue = String.valueOf(bundle.getInt(key));
            } else if (obj instanceof Float) {
                reportField.fieldValue = String.valueOf(bundle.getFloat(key));
            } else if (obj instanceof Double) {
                reportField.fieldValue = String.valueOf(bundle.getDouble(key));
            } else if (obj instanceof Boolean) {
                reportField.fieldValue = String.valueOf(bundle.getBoolean(key));
            } else {
                reportField.fieldValue = "";
            }
            if (reportField.fieldValue == null) {
                reportField.fieldValue = "";
            }
            this.reportValues.add(reportField);
        }
    }

    /**
     * Fields keep the order in which fillValues added them, which follows the bundle's key set
     * iteration.
     */
    public BoboDataReporter.ReportItem toProto() {
        BoboDataReporter.ReportItem reportItem = new BoboDataReporter.ReportItem();
        reportItem.networkType.set(this.networkType);
        reportItem.string_bid.set(this.bid);
        reportItem.string_tid.set(this.tid);
        reportItem.string_opername.set(this.operator);
        reportItem.string_module.set(this.module);
        reportItem.string_action.set(this.action);
        for (ReportField field : this.reportValues) {
            reportItem.list_reportValue.add(field.toProto());
        }
        return reportItem;
    }
}
