/*
 * Computes magnetic snapping of a timeline position, or of a span with a left and right edge, to
 * nearby points during a drag. A point qualifies only when it lies ahead of the position in the
 * drag direction and within threshold × scale timeline units. When a point is found the snapper
 * latches onto it through snapLeft or snapRight and vibrates briefly. While latched it keeps
 * returning that target until the drag reverses or passes it. reset drops the latch and the
 * points; with scale still 0 the search window is empty and nothing snaps.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;

import java.util.HashSet;

class MagnetSnapper {

    /**
     * 6dp in pixels; it also sets the speed cutoffs: at or below threshold / 20 an unlatched drag
     * never searches, and at or below threshold / 10 a latched drag always holds its target.
     */
    private final float threshold;
    private long snapTarget;
    private boolean snapLeft;
    private boolean snapRight;
    private HashSet<Long> points = new HashSet<>();
    private HashSet<Long> pendingPoints = new HashSet<>();
    /**
     * Converts the pixel threshold into timeline units; at 0 the search window is empty, so no
     * point can qualify.
     */
    private float scale = 0;
    private Vibrator vibrator;

    /**
     * True when the latched target was found for the left edge, so movePoint returns it as is;
     * false when it was found for the right edge, so the result is shifted back by the span width.
     */
    private boolean useTarget;
    private long currentTime;
    private boolean snapEnabled;

    MagnetSnapper(Context context) {
        threshold = DisplayUtils.dpToPixel(context, 6);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void vibrate() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(15);
        }
    }

    /**
     * Returns the snapped position of a single point. Moving right, a point must be at least
     * minTime; moving left, at most minTime. Example: threshold 18px, scale 10, position 1000
     * moving right gives a window of (1000, 1180], and a point at 1100 latches. The first match in
     * the set's iteration order wins, which need not be the nearest.
     */
    long snapPoint(float vel, long currentPos, long minTime) {
        if (snapLeft || snapRight) {
            if (Math.abs(vel) <= threshold / 10) {
                return snapLeft || snapRight ? snapTarget : currentPos;
            }
            if (snapRight) {
                // Reversing direction or moving past the target releases the latch; the current
                // position is then returned, and a new search waits until the next call.
                if (!(vel >= 0) || currentPos > snapTarget) {
                    snapRight = false;
                }
            }
            if (snapLeft) {
                if (!(vel <= 0) || currentPos < snapTarget) {
                    snapLeft = false;
                }
            }

            return snapLeft || snapRight ? snapTarget : currentPos;

        } else if (Math.abs(vel) <= threshold / 20) {
            return currentPos;
        }

        if (vel > 0) {
            // Right
            long max = (long) (currentPos + threshold * scale);
            for (Long point : points) {
                if (point >= minTime && point <= max && point > currentPos) {
                    snapTarget = point;
                    snapRight = true;
                    snapLeft = false;
                    vibrate();
                    break;
                }
            }
        } else if (vel < 0) {
            // Left
            long min = (long) (currentPos - threshold * scale);
            for (Long point : points) {
                if (point <= minTime && point >= min && point < currentPos) {
                    snapTarget = point;
                    snapRight = false;
                    snapLeft = true;
                    vibrate();
                    break;
                }
            }
        }
        return snapLeft || snapRight ? snapTarget : currentPos;
    }

    /**
     * Snaps a span from positionLeft to positionRight where either edge may hit a point, and
     * returns the new left edge. Example: span 1000 to 1500, right edge latches at 1550, so the
     * result is 1550 - 500 = 1050 and the width is kept.
     */
    long movePoint(float vel, long positionLeft, long positionRight,
                   long minTimeLeft, long minTimeRight) {
        long showTime = System.currentTimeMillis();
        if (snapLeft || snapRight) {
            // Unlike snapPoint, the release checks here run only above threshold / 10, and they
            // test the edge that made the latch, as chosen by useTarget.
            if (Math.abs(vel) > threshold / 10) {
                if (snapRight) {
                    if (!(vel >= 0) || (useTarget && positionLeft > snapTarget || !useTarget && positionRight > snapTarget)) {
                        snapRight = false;
                    }
                }
                if (snapLeft) {
                    if (!(vel <= 0) || (useTarget && positionLeft < snapTarget || !useTarget && positionRight < snapTarget)) {
                        snapLeft = false;
                    }
                }
            }
        } else if (Math.abs(vel) > threshold / 20) {
            long left;
            long right;
            long target;
            if (vel > 0) {
                // Right
                left = -1;
                right = -1;
                long maxLeft = (long) (positionLeft + threshold * scale);
                long maxRight = (long) (positionRight + threshold * scale);
                long diffLeft = -1;
                long diffRight = -1;
                // Each edge keeps the last qualifying point in iteration order, and its signed
                // distance from that edge.
                for (Long point : points) {
                    if (point >= minTimeLeft && point <= maxLeft && point > positionLeft) {
                        left = point;
                        diffLeft = point - positionLeft;
                    }
                    if (point >= minTimeRight && point <= maxRight && point > positionRight) {
                        right = point;
                        diffRight = point - positionRight;
                    }
                }
                if (left != -1 && right == -1) {
                    target = left;
                    useTarget = true;
                } else if (left == -1 && right != -1) {
                    target = right;
                    useTarget = false;
                } else if (left != -1 && right != -1) {
                    // When both edges qualify, the smaller distance wins; on a tie the right edge
                    // is used.
                    if (Math.abs(diffLeft) < Math.abs(diffRight)) {
                        target = left;
                        useTarget = true;
                    } else {
                        target = right;
                        useTarget = false;
                    }
                } else {
                    target = -1;
                }
                if (target != -1) {
                    snapTarget = target;
                    snapRight = true;
                    snapLeft = false;
                    vibrate();
                }
            } else if (vel < 0) {
                // Left
                left = -1;
                right = -1;
                // Despite the name, these are the lower bounds of the leftward search window.
                long maxLeft = (long) (positionLeft - threshold * scale);
                long maxRight = (long) (positionRight - threshold * scale);
                long diffLeft = -1;
                long diffRight = -1;
                for (Long point : points) {
                    if (point <= minTimeLeft && point >= maxLeft && point < positionLeft) {
                        left = point;
                        diffLeft = point - positionLeft;
                    }
                    if (point <= minTimeRight && point >= maxRight && point < positionRight) {
                        right = point;
                        diffRight = point - positionRight;
                    }
                }
                if (left != -1 && right == -1) {
                    target = left;
                    useTarget = true;
                } else if (left == -1 && right != -1) {
                    target = right;
                    useTarget = false;
                } else if (left != -1 && right != -1) {
                    if (Math.abs(diffLeft) < Math.abs(diffRight)) {
                        target = left;
                        useTarget = true;
                    } else {
                        target = right;
                        useTarget = false;
                    }
                } else {
                    target = -1;
                }

                if (target != -1) {
                    snapTarget = target;
                    snapRight = false;
                    snapLeft = true;
                    vibrate();
                }
            }
        }
        // Unlatched, the left edge passes through unchanged.
        long result = snapLeft || snapRight ? (useTarget ? snapTarget : snapTarget - (positionRight - positionLeft)) : positionLeft;
        Log.e("MagicKiss", "magicKissPointMove: " + (System.currentTimeMillis() - showTime));
        return result;
    }

    /**
     * pendingPoints, snapTarget and useTarget are left as they are; they are overwritten on the
     * next latch.
     */
    void reset() {
        snapLeft = false;
        snapRight = false;
        points.clear();
    }

    void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * When snapEnabled is set, rebuilds points from pendingPoints plus the current time, so the
     * current time itself becomes a snap point.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        if (snapEnabled) {
            points.clear();
            points.addAll(pendingPoints);
            points.add(currentTime);
        }
    }
}
