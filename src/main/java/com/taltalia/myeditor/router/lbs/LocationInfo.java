package com.taltalia.myeditor.router.lbs;

/**
 * A device location: coordinates (0 when unknown) and the address found for them.
 */
public class LocationInfo {
    public double mLatitude;
    public double mLongitude;
    public String mAddressStrDetail;
}
