/*
 * Extends an LRU bitmap memory cache so that keys differing only in their last underscore suffix
 * share one entry. put and get both cut the key at its last underscore before reaching the base
 * cache, while remove passes the key through unchanged.
 */
package com.tencent.now.app.misc;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

public class NowLRUCache extends LRULimitedMemoryCache
{

    public NowLRUCache(int maxSize)
    {
        super(maxSize);
    }

    @Override
    public boolean put(String key, Bitmap value)
    {
        boolean res = false;

        // An empty or null key is never stored, and put then returns false.
        if (!TextUtils.isEmpty(key))
        {
            // Example: "avatar_200" is stored as "avatar", and "a_b_c" as "a_b"; a key with no
            // underscore is stored as is.
            if (key.lastIndexOf("_") >= 0)
            {
                res = super.put(key.substring(0, key.lastIndexOf("_")),
                        value);
            }
            else
            {
                res = super.put(key, value);
            }
        }

        return res;
    }

    @Override
    public Bitmap get(String key)
    {

        Bitmap reBitmap = null;

        // An empty or null key returns null without querying the base cache.
        if (TextUtils.isEmpty(key))
        {
            return reBitmap;
        }

        if (key.lastIndexOf("_") >= 0)
        {
            reBitmap = super.get(key.substring(0,
                    key.lastIndexOf("_")));
        }
        else
        {
            reBitmap = super.get(key);
        }

        return reBitmap;
    }

    @Override
    public Bitmap remove(String key)
    {
        return super.remove(key);
    }

}
