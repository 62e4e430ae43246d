/*
 * Passes one event report to ReportUploader.upload, so the blocking post runs on the uploader's
 * executor thread rather than the caller's.
 */
package com.zendano.kingkids.data;

class ReportTask implements Runnable {
	final ReportUploader uploader;
	final String aid;
	final String type;
	final String time;

	ReportTask(ReportUploader reportUploader, String aid, String type,
			String time) {
		this.uploader = reportUploader;
		this.aid = aid;
		this.type = type;
		this.time = time;
	}

	@Override
	public void run() {
		this.uploader.upload(this.aid, this.type, this.time);
	}
}
