/*
 * Holds an index that starts at -1; the private constructor lets only this class create instances.
 */
package com.tencent.commonui.tab.model;

public class TabModel
{
    private int index = -1;

    private TabModel()
    {
    }
}
