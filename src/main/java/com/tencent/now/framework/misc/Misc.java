package com.tencent.now.framework.misc;

/**
 * 一些杂项的类和接口定义
 *
 */
public class Misc {

    /**
     * App的代理, 用于实现一些和具体App相关的功能
     */
    public interface IAppProxy {

    }
}
