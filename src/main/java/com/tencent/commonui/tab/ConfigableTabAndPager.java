/*
 * Groups an empty badge config type with fragment and tab-view creator interfaces.
 */
package com.tencent.commonui.tab;

public abstract class ConfigableTabAndPager
{
    public static class BadgeConfig
    {
    }

    public interface IFragmentCreator
    {
    }

    public interface ITabViewCreator
    {
    }
}
