package com.taltalia.myeditor.router.editor.export.model;

/**
 * Plain holder: the arrays may be null and are not length-checked against each other.
 */
public class CloudExportBean {

  public int[]    sourceType;
  public String[] mediaPaths;
  public String   todoEvent;

}
