// Stands for the loading-log listener of the modified Universal-Image-Loader build the app was
// written against; stock UIL 1.9.5 (on the class path) has no such type. Its three callbacks as
// ImageTask implements them.
package com.nostra13.universalimageloader.core.listener;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageOnLoadingLogListener {

    void a(String type);

    void a(String url, FailReason reason);

    void b(String url);
}
