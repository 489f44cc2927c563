/*
 * Page model whose equality depends only on pageId, so two instances with the same id compare
 * equal.
 */
package com.tencent.commonui.tab.model;

public class PageModel
{
    private int pageId;

    public int getPageId()
    {
        return pageId;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj != null && obj instanceof PageModel && ((PageModel) obj).getPageId() == getPageId();
    }
}
