/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltalia.myeditor.module.ad.event;

public class EventStub {
}
