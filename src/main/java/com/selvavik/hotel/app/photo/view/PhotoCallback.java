/*
 * Declares no methods; LoadPhotoTask and PhotupImageView only use it as a parameter type.
 */
package com.selvavik.hotel.app.photo.view;

public interface PhotoCallback {
}
