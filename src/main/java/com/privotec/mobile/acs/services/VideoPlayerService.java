package com.privotec.mobile.acs.services;

import com.google.inject.Singleton;

/**
 * Injected into the main activity; the app makes no call on it.
 */
@Singleton
public class VideoPlayerService {
}
