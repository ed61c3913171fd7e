/*
 * Adds nothing to AdHostWithMode; it is the host type that AdRouteInitializer.init accepts.
 */
package com.taltalia.myeditor.module.ad.route;

public interface AdHostFull extends AdHostWithMode {

}
