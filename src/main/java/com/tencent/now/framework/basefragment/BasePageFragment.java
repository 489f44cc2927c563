/*
 * Support-library Fragment subclass that adds no behaviour of its own.
 */
package com.tencent.now.framework.basefragment;

import android.support.v4.app.Fragment;

public class BasePageFragment extends Fragment {
}
