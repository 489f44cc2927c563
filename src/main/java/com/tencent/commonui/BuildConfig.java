package com.tencent.commonui;

public final class BuildConfig {
}
