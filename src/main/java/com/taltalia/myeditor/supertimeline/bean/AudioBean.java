/*
 * Public-field holder for an audio segment's spectrum values, offset, length and silent flag.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class AudioBean {
    public Float[] spectrum;
    public long offset;
    public long length;
    public boolean isSilent;
}
