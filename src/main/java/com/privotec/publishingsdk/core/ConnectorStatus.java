package com.privotec.publishingsdk.core;

/**
 * The state of a Connector's download.
 */
public enum ConnectorStatus {
	NotInitialized,
	Ready,
	Failed
}
