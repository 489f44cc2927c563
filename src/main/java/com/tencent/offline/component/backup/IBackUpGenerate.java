package com.tencent.offline.component.backup;

/**
 * 离线包备份
 */
public interface IBackUpGenerate {
}
