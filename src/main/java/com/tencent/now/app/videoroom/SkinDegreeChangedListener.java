/*
 * Declares a listener interface that defines no methods of its own.
 */
package com.tencent.now.app.videoroom;

public interface SkinDegreeChangedListener {

}
