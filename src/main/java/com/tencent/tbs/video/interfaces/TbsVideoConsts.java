/*
 * Declares an empty public class in the video interfaces package.
 */
package com.tencent.tbs.video.interfaces;

public class TbsVideoConsts {

}
