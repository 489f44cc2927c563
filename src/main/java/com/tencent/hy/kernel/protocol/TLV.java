/*
 * Holds a raw byte payload and renders it as UTF-8 text in toString.
 */
package com.tencent.hy.kernel.protocol;

import java.io.UnsupportedEncodingException;

public class TLV {
    public byte[] data;
    
    @Override
    public String toString(){
        // Returns null, not an empty string, when data is null or empty.
        if (data != null && data.length > 0)
        {
            try
            {
                return new String(data, "utf-8");
            } catch (UnsupportedEncodingException e)
            {}
          
           
        }
        return null;
    }

}
