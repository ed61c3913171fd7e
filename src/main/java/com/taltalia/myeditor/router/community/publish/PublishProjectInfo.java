/*
 * Holds one project's id and publish location: GPS accuracy, coordinates and address text, with
 * zero or empty defaults.
 */
package com.taltalia.myeditor.router.community.publish;

public class PublishProjectInfo {
    /**
     * Starts at -1 so an unassigned id stands apart from any real id.
     */
    public long _id = -1;
    public long prjId;
    public int iPrjGpsAccuracy = 0;
    public double dPrjLatitude = 0;
    public double dPrjLongitude = 0;
    public String strPrjAddress = "";
    public String strPrjAddressDetail = "";
}
