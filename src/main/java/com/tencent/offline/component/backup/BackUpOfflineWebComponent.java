/*
 * Component type that implements IComponent and IBackUpGenerate, with no members besides an empty
 * Builder.
 */
package com.tencent.offline.component.backup;

import com.tencent.offline.component.IComponent;

public class BackUpOfflineWebComponent implements IComponent, IBackUpGenerate {

	public static class Builder {

	}
}
