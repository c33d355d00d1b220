package com.privotec.mobile.services;

import com.privotec.publishingsdk.services.SocialGameDelegate;

/**
 * The app's social game listener, handed to ServiceManager.setSocialGameDelegate. The PSDK's
 * SocialGameDelegate declares no callbacks, so there is nothing to relay to the native game.
 */
public class SocialGameDelegateWrapper implements SocialGameDelegate {
}
