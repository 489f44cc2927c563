/*
 * Declares an empty class, with no members of any kind.
 */
package com.tencent.now.app.common.logic;

public class TopicUtil
{
}
