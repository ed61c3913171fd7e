/*
 * Data holder for one file entry. Gson maps the annotated fields by explicit JSON keys and
 * filePath by its field name.
 */
package com.taltalia.mobile.component.template.model;

import com.google.gson.annotations.SerializedName;

public class XytExtraInfo {
    @SerializedName("fileID")
    public int fileID;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("subTemplateID")
    public int subTemplateID;

    public String filePath;
}
