/* Stand-in for the AWS Kinesis model (com.amazonaws.services.kinesis.model.PutRecordsRequestEntry), written
 * from its caller, the app's TTKinesisRecorder: one record's data and partition key. */
package com.amazonaws.services.kinesis.model;

import java.nio.ByteBuffer;

public class PutRecordsRequestEntry {
    private ByteBuffer data;
    private String partitionKey;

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
