package com.privotec.mobile.services.imagepicker;

/**
 * Camera picker whose overlay stays where it was placed: the pick reports the overlay untouched
 * (scale 1, no offset, no rotation).
 */
public class ImagePickerActivity extends ImagePickerActivityBase {
}
