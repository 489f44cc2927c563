/*
 * Holds one web view load's uptime stamps and derives each cost from the request time; a cost that
 * is zero or negative, as when a stamp was never set and is still 0, reads as -1.
 */
package com.tencent.now.app.web.webframework.monitor;

/**
 * webview各个生命周期对应的时间戳
 */

public class WebDataTime {
	private long requestTime; //请求时间
	private long startTime;   //初始化时间
	private long pageStartTime;  //网页开始加载时间
	private long pageStopTime;   //网页停止加载时间
	private long pageFinishTime; //网页加载完成时间

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public void setPageStartTime(long pageStartTime) {
		this.pageStartTime = pageStartTime;
	}

	public void setPageStopTime(long pageStopTime) {
		this.pageStopTime = pageStopTime;
	}

	public void setPageFinishTime(long pageFinishTime) {
		this.pageFinishTime = pageFinishTime;
	}

	/**
	 * E.g. requestTime 1000 and pageStartTime 1250 give 250; equal stamps give -1.
	 */
	public long getStartCost() {
		long cost = pageStartTime - requestTime;
		return cost <= 0 ? -1 : cost;
	}

	public long getStopCost() {
		long cost = pageStopTime - requestTime;
		return cost <= 0 ? -1 : cost;
	}

	public long getFinishCost() {
		long cost = pageFinishTime - requestTime;
		return cost <= 0 ? -1 : cost;
	}
}
