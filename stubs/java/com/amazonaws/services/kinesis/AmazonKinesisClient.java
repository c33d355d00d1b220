/* Stand-in for the AWS Kinesis client (com.amazonaws.services.kinesis.AmazonKinesisClient, not served on
 * Maven Central for Android), written from its caller, the app's TTKinesisRecorder. Nothing is sent
 * anywhere: the records a stream accepts are appended as JSON lines to <filesDir>/kinesis/<stream>.log of
 * the running app (found through ActivityThread, since the client is given no Context), each with its
 * partition key, shard, sequence number, the region and access key it came with, the number of records in
 * its request, and its data as text.
 * It works as a one-shard stream does: a request needs credentials with an access key (else
 * UnrecognizedClientException) and a stream name (else ResourceNotFoundException), both thrown as
 * AmazonServiceException; a record over 1 MiB is refused with the whole request (ValidationException);
 * the shard takes at most 1 MiB and 1000 records per second, and a record beyond that fails on its own
 * with ProvisionedThroughputExceededException. */
package com.amazonaws.services.kinesis;

import android.content.Context;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.kinesis.model.PutRecordRequest;
import com.amazonaws.services.kinesis.model.PutRecordResult;
import com.amazonaws.services.kinesis.model.PutRecordsRequest;
import com.amazonaws.services.kinesis.model.PutRecordsRequestEntry;
import com.amazonaws.services.kinesis.model.PutRecordsResult;
import com.amazonaws.services.kinesis.model.PutRecordsResultEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.CallLog;

/**
 * setRegion and the ClientConfiguration only label each written line and change nothing else. No
 * call is ever retried, unlike the SDK client, which retries failed calls up to the configured
 * maximum before throwing.
 */
public class AmazonKinesisClient {
    private static final String TAG = "AmazonKinesisClient";
    static final String LOG_DIR = "kinesis";
    static final String SHARD_ID = "shardId-000000000000";
    static final int MAX_RECORD_BYTES = 1024 * 1024;
    static final int SHARD_BYTES_PER_SECOND = 1024 * 1024;
    static final int SHARD_RECORDS_PER_SECOND = 1000;

    /**
     * One rate window is shared by every stream and every client in the process, unlike the
     * service, whose limits hold per shard of each stream. The window starts over at each whole
     * clock second.
     */
    private static long windowSecond = -1;
    private static int windowBytes;
    private static int windowRecords;
    private static long sequence;

    private final AWSCredentialsProvider credentialsProvider;
    private final ClientConfiguration configuration;
    private Region region;

    public AmazonKinesisClient(AWSCredentialsProvider credentialsProvider, ClientConfiguration configuration) {
        this.credentialsProvider = credentialsProvider;
        this.configuration = configuration;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public PutRecordResult putRecord(PutRecordRequest request) {
        PutRecordsRequestEntry entry = new PutRecordsRequestEntry();
        entry.setData(request.getData());
        entry.setPartitionKey(request.getPartitionKey());
        List<PutRecordsRequestEntry> one = new ArrayList<>();
        one.add(entry);
        PutRecordsResultEntry result = put(request.getStreamName(), one).get(0);
        if (result.getErrorCode() != null) {
            // Throws a plain AmazonServiceException that carries the error code, where the SDK
            // throws typed subclasses such as ProvisionedThroughputExceededException, so catching
            // by exception type does not work against this stub.
            throw serviceException(result.getErrorCode(), result.getErrorMessage(), 400);
        }
        return new PutRecordResult(result.getShardId(), result.getSequenceNumber());
    }

    public PutRecordsResult putRecords(PutRecordsRequest request) {
        List<PutRecordsResultEntry> results = put(request.getStreamName(), request.getRecords());
        int failed = 0;
        for (PutRecordsResultEntry r : results) {
            if (r.getErrorCode() != null) {
                failed++;
            }
        }
        return new PutRecordsResult(failed, results);
    }

    private List<PutRecordsResultEntry> put(String stream, List<PutRecordsRequestEntry> records) {
        AWSCredentials credentials = credentialsProvider != null ? credentialsProvider.getCredentials() : null;
        if (credentials == null || credentials.getAWSAccessKeyId() == null || credentials.getAWSAccessKeyId().isEmpty()) {
            throw serviceException("UnrecognizedClientException", "The security token included in the request is invalid.", 400);
        }
        // Records are not checked for a missing partition key or for the service's limit of 500
        // records per PutRecords request, both of which the service rejects.
        if (stream == null || stream.isEmpty()) {
            throw serviceException("ResourceNotFoundException", "Stream not found.", 400);
        }
        List<byte[]> data = new ArrayList<>();
        for (PutRecordsRequestEntry r : records) {
            byte[] bytes = bytes(r.getData());
            if (bytes.length > MAX_RECORD_BYTES) {
                throw serviceException("ValidationException", "A record's data is larger than 1 MiB.", 400);
            }
            data.add(bytes);
        }
        List<PutRecordsResultEntry> results = new ArrayList<>();
        List<String> accepted = new ArrayList<>();
        synchronized (AmazonKinesisClient.class) {
            long second = System.currentTimeMillis() / 1000;
            if (second != windowSecond) {
                windowSecond = second;
                windowBytes = 0;
                windowRecords = 0;
            }
            for (int i = 0; i < records.size(); i++) {
                byte[] bytes = data.get(i);
                if (windowBytes + bytes.length > SHARD_BYTES_PER_SECOND || windowRecords + 1 > SHARD_RECORDS_PER_SECOND) {
                    results.add(PutRecordsResultEntry.failure("ProvisionedThroughputExceededException",
                            "Rate exceeded for shard " + SHARD_ID + " in stream " + stream + "."));
                    continue;
                }
                windowBytes += bytes.length;
                windowRecords++;
                String seq = String.format("%056d", ++sequence);
                results.add(PutRecordsResultEntry.success(SHARD_ID, seq));
                accepted.add(line(stream, records.get(i).getPartitionKey(), seq, credentials.getAWSAccessKeyId(), records.size(), bytes));
            }
        }
        write(stream, accepted);
        return results;
    }

    private String line(String stream, String partitionKey, String seq, String accessKey, int batchSize, byte[] data) {
        JSONObject json = new JSONObject();
        try {
            json.put("stream", stream);
            json.put("region", region != null ? region.getName() : JSONObject.NULL);
            json.put("accessKey", accessKey);
            json.put("maxErrorRetry", configuration != null ? configuration.getMaxErrorRetry() : JSONObject.NULL);
            json.put("batchSize", batchSize);
            json.put("partitionKey", partitionKey);
            json.put("shardId", SHARD_ID);
            json.put("sequenceNumber", seq);
            json.put("data", new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    private static byte[] bytes(ByteBuffer buffer) {
        if (buffer == null) {
            return new byte[0];
        }
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }

    private static AmazonServiceException serviceException(String code, String message, int status) {
        AmazonServiceException e = new AmazonServiceException(message);
        e.setErrorCode(code);
        e.setStatusCode(status);
        e.setServiceName("AmazonKinesis");
        return e;
    }

    private static void write(String stream, List<String> lines) {
        if (lines.isEmpty()) {
            return;
        }
        Context context = currentApplication();
        if (context == null) {
            Log.e(TAG, "no running app to keep " + lines.size() + " records of " + stream + " in");
            return;
        }
        CallLog.append(context, TAG, LOG_DIR, stream + ".log", lines);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
