package com.taltalia.mobile.component.template.model;

/**
 * One installed template package (zip): its id and where it was installed from.
 */
public class XytZipInfo {
    public Long id;
    public String xytZipttId;
    public String zipPath;
    public long createTime;
}
