/* Stand-in for the AWS Kinesis model (com.amazonaws.services.kinesis.model.PutRecordsResultEntry): one
 * record's place in the shard, or its error code and message. */
package com.amazonaws.services.kinesis.model;

/**
 * Immutable and built only through success and failure, while the SDK's entry is a bean with a
 * public constructor and setters.
 */
public class PutRecordsResultEntry {
    private final String shardId;
    private final String sequenceNumber;
    private final String errorCode;
    private final String errorMessage;

    private PutRecordsResultEntry(String shardId, String sequenceNumber, String errorCode, String errorMessage) {
        this.shardId = shardId;
        this.sequenceNumber = sequenceNumber;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static PutRecordsResultEntry success(String shardId, String sequenceNumber) {
        return new PutRecordsResultEntry(shardId, sequenceNumber, null, null);
    }

    public static PutRecordsResultEntry failure(String errorCode, String errorMessage) {
        return new PutRecordsResultEntry(null, null, errorCode, errorMessage);
    }

    public String getShardId() {
        return shardId;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
