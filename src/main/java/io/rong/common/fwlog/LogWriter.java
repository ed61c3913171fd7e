/*
 * Appends SDK log lines to one file in LogEntity's log directory and rotates it into a gzip
 * archive once it exceeds the configured size. A lazily created singleton owns the shared
 * FileWriter. flush closes that writer, compresses the file, queues the archive name with upload
 * metadata in LogEntity's cache list, then deletes and reopens the file.
 */
package io.rong.common.fwlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogWriter {

	private static final String LOG_FILENAME = "rong_sdk.log";

	private FileWriter fileWriter;

	private File logFile;

	public static LogWriter instance;

	static LogWriter getInstance(){
		return SingletonHolder.instance;
	}

	private LogWriter(){
		openLogFile();
	}

	/**
	 * Holder idiom: the JVM builds the single LogWriter when getInstance first touches this class,
	 * and class initialization runs only once.
	 */
	private static class SingletonHolder {
		public static LogWriter instance = new LogWriter();
	}


	/**
	 * Opens in append mode, so existing lines survive a restart; an IOException is only printed
	 * and leaves fileWriter as it was.
	 */
	private void openLogFile(){
		logFile = new File(LogEntity.getInstance().getLogDir()+ File.separator + LOG_FILENAME);
		try {
			fileWriter = new FileWriter(logFile, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void closeLogFile(){
		try {
			if(fileWriter!=null){
				fileWriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void flush(){

		flush(LogEntity.getInstance().getSdkVer(), LogEntity.getInstance().getAppKey(), LogEntity.getInstance().getUserId(), LogEntity.getInstance().getToken());

	}

	void flush(final String sdkVer, final String appKey, final String userId, final String token) {

		synchronized (this){

			logFile = new File(LogEntity.getInstance().getLogDir()+ File.separator + LOG_FILENAME);
			// Nothing to archive when the file is missing or empty, so the open writer is left
			// untouched.
			if(!logFile.exists()||logFile.length()==0){
				return;
			}

			closeLogFile();

			long startTime = LogEntity.getInstance().getStartLogTime();

			long endTime = logFile.lastModified();

			// lastModified returns 0 when the time cannot be read; e.g. start 1000 and end 5000
			// give 1000_5000.gz.
			if (endTime == 0){
				endTime = System.currentTimeMillis();
			}

			final String zipFilename = startTime + "_" + endTime + ".gz";

			String zipFilePath = LogEntity.getInstance().getLogDir()+ File.separator+zipFilename;

			boolean zipSuccess = LogZipper.gzipFile(logFile.getAbsolutePath(), zipFilePath);

			if (zipSuccess) {

				LogEntity.getInstance().handleUploadCacheList(new LogEntity.IUploadCacheListHandler() {
					@Override
					public JSONArray process(JSONArray uploadCacheList) {
						if (uploadCacheList == null) {
							uploadCacheList = new JSONArray();
						}
						JSONObject j = new JSONObject();
						try {
							j.put("filename", zipFilename);
							j.put("sdkVer", sdkVer);
							j.put("appKey", appKey);
							j.put("userId", userId);
							j.put("token", token);
							uploadCacheList.put(j);
						} catch (JSONException e) {
							FwLog.write(1, 512, "G-crash-E", "stacks", FwLog.stackToString(e));
							e.printStackTrace();
						}

						return uploadCacheList;
					}
				});


				// The log is deleted only after a successful gzip.
				logFile.delete();

				openLogFile();

				LogEntity.getInstance().setStartLogTime(System.currentTimeMillis());
			} else {
				// When gzip fails, the same file is reopened for append, so its lines are kept for
				// the next attempt.
				openLogFile();
			}
		}


	}

	void write(String content){

		try {

			if(fileWriter!=null){
				fileWriter.write(content+"\n");

				// Flushing each line keeps logFile.length() current for the size check below.
				fileWriter.flush();
			}


			if(logFile.length()>LogEntity.getInstance().getFileMaxSize()){
				flush();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
