/* Stand-in for the Facebook Audience Network SDK: the base of a database task
 * (com.facebook.ads.internal.database.DbTask), written from its anonymous subclass in DatabaseManager, which
 * sets its failure through setFailure. */
package com.facebook.ads.internal.database;

public abstract class DbTask<T> implements DbOperation<T> {
    private volatile Failure failure;

    @Override
    public Failure getFailure() {
        return failure;
    }

    protected void setFailure(Failure failure) {
        this.failure = failure;
    }
}
