package com.privotec.publishingsdk.services;

/**
 * Marks a PSDK service that is internal to the SDK (handed out by ServiceManager under this type).
 */
public interface InternalService {
}
