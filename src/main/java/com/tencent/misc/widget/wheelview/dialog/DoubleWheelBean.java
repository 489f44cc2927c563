/*
 * One main-wheel value paired with the sub-wheel values listed under it.
 */
package com.tencent.misc.widget.wheelview.dialog;

import java.util.ArrayList;

/**
 * 双排的dialog的选择器的数据中的bean类，main为主wheel中的元素，subList则对应这个main对应的sub的元素列表
 */

public class DoubleWheelBean {

    public String main;
    public ArrayList<String> subList = new ArrayList<>();
}
