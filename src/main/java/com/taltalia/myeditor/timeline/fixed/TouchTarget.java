package com.taltalia.myeditor.timeline.fixed;

/**
 * Five touch-target constants; ordinals follow declaration order, so TouchingLeft is 0.
 */
public enum TouchTarget {
    TouchingLeft,
    TouchingRight,
    TouchingLine,
    TouchingTime,
    TouchingNull
}
