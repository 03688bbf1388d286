package com.selvavik.hotel.view;

/**
 * Marker event posted when the logo animation finishes.
 */
public final class SceneLogoEvent
{
    // nothing other than being a type
}
