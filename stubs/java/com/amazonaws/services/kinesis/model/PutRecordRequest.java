/* Stand-in for the AWS Kinesis model (com.amazonaws.services.kinesis.model.PutRecordRequest), written from
 * its caller, the app's TTKinesisRecorder: one record for a stream. */
package com.amazonaws.services.kinesis.model;

import java.nio.ByteBuffer;

public class PutRecordRequest {
    private String streamName;
    private ByteBuffer data;
    private String partitionKey;

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public ByteBuffer getData() {
        return data;
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    public String getPartitionKey() {
        return partitionKey;
    }

    public void setPartitionKey(String partitionKey) {
        this.partitionKey = partitionKey;
    }
}
