/*
 * Holds an EXIF time string and a latitude/longitude pair as public fields.
 */
package com.taltalia.myeditor.sdk.slide.model;

public class ExifMetaData {
  public String mExifTime;
  public double mLatitude;
  public double mLongitude;

  @Override
  public String toString() {
    return super.toString();
  }
}
