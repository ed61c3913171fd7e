/*
 * One callback receiving a float selection animation fraction.
 */
package com.taltalia.myeditor.supertimeline.plug;

public interface SelectAnimationListener {
    void setSelectAnimF(float fraction);
}
