/* Stand-in for the Facebook Audience Network SDK: a database operation
 * (com.facebook.ads.internal.database.DbOperation), written from its caller DatabaseManager: execute() runs it,
 * getFailure() tells what went wrong (null when nothing did). The failure codes are this stand-in's own
 * (1 and 2); the messages are the constants' names. */
package com.facebook.ads.internal.database;

public interface DbOperation<T> {
    T execute();

    Failure getFailure();

    enum Failure {
        DATABASE_ERROR,
        INSERT_ERROR;

        public int getCode() {
            return ordinal() + 1;
        }

        public String getMessage() {
            return name();
        }
    }
}
