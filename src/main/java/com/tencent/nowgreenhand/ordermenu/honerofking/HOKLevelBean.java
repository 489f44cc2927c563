package com.tencent.nowgreenhand.ordermenu.honerofking;

/**
 * 王者荣耀段位
 */
public class HOKLevelBean {
}
