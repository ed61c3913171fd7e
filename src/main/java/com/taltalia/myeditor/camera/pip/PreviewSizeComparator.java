/*
 * Sorts camera preview sizes by pixel area, largest first; a null on either side counts as equal.
 */
package com.taltalia.myeditor.camera.pip;

import java.util.Comparator;

public class PreviewSizeComparator implements Comparator {
  
  /**
   * Raw Comparator: both arguments are cast to Camera.Size, so any other type throws
   * ClassCastException.
   */
  @Override
  public int compare(Object object, Object object1)
  {
    return compareSizes((android.hardware.Camera.Size)object, (android.hardware.Camera.Size)object1);
  }

  // Orders sizes by area, largest first
  public int compareSizes(android.hardware.Camera.Size CameraSize1, android.hardware.Camera.Size CameraSize2)
  {
    if(CameraSize1 == null || CameraSize2 == null)
      return 0;
    
    // Example: 1920×1080 gives 2073600 and 1280×720 gives 921600, so the larger size returns -1.
    long CameraSize1Dem = CameraSize1.width * CameraSize1.height;
    long CameraSize2Dem = CameraSize2.width * CameraSize2.height;
    
    if(CameraSize1Dem > CameraSize2Dem)
      return -1;
    else if(CameraSize1Dem == CameraSize2Dem)
      return 0;
    else
      return 1;    
  }
}
