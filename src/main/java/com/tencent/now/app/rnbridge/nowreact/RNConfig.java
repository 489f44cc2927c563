package com.tencent.now.app.rnbridge.nowreact;

/**
 * description://rn 单个实例化的bean
 */

public class RNConfig {
    /**
     * All fields are public, unvalidated and may be null.
     */
    public String category;//配置项的类型
    public String name;//配置项的名字
    public String value;//配置项的内容（打包环境，调试环境等等）
}
