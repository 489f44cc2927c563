package com.tencent.offline.component;

/**
 * 离线包组件
 */
public interface IComponent {
}
