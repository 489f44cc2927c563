package com.tencent.lcs.module.report;

public class ReportConst {
}
