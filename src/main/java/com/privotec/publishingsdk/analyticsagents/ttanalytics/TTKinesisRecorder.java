/*
 * Queues analytics records as JSON lines in a save file under the app cache directory and ships
 * them to an Amazon Kinesis stream in batches. saveRecord appends one record per line and falls
 * back to an in-memory backup list when the file cannot be created or written. submitAllRecords
 * turns the save file into a send file, parses each line, adds any backup records, and hands the
 * entries to a worker thread that calls PutRecords in chunks of up to 128; failed records are
 * re-saved and the send file is deleted after a full pass. A static flag stops a second submission
 * from starting while one is running, and internal problems are reported as separate single-record
 * events tagged with a user id taken from the advertising id. Each AWS call goes through a static
 * helper that logs it, skips the real call when DexBridge reports the SDK disabled, and times it
 * with StartTimeStats.
 */
package com.privotec.publishingsdk.analyticsagents.ttanalytics;

import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.kinesis.AmazonKinesisClient;
import com.amazonaws.services.kinesis.model.PutRecordRequest;
import com.amazonaws.services.kinesis.model.PutRecordResult;
import com.amazonaws.services.kinesis.model.PutRecordsRequest;
import com.amazonaws.services.kinesis.model.PutRecordsRequestEntry;
import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.amazonaws.services.kinesis.model.PutRecordsResultEntry;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.AdvertisingIdClient;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TTKinesisRecorder {
	
	protected static final String TAG = TTKinesisRecorder.class.getName();
	
	/**
	 * Appended to the app cache directory to form the folder that holds both record files.
	 */
	protected final String RECORDER_DIR_PATH = "/ttpsdk/TTKinesisRecorder";
	/**
	 * Records are appended here by saveRecord, one JSON object per line.
	 */
	protected final String RECORDER_SAVE_FILE = "ttkinesislog-save.txt";
	/**
	 * Holds the batch currently being submitted. It is created from the save file and is only
	 * removed after a full pass with no thrown AWS exception, so a leftover send file means an
	 * earlier attempt did not finish.
	 */
	protected final String RECORDER_SEND_FILE = "ttkinesislog-send.txt";

    /**
     * Upper bound on entries per PutRecords call; larger sets are split into chunks of this size.
     */
    private static final int MAX_RECORDS_TO_SEND = 128;

    /**
     * Set while a submission is in progress, from the start of submitAllRecords until the worker
     * thread ends. Being static, it is shared by every instance of the recorder.
     */
    private static boolean mSendingState;
	    
	protected String mSaveFilePath;
	protected String mSendFilePath;

	protected AmazonKinesisClient mClient;
	protected String mStream;
	protected AWSCredentialsProvider mCredentialsProvider;
	protected Regions mRegion;
	
	private PublishingSDKAppInfo mAppInfo;
	
	protected AdvertisingIdClient.AdInfo mAdInfo;
	private String mUserId;

	private PublishingSDKFileUtils mFileUtils;
	/**
	 * Records that could not be written to the save file. They live only in memory and are merged
	 * into the next submission that finds content in the send file.
	 */
	private List<JSONObject> mBackupRecordList;

	/**
	 * Builds the file paths, creates the storage folder if needed, and creates a Kinesis client
	 * for the given region. Before the advertising id lookup runs, the user id is set to
	 * anonymous.
	 */
	public TTKinesisRecorder(AWSCredentialsProvider credentialsProvider, Regions region, String stream, PublishingSDKAppInfo appInfo) {
		mAppInfo = appInfo;
		String storageFilePath = mAppInfo.getCacheDir() + RECORDER_DIR_PATH;
		
		mFileUtils = new PublishingSDKFileUtils();
		// The folder has to exist before saveRecord can create the save file inside it.
		if(!mFileUtils.isFileExist(storageFilePath)) {
			mFileUtils.makeDir(storageFilePath);
		}

		mBackupRecordList = new ArrayList<JSONObject>();
		
		mSaveFilePath = storageFilePath + "/" + RECORDER_SAVE_FILE;
		mSendFilePath = storageFilePath + "/" + RECORDER_SEND_FILE;
		
		mCredentialsProvider = credentialsProvider;
		mRegion = region;
		mStream = stream;
		
	    // Setting max error retry to 0 turns off the client's automatic retries. A failed put then
	    // surfaces at once as an exception or a per-record error, and this class's own
	    // save-and-resubmit path handles it.
	    mClient = safedk_AmazonKinesisClient_init_c4031b903dcecc09da37d900d7448ddf(mCredentialsProvider, safedk_ClientConfiguration_withMaxErrorRetry_fc4f5e802000abebd5b6514985089b22(safedk_ClientConfiguration_init_81906cca4b4ebc297913f8edab7953d3(), 0));
	    // Region.getRegion converts the Regions enum into the Region object that setRegion
	    // expects.
	    safedk_AmazonKinesisClient_setRegion_2507d64cc86fa1dfd9f5176f382392c2(mClient, safedk_Region_getRegion_798ae2e638764df2be4538eccc182a6c(mRegion));
	    // Resets the shared flag. Because the field is static, this also clears it for any other
	    // instance.
	    mSendingState = false;
	    mUserId = "anonymous";
	    updateAdvertisingId();
	}
	
	/**
	 * Synchronized on the instance, so lines appended here cannot interleave with the file moves
	 * in submitAllRecords or with re-saves from the worker thread. When the record cannot be
	 * written it is kept in memory rather than lost, and an error event is sent.
	 */
	public synchronized void saveRecord(JSONObject data) {
		if(!mFileUtils.createNewFileIfNotExist(mSaveFilePath)) {
			sendErrorDirect("Failed to create file " + mSaveFilePath + " adding to backup");
			mBackupRecordList.add(data);
			return;
		}
		// Each record takes exactly one line, which the split on newlines in submitAllRecords
		// depends on.
		if(!mFileUtils.appendLine(mSaveFilePath, data.toString())) {
			sendErrorDirect("Failed to append line " + data.toString() + " adding to backup");
			mBackupRecordList.add(data);
		}
	}
	
	/**
	 * Runs on the caller's thread up to the point where the send file has been read and parsed;
	 * the network work then happens on a new thread. Every early return after the flag is set
	 * clears it, so a later call is never blocked by a submission that did not start.
	 */
	public synchronized void submitAllRecords() {
		Log.w(TAG, "submitAllRecords:: Start address: " + this);
		// Either file may hold unsent data. A send file left by an interrupted attempt is enough
		// to trigger a new submission even when nothing new was saved.
		if(!mFileUtils.isFileExist(mSaveFilePath) && !mFileUtils.isFileExist(mSendFilePath)) {
			Log.w(TAG, "submitAllRecords:: nothing to submit.");
			return;
		}

		// Checked after the file test, so an empty call returns without touching the flag.
		if(mSendingState) {
			Log.v(TAG, "submitAllRecords:: currently in sending state - abort send.");
			return;
		}
		mSendingState = true;
		
		try {
			// With no leftover send file, the save file is renamed into place. The save file must
			// exist at this point because the check above required at least one of the two files.
			if(!mFileUtils.isFileExist(mSendFilePath)) {
				if(!mFileUtils.rename(mSaveFilePath, mSendFilePath)) {
					Log.v(TAG, "submitAllRecords:: Failed to rename file.");
					sendErrorDirect("Failed to rename save to send");
					// The flag is released here because no worker thread will do it.
					mSendingState = false;
					return;
				}
			} else {
				// A leftover send file is kept and the new save content is added to its end, so
				// older unsent lines go first. The save file is deleted only after the append
				// succeeds; if the append fails, its lines stay in the save file for a later call.
				String saveContent = mFileUtils.getStringFromFile(mSaveFilePath);
				if(saveContent != null && !saveContent.isEmpty()) {
					if(mFileUtils.appendLine(mSendFilePath, saveContent)) {
						mFileUtils.removeFile(mSaveFilePath);
					} else {
						sendErrorDirect("Failed to append save data to send data save length is " + saveContent.length());
					}
				}
			}
			
			// Reads the whole send file. A null or empty result produces no entries, and the
			// method returns below without starting a thread.
			String content = mFileUtils.getStringFromFile(mSendFilePath);
			
			final List<PutRecordsRequestEntry> entries = new ArrayList<PutRecordsRequestEntry>();
			final List<JSONObject> recordList = new ArrayList<JSONObject>();
			final List<JSONObject> backupRecords = new ArrayList<JSONObject>();
			
			int totalSubmitSize = 0;
			
			if(content != null && !content.isEmpty()) {
				// One record per line. Any line that is not valid JSON, including an empty
				// interior line, is reported through sendErrorDirect and dropped. It is not
				// re-saved, and it disappears when the send file is removed after a full pass.
				String[] datas = content.split("\n");
				
				if(datas.length > 0) {
					for (String data : datas) {
						try {
							JSONObject json = new JSONObject(data);
							PutRecordsRequestEntry entry = safedk_PutRecordsRequestEntry_init_f68b2d5a04112ddfe2b0e4919e49321b();
							// Sums String lengths, so the logged total counts characters of the
							// raw lines rather than encoded bytes.
							totalSubmitSize += data.length();
							safedk_PutRecordsRequestEntry_setData_b011cd0ce2fa5a71e0b0854b90d1f170(entry, ByteBuffer.wrap(json.toString().getBytes()));
							// Each entry gets a fresh random partition key. This spreads records
							// across the stream's shards instead of pinning them to one.
							safedk_PutRecordsRequestEntry_setPartitionKey_e8cff5e4c29ccc36a3023217ffe3ac85(entry, UUID.randomUUID().toString());
						
							entries.add(entry);
							// recordList is filled in the same order as entries, so index k in
							// both lists refers to the same record. The failure handling in the
							// worker relies on this.
							recordList.add(json);
						} catch (JSONException e) {
							Log.e(TAG, "failed to parse an entry - " + data + ". exception - " + e.getMessage());
							sendErrorDirect("Failed to parse an entry - " + data + ". exception - " + e.getMessage());
						}
					}
				}
				
				// Backup records are only merged when the send file had content. With an empty
				// send file they stay in memory for a later call. They are cleared here before
				// sending, so a failed send keeps them through the per-record re-save path, or by
				// re-saving them all when the put call throws.
				if(mBackupRecordList.size() > 0) {
					for (JSONObject json : mBackupRecordList) {
						PutRecordsRequestEntry entry = safedk_PutRecordsRequestEntry_init_f68b2d5a04112ddfe2b0e4919e49321b();
						totalSubmitSize += json.toString().length();
						safedk_PutRecordsRequestEntry_setData_b011cd0ce2fa5a71e0b0854b90d1f170(entry, ByteBuffer.wrap(json.toString().getBytes()));
						safedk_PutRecordsRequestEntry_setPartitionKey_e8cff5e4c29ccc36a3023217ffe3ac85(entry, UUID.randomUUID().toString());
						entries.add(entry);
						recordList.add(json);
					}
					// A separate copy is kept for the worker's exception path. mBackupRecordList
					// itself is emptied, so new backups added during the send do not mix with
					// these.
					backupRecords.addAll(mBackupRecordList);
					mBackupRecordList.clear();
				}
			}
			
			Log.v(TAG, "Record num to send " + entries.size() + " total byte size " + totalSubmitSize);
			
			// Reached when the file held only unparseable lines, or was empty and the backups were
			// therefore not merged.
			if(entries.isEmpty()) {
				mSendingState = false;
				return;
			}
			
			// The lists are final and passed only to this thread, so the caller may return at once
			// while the synchronized lock is released.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs size/128 + 1 times. For 300 entries, i goes 0 to 2 and sends 128,
						// 128, then 300 - 256 = 44. For 256 entries, the third pass finds 0 left
						// and breaks.
						for(int i=0; i<=(entries.size() / MAX_RECORDS_TO_SEND); i++) {
							int fixedRecordNumToSend = MAX_RECORDS_TO_SEND;
							if(entries.size()-(i*MAX_RECORDS_TO_SEND) < MAX_RECORDS_TO_SEND) {
								fixedRecordNumToSend = entries.size()-(i*MAX_RECORDS_TO_SEND);
							}
							// nothing left when the count is an exact multiple of the batch size
							if(fixedRecordNumToSend == 0) {
								break;
							}
							// Both subLists cover the same index range, so entriesSubset position
							// j and recordListSubset position j are the same record.
							List<PutRecordsRequestEntry> entriesSubset = entries.subList(i*MAX_RECORDS_TO_SEND, (i*MAX_RECORDS_TO_SEND)+fixedRecordNumToSend);
							List<JSONObject> recordListSubset = recordList.subList(i*MAX_RECORDS_TO_SEND, (i*MAX_RECORDS_TO_SEND)+fixedRecordNumToSend);

							PutRecordsRequest putRecordsRequest = safedk_PutRecordsRequest_init_eace261f783a060cd56821f3f6700be5();
							safedk_PutRecordsRequest_setStreamName_24ce7fdbb671bd586f70219b1eddf7aa(putRecordsRequest, mStream);
							safedk_PutRecordsRequest_setRecords_54c160ac808017e94c3a95af6c83736b(putRecordsRequest, entriesSubset);
							// One PutRecords call per chunk. Since the client was built with no
							// retries, a service or client failure throws at once and ends the
							// whole loop; later chunks are not sent in that attempt.
							PutRecordsResult putRecordsResult = safedk_AmazonKinesisClient_putRecords_4a6418b5ee0adf33658804a3e186be9b(mClient, putRecordsRequest);
							
						
							// A successful call can still reject individual records. Kinesis
							// returns one result per request entry in request order, so result j
							// belongs to recordListSubset j.
							if (safedk_PutRecordsResult_getFailedRecordCount_2ca699068cb84d8988eebf6a823e9463(putRecordsResult) > 0) {
								Log.v(TAG, "submitAllRecords::failed records count = " + safedk_PutRecordsResult_getFailedRecordCount_2ca699068cb84d8988eebf6a823e9463(putRecordsResult));
								for (int j = 0; j < safedk_PutRecordsResult_getRecords_2252a0015c8df217b2f478cf0c4b6ffb(putRecordsResult).size(); j++) {
									PutRecordsResultEntry resultEntry = (PutRecordsResultEntry) safedk_PutRecordsResult_getRecords_2252a0015c8df217b2f478cf0c4b6ffb(putRecordsResult).get(j);
									if (safedk_PutRecordsResultEntry_getErrorCode_69c14ce2f20c395dd3babf8dc3a2d8df(resultEntry) != null) {
										sendErrorDirect("submit failed for  - " + recordListSubset.get(j).toString() + ". error - " + safedk_PutRecordsResultEntry_getErrorCode_69c14ce2f20c395dd3babf8dc3a2d8df(resultEntry));
										// Only rejected records are written back to the save file.
										// That file is separate from the send file removed below,
										// so they survive and go out with a later submission.
										saveRecord(recordListSubset.get(j));
									}
								}
							}
							Log.v(TAG, "submitAllRecords:: submitted " + (safedk_PutRecordsResult_getRecords_2252a0015c8df217b2f478cf0c4b6ffb(putRecordsResult).size() - safedk_PutRecordsResult_getFailedRecordCount_2ca699068cb84d8988eebf6a823e9463(putRecordsResult)) + " records.");
						}
						// Reached only when every chunk call returned without throwing. After a
						// thrown exception the send file stays on disk, and the next
						// submitAllRecords reads all of its lines again.
						mFileUtils.removeFile(mSendFilePath);
					} catch (AmazonServiceException e) {
						Log.e(TAG, "failed to submit records. They will all be saved until the next attempt to submit. Exception - " + e.getMessage());
						sendErrorDirect("Failed to submit records. They will all be saved until the next attempt to submit. Exception - " + e.getMessage());
						// Only the former in-memory backups need re-saving here, because they are
						// not in the send file. The file-sourced records stay in the kept send
						// file.
						for (JSONObject json : backupRecords) { saveRecord(json); }
					} catch (AmazonClientException e) {
						Log.e(TAG, "failed to submit records. They will all be saved until the next attempt to submit. Exception - " + e.getMessage());
						sendErrorDirect("Failed to submit records. They will all be saved until the next attempt to submit. Exception - " + e.getMessage());
						for (JSONObject json : backupRecords) { saveRecord(json); }
					}
					// Cleared after a completed pass and after either caught AWS exception, so the
					// next submitAllRecords can proceed.
					mSendingState = false;
				}

				// Wraps AmazonKinesisClient.putRecords. When DexBridge reports the Kinesis SDK
				// disabled, it returns null without making the call.
				public static PutRecordsResult safedk_AmazonKinesisClient_putRecords_4a6418b5ee0adf33658804a3e186be9b(AmazonKinesisClient p0, PutRecordsRequest p1) {
					Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->putRecords(Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;)Lcom/amazonaws/services/kinesis/model/PutRecordsResult;");
					if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
						return null;
					}
					StartTimeStats instance = StartTimeStats.getInstance();
					instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->putRecords(Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;)Lcom/amazonaws/services/kinesis/model/PutRecordsResult;");
					PutRecordsResult result = p0.putRecords(p1);
					instance.stopMeasure("Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->putRecords(Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;)Lcom/amazonaws/services/kinesis/model/PutRecordsResult;");
					return result;
				}

				// Creates an empty PutRecordsRequest, or returns null when the Kinesis SDK is
				// reported disabled.
				public static PutRecordsRequest safedk_PutRecordsRequest_init_eace261f783a060cd56821f3f6700be5() {
					Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;-><init>()V");
					if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
						return null;
					}
					StartTimeStats instance = StartTimeStats.getInstance();
					instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;-><init>()V");
					PutRecordsRequest request = new PutRecordsRequest();
					instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;-><init>()V");
					return request;
				}

				// Sets the batch of entries on the request; does nothing when the Kinesis SDK is
				// reported disabled.
				public static void safedk_PutRecordsRequest_setRecords_54c160ac808017e94c3a95af6c83736b(PutRecordsRequest p0, Collection p1) {
					Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;->setRecords(Ljava/util/Collection;)V");
					if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
						return;
					}
					StartTimeStats instance = StartTimeStats.getInstance();
					instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;->setRecords(Ljava/util/Collection;)V");
					p0.setRecords(p1);
					instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;->setRecords(Ljava/util/Collection;)V");
				}

				// Sets the target stream name; does nothing when the Kinesis SDK is reported
				// disabled.
				public static void safedk_PutRecordsRequest_setStreamName_24ce7fdbb671bd586f70219b1eddf7aa(PutRecordsRequest p0, String p1) {
					Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;->setStreamName(Ljava/lang/String;)V");
					if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
						return;
					}
					StartTimeStats instance = StartTimeStats.getInstance();
					instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;->setStreamName(Ljava/lang/String;)V");
					p0.setStreamName(p1);
					instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsRequest;->setStreamName(Ljava/lang/String;)V");
				}

				// Returns the entry's error code, which is null for a record Kinesis accepted.
				// When the SDK is reported disabled, it returns DexBridge.generateEmptyObject for
				// String instead.
				public static String safedk_PutRecordsResultEntry_getErrorCode_69c14ce2f20c395dd3babf8dc3a2d8df(PutRecordsResultEntry p0) {
					Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsResultEntry;->getErrorCode()Ljava/lang/String;");
					if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
						return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
					}
					StartTimeStats instance = StartTimeStats.getInstance();
					instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsResultEntry;->getErrorCode()Ljava/lang/String;");
					String errorCode = p0.getErrorCode();
					instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsResultEntry;->getErrorCode()Ljava/lang/String;");
					return errorCode;
				}

				// Returns the number of rejected records in the batch. When the SDK is reported
				// disabled, it returns DexBridge.generateEmptyObject for Integer instead of
				// calling through.
				public static Integer safedk_PutRecordsResult_getFailedRecordCount_2ca699068cb84d8988eebf6a823e9463(PutRecordsResult p0) {
					Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsResult;->getFailedRecordCount()Ljava/lang/Integer;");
					if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
						return (Integer) DexBridge.generateEmptyObject("Ljava/lang/Integer;");
					}
					StartTimeStats instance = StartTimeStats.getInstance();
					instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsResult;->getFailedRecordCount()Ljava/lang/Integer;");
					Integer failedRecordCount = p0.getFailedRecordCount();
					instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsResult;->getFailedRecordCount()Ljava/lang/Integer;");
					return failedRecordCount;
				}

				// Returns the per-entry results in request order. When the SDK is reported
				// disabled, it returns DexBridge.generateEmptyObject for List.
				public static List safedk_PutRecordsResult_getRecords_2252a0015c8df217b2f478cf0c4b6ffb(PutRecordsResult p0) {
					Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsResult;->getRecords()Ljava/util/List;");
					if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
						return (List) DexBridge.generateEmptyObject("Ljava/util/List;");
					}
					StartTimeStats instance = StartTimeStats.getInstance();
					instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsResult;->getRecords()Ljava/util/List;");
					List<PutRecordsResultEntry> records = p0.getRecords();
					instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsResult;->getRecords()Ljava/util/List;");
					return records;
				}
			});
			t.start();
		} catch(Exception e) {
			mSendingState = false;
		}
	}
	
	/**
	 * Sends one error event straight to the stream on its own thread, one thread per call.
	 * Failures are only logged; the event is never saved or retried, so error reporting does not
	 * feed back into the record files.
	 */
	private void sendErrorDirect(final String msg) {
		// Silently drops the message when the client, stream or user id is missing.
		if(mStream == null || mClient == null || mUserId == null) {
			return;
		}
	    Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("userId", mUserId);
					json.put("error", msg);
					json.put("uniqueIndex", UUID.randomUUID().toString());
					json.put("eventName", "TTKinesisRecorderError");
					json.put("type", "logEvent");
					json.put("bundleID", mAppInfo.getAppId());
					json.put("appVersion", mAppInfo.getAppVer());
					
					// Timestamp with milliseconds and a numeric zone offset. It uses the device's
					// current default time zone, and Locale.US keeps the digits and format
					// independent of the device language.
					SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
					dateFormatGmt.setTimeZone(Calendar.getInstance().getTimeZone());
					String timeString = dateFormatGmt.format(Calendar.getInstance().getTime());
					json.put("time", timeString);
					
					try {
						PutRecordRequest putRecordRequest = safedk_PutRecordRequest_init_c5455177fece977dd6c8e2eeba00db31();
			            safedk_PutRecordRequest_setStreamName_6bf9907d167cb1b1dffeb91242ed6f78(putRecordRequest, mStream);
			            safedk_PutRecordRequest_setData_6cb2c23024130846691a5e3993e01a64(putRecordRequest, ByteBuffer.wrap(json.toString().getBytes()));
			            safedk_PutRecordRequest_setPartitionKey_cdb40d8b169ce8438816cc9f8f45e9aa(putRecordRequest, UUID.randomUUID().toString());
			            // A single PutRecord call rather than a batch. The returned result is not
			            // inspected.
			            safedk_AmazonKinesisClient_putRecord_da602c7cab73360106fac4ca0b98f484(mClient, putRecordRequest);
					} catch (AmazonServiceException e) {
						Log.e(TAG, "failed to submit records. Exception - " + e.getMessage());
					} catch (AmazonClientException e) {
						Log.e(TAG, "failed to submit records. Exception - " + e.getMessage());
					}
				} catch (JSONException e) {
					Log.e(TAG, "failed to create json object.");
				}
			}

			// Wraps AmazonKinesisClient.putRecord. It returns null without sending when the
			// Kinesis SDK is reported disabled.
			public static PutRecordResult safedk_AmazonKinesisClient_putRecord_da602c7cab73360106fac4ca0b98f484(AmazonKinesisClient p0, PutRecordRequest p1) {
				Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->putRecord(Lcom/amazonaws/services/kinesis/model/PutRecordRequest;)Lcom/amazonaws/services/kinesis/model/PutRecordResult;");
				if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
					return null;
				}
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->putRecord(Lcom/amazonaws/services/kinesis/model/PutRecordRequest;)Lcom/amazonaws/services/kinesis/model/PutRecordResult;");
				PutRecordResult result = p0.putRecord(p1);
				instance.stopMeasure("Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->putRecord(Lcom/amazonaws/services/kinesis/model/PutRecordRequest;)Lcom/amazonaws/services/kinesis/model/PutRecordResult;");
				return result;
			}

			// Creates an empty PutRecordRequest, or returns null when the Kinesis SDK is reported
			// disabled.
			public static PutRecordRequest safedk_PutRecordRequest_init_c5455177fece977dd6c8e2eeba00db31() {
				Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordRequest;-><init>()V");
				if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
					return null;
				}
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordRequest;-><init>()V");
				PutRecordRequest request = new PutRecordRequest();
				instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordRequest;-><init>()V");
				return request;
			}

			// Attaches the JSON bytes as the record payload; does nothing when the Kinesis SDK is
			// reported disabled.
			public static void safedk_PutRecordRequest_setData_6cb2c23024130846691a5e3993e01a64(PutRecordRequest p0, ByteBuffer p1) {
				Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setData(Ljava/nio/ByteBuffer;)V");
				if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
					return;
				}
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setData(Ljava/nio/ByteBuffer;)V");
				p0.setData(p1);
				instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setData(Ljava/nio/ByteBuffer;)V");
			}

			// Sets the record's partition key; does nothing when the Kinesis SDK is reported
			// disabled.
			public static void safedk_PutRecordRequest_setPartitionKey_cdb40d8b169ce8438816cc9f8f45e9aa(PutRecordRequest p0, String p1) {
				Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setPartitionKey(Ljava/lang/String;)V");
				if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
					return;
				}
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setPartitionKey(Ljava/lang/String;)V");
				p0.setPartitionKey(p1);
				instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setPartitionKey(Ljava/lang/String;)V");
			}

			// Sets the target stream name on the single-record request; does nothing when the
			// Kinesis SDK is reported disabled.
			public static void safedk_PutRecordRequest_setStreamName_6bf9907d167cb1b1dffeb91242ed6f78(PutRecordRequest p0, String p1) {
				Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setStreamName(Ljava/lang/String;)V");
				if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
					return;
				}
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setStreamName(Ljava/lang/String;)V");
				p0.setStreamName(p1);
				instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordRequest;->setStreamName(Ljava/lang/String;)V");
			}
		});
		t.start();
	}
	
	/**
	 * Derives mUserId from advertising info. The advertising id is used only when tracking is not
	 * limited and the id is non-null; otherwise the value is anonymous.
	 */
	private void updateAdvertisingId() {
		 // Applies the same rule whenever AdvertisingIdClient delivers info through this delegate.
		 // Unlike the direct path below, a null info here resets the id to anonymous.
		 final AdvertisingIdClient.AdvertisingIdUpdateDelegate updateDelegate = new AdvertisingIdClient.AdvertisingIdUpdateDelegate() {
			@Override
			public void updateAdvertisingId(AdvertisingIdClient.AdInfo adInfo) {
				mAdInfo = adInfo;
				if (mAdInfo != null) {
	                if (!mAdInfo.isLimitAdTrackingEnabled()) {
	                	mUserId = mAdInfo.getId() != null ? mAdInfo.getId() : "anonymous";
	                } else {
	                	mUserId = "anonymous";
	                }
	            } else {
	            	mUserId = "anonymous";
	            }
			}
		};
		
		try {
			// A failure is only logged, and mUserId keeps the anonymous value set by the
			// constructor.
			mAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(mAppInfo.getActivity(), updateDelegate);
		} catch (Exception e) {
			Log.e(TAG, "failed to update advertising id. Exception - " + e.getMessage());
		}
		
		// When the direct lookup returns null, mUserId is left unchanged and may still be updated
		// later through the delegate.
		if (mAdInfo != null) {
            if (!mAdInfo.isLimitAdTrackingEnabled()) {
            	mUserId = mAdInfo.getId() != null ? mAdInfo.getId() : "anonymous";
            } else {
            	mUserId = "anonymous";
            }
        }
	}

	/**
	 * Builds the Kinesis client from the credentials provider and configuration. It returns null
	 * when the Kinesis SDK is reported disabled.
	 */
	public static AmazonKinesisClient safedk_AmazonKinesisClient_init_c4031b903dcecc09da37d900d7448ddf(AWSCredentialsProvider p0, ClientConfiguration p1) {
		Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/AmazonKinesisClient;-><init>(Lcom/amazonaws/auth/AWSCredentialsProvider;Lcom/amazonaws/ClientConfiguration;)V");
		if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/AmazonKinesisClient;-><init>(Lcom/amazonaws/auth/AWSCredentialsProvider;Lcom/amazonaws/ClientConfiguration;)V");
		AmazonKinesisClient client = new AmazonKinesisClient(p0, p1);
		instance.stopMeasure("Lcom/amazonaws/services/kinesis/AmazonKinesisClient;-><init>(Lcom/amazonaws/auth/AWSCredentialsProvider;Lcom/amazonaws/ClientConfiguration;)V");
		return client;
	}

	/**
	 * Points the client at the given region; does nothing when the Kinesis SDK is reported
	 * disabled.
	 */
	public static void safedk_AmazonKinesisClient_setRegion_2507d64cc86fa1dfd9f5176f382392c2(AmazonKinesisClient p0, Region p1) {
		Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->setRegion(Lcom/amazonaws/regions/Region;)V");
		if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->setRegion(Lcom/amazonaws/regions/Region;)V");
		p0.setRegion(p1);
		instance.stopMeasure("Lcom/amazonaws/services/kinesis/AmazonKinesisClient;->setRegion(Lcom/amazonaws/regions/Region;)V");
	}

	/**
	 * Creates a default ClientConfiguration. It checks the broader com.amazonaws SDK flag and
	 * returns null when that is reported disabled.
	 */
	public static ClientConfiguration safedk_ClientConfiguration_init_81906cca4b4ebc297913f8edab7953d3() {
		Logger.d("AWSMobile|SafeDK: Call> Lcom/amazonaws/ClientConfiguration;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.amazonaws")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.amazonaws", "Lcom/amazonaws/ClientConfiguration;-><init>()V");
		ClientConfiguration configuration = new ClientConfiguration();
		instance.stopMeasure("Lcom/amazonaws/ClientConfiguration;-><init>()V");
		return configuration;
	}

	/**
	 * Applies the retry limit; the constructor passes 0. It returns null when the com.amazonaws
	 * SDK is reported disabled.
	 */
	public static ClientConfiguration safedk_ClientConfiguration_withMaxErrorRetry_fc4f5e802000abebd5b6514985089b22(ClientConfiguration p0, int p1) {
		Logger.d("AWSMobile|SafeDK: Call> Lcom/amazonaws/ClientConfiguration;->withMaxErrorRetry(I)Lcom/amazonaws/ClientConfiguration;");
		if (!DexBridge.isSDKEnabled("com.amazonaws")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.amazonaws", "Lcom/amazonaws/ClientConfiguration;->withMaxErrorRetry(I)Lcom/amazonaws/ClientConfiguration;");
		ClientConfiguration configuration = p0.withMaxErrorRetry(p1);
		instance.stopMeasure("Lcom/amazonaws/ClientConfiguration;->withMaxErrorRetry(I)Lcom/amazonaws/ClientConfiguration;");
		return configuration;
	}

	/**
	 * Creates one batch entry for PutRecords, or returns null when the Kinesis SDK is reported
	 * disabled.
	 */
	public static PutRecordsRequestEntry safedk_PutRecordsRequestEntry_init_f68b2d5a04112ddfe2b0e4919e49321b() {
		Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;-><init>()V");
		PutRecordsRequestEntry entry = new PutRecordsRequestEntry();
		instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;-><init>()V");
		return entry;
	}

	/**
	 * Attaches the record's JSON bytes as the entry payload; does nothing when the Kinesis SDK is
	 * reported disabled.
	 */
	public static void safedk_PutRecordsRequestEntry_setData_b011cd0ce2fa5a71e0b0854b90d1f170(PutRecordsRequestEntry p0, ByteBuffer p1) {
		Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;->setData(Ljava/nio/ByteBuffer;)V");
		if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;->setData(Ljava/nio/ByteBuffer;)V");
		p0.setData(p1);
		instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;->setData(Ljava/nio/ByteBuffer;)V");
	}

	/**
	 * Sets the entry's partition key; does nothing when the Kinesis SDK is reported disabled.
	 */
	public static void safedk_PutRecordsRequestEntry_setPartitionKey_e8cff5e4c29ccc36a3023217ffe3ac85(PutRecordsRequestEntry p0, String p1) {
		Logger.d("AmazonKinesis|SafeDK: Call> Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;->setPartitionKey(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.amazonaws.services.kinesis")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.amazonaws.services.kinesis", "Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;->setPartitionKey(Ljava/lang/String;)V");
		p0.setPartitionKey(p1);
		instance.stopMeasure("Lcom/amazonaws/services/kinesis/model/PutRecordsRequestEntry;->setPartitionKey(Ljava/lang/String;)V");
	}

	/**
	 * Converts the Regions enum to a Region. It returns null when the com.amazonaws SDK is
	 * reported disabled.
	 */
	public static Region safedk_Region_getRegion_798ae2e638764df2be4538eccc182a6c(Regions p0) {
		Logger.d("AWSMobile|SafeDK: Call> Lcom/amazonaws/regions/Region;->getRegion(Lcom/amazonaws/regions/Regions;)Lcom/amazonaws/regions/Region;");
		if (!DexBridge.isSDKEnabled("com.amazonaws")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.amazonaws", "Lcom/amazonaws/regions/Region;->getRegion(Lcom/amazonaws/regions/Regions;)Lcom/amazonaws/regions/Region;");
		Region region = Region.getRegion(p0);
		instance.stopMeasure("Lcom/amazonaws/regions/Region;->getRegion(Lcom/amazonaws/regions/Regions;)Lcom/amazonaws/regions/Region;");
		return region;
	}
}
