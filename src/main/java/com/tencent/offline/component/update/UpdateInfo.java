/*
 * A plain holder of one bid's update entry, with public and unchecked fields.
 */
package com.tencent.offline.component.update;

import java.util.List;

/**
 * 一个离线包的更新信息（检查更新cgi回包中的一项）
 */
public class UpdateInfo {
    // 资源名
    public String bid;
    // 回包状态码，0为成功
    public int errorCode;
    // 更新的类型，0为不需要更新
    public int updateType;
    // 最新版本号
    public int latestVersion;
    // 是否为灰度包
    public boolean gray;
    // 更新包的下载地址
    public String url;
    // 全量包的下载地址
    public String fullPackageUrl;
    /**
     * Fields without an initializer hold Java defaults (0, false, null) until the response parser
     * sets them, so needExpireBidList can be null.
     */
    public int filesize;
    public int baseFilesize;
    public boolean bsdiff;
    public boolean needNotification;
    public boolean needExpire;
    public List<String> needExpireBidList;
}
