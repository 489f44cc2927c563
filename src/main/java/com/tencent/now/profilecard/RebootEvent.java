/*
 * Empty marker type with no fields or behaviour of its own.
 */
package com.tencent.now.profilecard;

public class RebootEvent {
}
