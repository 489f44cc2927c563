package com.tencent.component.account.impl;

import android.os.Bundle;

/**
 * A quality report of the account layer, posted on EventCenter; ReportCenter packs the bundle.
 */
public class AccountReport {
    public Bundle bundle;

    public AccountReport(Bundle bundle) {
        this.bundle = bundle;
    }
}
