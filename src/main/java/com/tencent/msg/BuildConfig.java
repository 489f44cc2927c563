package com.tencent.msg;

public final class BuildConfig {

}
