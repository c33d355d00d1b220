/* Stand-in for the AWS Kinesis model (com.amazonaws.services.kinesis.model.PutRecordsResult): the failed
 * count and one result per record, in request order. */
package com.amazonaws.services.kinesis.model;

import java.util.List;

public class PutRecordsResult {
    private final Integer failedRecordCount;
    private final List<PutRecordsResultEntry> records;

    public PutRecordsResult(Integer failedRecordCount, List<PutRecordsResultEntry> records) {
        this.failedRecordCount = failedRecordCount;
        this.records = records;
    }

    public Integer getFailedRecordCount() {
        return failedRecordCount;
    }

    public List<PutRecordsResultEntry> getRecords() {
        return records;
    }
}
