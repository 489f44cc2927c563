package com.nostra13.universalfileloader.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nostra13.universalfileloader.core.display.FileDisplayer;
import com.nostra13.universalfileloader.core.process.FileProcessor;

/**
 * Contains options for {@link FileLoader}
 */
public final class DisplayFileOptions {

	private Drawable stubDrawable;
	private int stubResId;

	private Object extraData;

	private FileProcessor preProcessor;
	private FileProcessor postProcessor;

	private int delay;

	private FileDisplayer displayer;

	/** @return {@code true} - if should show stub image while image is loading */
	public boolean hasStubImage() {
		return stubDrawable != null || stubResId != 0;
	}

	/** @return {@code true} - if pre-processor exists */
	public boolean hasPreProcessor() {
		return preProcessor != null;
	}

	/** @return {@code true} - if post-processor exists */
	public boolean hasPostProcessor() {
		return postProcessor != null;
	}

	/** @return {@code true} - if delay before loading exists */
	public boolean hasDelay() {
		// Zero or negative means no delay, so the task skips its sleep.
		return delay > 0;
	}

	public Drawable getStubImage(Resources res) {
		// A resource id wins over a drawable when both are set; 0 means no resource id.
		return stubResId != 0 ? res.getDrawable(stubResId) : stubDrawable;
	}

	public int getDelay() {
		return delay;
	}

	public Object getExtraData() {
		return extraData;
	}

	public FileProcessor getPreProcessor() {
		return preProcessor;
	}

	public FileProcessor getPostProcessor() {
		return postProcessor;
	}

	public FileDisplayer getDisplayer() {
		return displayer;
	}

	/**
	 * Builder for {@link DisplayFileOptions}
	 */
	public static class Builder {
		private int loadingResId = 0;
		private int failureResId = 0;
		private int emptyResId = 0;
		private Drawable loadingDrawable = null;
		private Drawable failureDrawable = null;
		private Drawable emptyDrawable = null;
		private boolean cacheInMemory = false;
		private int delayBeforeLoading = 0;
		private Object extraForDownloader = null;
		private FileProcessor preProcessor = null;
		private FileProcessor postProcessor = null;
		/**
		 * Each builder starts with a fresh SimpleFileDisplayer; the other defaults (null, 0,
		 * false) leave the feature off.
		 */
		private FileDisplayer displayer = DefaultConfigurationFactory.createDefaultDisplayer();
		private Handler handler = null;
		private boolean resetViewBeforeLoading = false;
	}

}
