package com.privotec.publishingsdk.services;

/**
 * The app's listener for the social game service, handed to ServiceManager.setSocialGameDelegate.
 * No call on it is made in this code base.
 */
public interface SocialGameDelegate {
}
