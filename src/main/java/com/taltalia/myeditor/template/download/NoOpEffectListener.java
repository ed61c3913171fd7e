package com.taltalia.myeditor.template.download;

/**
 * An EffectListener that ignores every event; subclasses override what they need.
 */
public class NoOpEffectListener implements EffectListener {
}
