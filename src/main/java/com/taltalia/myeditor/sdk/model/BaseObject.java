package com.taltalia.myeditor.sdk.model;

/**
 * Base of the listed data objects (template categories ...): mOrderNum is the place in its list,
 * smaller first.
 */
public class BaseObject {

    public int mOrderNum;

}
