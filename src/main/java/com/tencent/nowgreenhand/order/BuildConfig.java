package com.tencent.nowgreenhand.order;

public final class BuildConfig {
}
