// Stand-in for the Tencent street view SDK: the type of the custom marks a StreetViewListener may hand
// to the street view (the app hands none, see view/StreetViewActivity.getOverlay). Written from the callers.
package com.tencent.tencentmap.streetviewsdk.overlay;

public abstract class ItemizedOverlay {
}
