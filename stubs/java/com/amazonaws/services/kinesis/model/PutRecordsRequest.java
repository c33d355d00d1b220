/* Stand-in for the AWS Kinesis model (com.amazonaws.services.kinesis.model.PutRecordsRequest), written from
 * its caller, the app's TTKinesisRecorder: records for one stream. */
package com.amazonaws.services.kinesis.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PutRecordsRequest {
    private String streamName;
    private List<PutRecordsRequestEntry> records = new ArrayList<>();

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public List<PutRecordsRequestEntry> getRecords() {
        return records;
    }

    public void setRecords(Collection<PutRecordsRequestEntry> records) {
        this.records = records == null ? new ArrayList<PutRecordsRequestEntry>() : new ArrayList<>(records);
    }
}
