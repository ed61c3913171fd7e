/*
 * Snaps a dragged timeline position to nearby magnet points, which are the base points from
 * setPoints plus the current point from setCurrentPoint. snapPoint or snapPointDual is called on
 * each move with the horizontal speed. When not snapped, a move faster than thresholdPx/20
 * searches ahead for a point within thresholdPx pixels, converted through the scale from setScale.
 * On a match it latches onto that point and gives a short vibration. While latched it returns the
 * target until a move faster than thresholdPx/10 reverses or passes it. With the default scale of
 * 0 the search window is empty and nothing snaps.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.taltalia.myeditor.supertimeline.util.DisplayUtils;

import java.util.HashSet;

class MagnetSnapper {
    private HashSet<Long> pointSet = new HashSet<>();//吸附点集合（基础点加当前点）
    private HashSet<Long> basePoints = new HashSet<>();//吸附坐标点
    private final float thresholdPx;//吸附阈值距离（由6dp换算的像素）
    private Vibrator vibrator;//震动提醒
    private boolean snappedLeft;//是否匹配上左吸附线
    private boolean snappedRight;//是否匹配上右吸附线
    private long snapTarget;//吸附的目标点
    private long currentPoint;//当前的坐标
    private float pixelScale = 0;//每像素的毫秒值
    /**
     * Set by setPoints; until then setCurrentPoint only records the point without rebuilding
     * pointSet.
     */
    private boolean initialized;
    private boolean snapToNearer;//是否以头部吸附，否则以尾部吸附

    MagnetSnapper(Context context) {
        thresholdPx = DisplayUtils.dpToPixel(context, 6);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//震动
    }

    /**
     * Any exception from the vibrator is printed and swallowed, so the snap itself still goes
     * through.
     */
    private void vibrate() {//震动一下
        if (vibrator != null && vibrator.hasVibrator()) {
            try {
                vibrator.vibrate(15);//数字为震动时长
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * leftPoint is the dragged position; rightPoint bounds the search window on the side opposite
     * the motion. Returns snapTarget while latched, otherwise leftPoint unchanged.
     */
    long snapPoint(float speedx, long leftPoint, long rightPoint) {

        if (!snappedLeft && !snappedRight) {//左边 右边都未吸附
            // Slow moves never start a snap; if thresholdPx is 18, speed must exceed 0.9 px.
            if (Math.abs(speedx) > thresholdPx / 20f) {//速度阈值判定-
                if (speedx > 0) {
                    /**向右移动*/
                    long right = (long) (leftPoint + pixelScale * thresholdPx);
                    // Takes whichever qualifying point the hash-set iteration reaches first.
                    // Example: leftPoint=1000, pixelScale=10, thresholdPx=18 gives right=1180.
                    // With rightPoint=1000, a point at 1100 latches, but 1000 does not because it
                    // must exceed leftPoint.
                    for (long point : pointSet) {
                        if (point >= rightPoint && point <= right) {
                            if (point > leftPoint) {
                                snapTarget = point;
                                snappedRight = true;
                                snappedLeft = false;
                                vibrate();
                                break;
                            }
                        }
                    }
                } else if (speedx < 0) {
                    /**向左移动*/
                    long left = (long) (leftPoint - pixelScale * thresholdPx);
                    for (long point : pointSet) {
                        if (point <= rightPoint && point >= left) {
                            if (point < leftPoint) {
                                snapTarget = point;
                                snappedRight = false;
                                snappedLeft = true;
                                vibrate();
                                break;
                            }

                        }
                    }
                }
            }
        } else {
            // The release speed is twice the entry speed (1.8 px for an 18 px threshold), so a
            // snap stays latched through small jitters.
            if (Math.abs(speedx) > thresholdPx / 10f) {
                if (snappedRight) {
                    if (speedx >= 0) {
                        // Continuing forward releases only after the position has passed the
                        // target; a fast move in the opposite direction releases at once.
                        if (leftPoint > snapTarget) {
                            snappedRight = false;
                        }
                    } else {
                        snappedRight = false;
                    }
                }
                if (snappedLeft) {
                    if (speedx <= 0) {
                        if (leftPoint < snapTarget) {
                            snappedLeft = false;
                        }
                    } else {
                        snappedLeft = false;
                    }
                }
            }
        }
        if (snappedLeft || snappedRight) {
            return snapTarget;
        }

        return leftPoint;
    }

    /**
     * Dual-edge variant: left1 and left2 are the head and tail positions of the dragged item, and
     * right1 and right2 bound each edge's search window.
     */
    long snapPointDual(float speedx, long left1, long left2, long right1, long right2) {

        long start = System.currentTimeMillis();
        if (!snappedLeft && !snappedRight) {//左边 右边都未吸附

            if (Math.abs(speedx) > thresholdPx / 20f) {//速度阈值判定-
                if (speedx > 0) {
                    /**向右移动*/

                    long snapRight1 = -1;
                    long headDistance = -1;

                    long snapRight2 = -1;
                    long tailDistance = -1;

                    long right1Range = (long) (left1 + pixelScale * thresholdPx);
                    long right2Range = (long) (left2 + pixelScale * thresholdPx);
                    // There is no break here, so each edge keeps the last qualifying point in
                    // iteration order.
                    for (long p : pointSet) {
                        if (p >= right1 && p <= right1Range && p > left1) {
                            headDistance = p - left1;
                            snapRight1 = p;
                        }

                        if (p >= right2 && p <= right2Range && p > left2) {
                            tailDistance = p - left2;
                            snapRight2 = p;
                        }

                    }


                    if (snapRight1 != -1 && snapRight2 == -1) {
                        snapToNearer = true;
                    } else if (snapRight2 != -1 && snapRight1 == -1) {
                        snapToNearer = false;
                        snapRight1 = snapRight2;
                    } else if (snapRight1 != -1 && snapRight2 != -1) {
                        //都找到符合的，判断距离哪边更近
                        if (Math.abs(headDistance) < Math.abs(tailDistance))
                            snapToNearer = true;
                        else {
                            // Equal distances land here, so a tie goes to the tail edge.
                            snapToNearer = false;
                            snapRight1 = snapRight2;
                        }
                    } else {
                        snapRight1 = -1;
                    }

                    if (snapRight1 != -1) {
                        snapTarget = snapRight1;
                        snappedRight = true;
                        snappedLeft = false;
                        vibrate();
                    }

                } else if (speedx < 0) {
                    /**向左移动*/
                    long snapLeft1 = -1;
                    long headDistance = -1;
                    long snapLeft2 = -1;
                    long tailDistance = -1;

                    long left1Range = (long) (left1 - pixelScale * thresholdPx);
                    long left2Range = (long) (left2 - pixelScale * thresholdPx);
                    for (long p : pointSet) {
                        if (p <= right1 && p >= left1Range && p < left1) {
                            // Distances are negative when moving left; the comparison below uses
                            // their absolute values.
                            headDistance = p - left1;
                            snapLeft1 = p;
                        }

                        if (p <= right2 && p >= left2Range && p < left2) {
                            tailDistance = p - left2;
                            snapLeft2 = p;
                        }
                    }


                    if (snapLeft1 != -1 && snapLeft2 == -1) {
                        snapToNearer = true;
                    } else if (snapLeft2 != -1 && snapLeft1 == -1) {
                        snapToNearer = false;
                        snapLeft1 = snapLeft2;
                    } else if (snapLeft1 != -1 && snapLeft2 != -1) {
                        //都找到符合的，判断距离哪边更近
                        if (Math.abs(headDistance) < Math.abs(tailDistance))
                            snapToNearer = true;
                        else {
                            snapToNearer = false;
                            snapLeft1 = snapLeft2;
                        }
                    } else {
                        snapLeft1 = -1;
                    }

                    if (snapLeft1 != -1) {
                        snapTarget = snapLeft1;
                        snappedRight = false;
                        snappedLeft = true;
                        vibrate();
                    }

                }
            }
        } else {//判断是否脱离吸附
            //判断速度
            if (Math.abs(speedx) > thresholdPx / 10f) {
                if (snappedRight) {
                    if (speedx >= 0) {
                        // The release test uses whichever edge was latched, tracked by
                        // snapToNearer.
                        if (snapToNearer && left1 > snapTarget || !snapToNearer && left2 > snapTarget) {
                            snappedRight = false;
                        }
                    } else {
                        snappedRight = false;
                    }
                }
                if (snappedLeft) {
                    if (speedx <= 0) {
                        if (snapToNearer && left1 < snapTarget || !snapToNearer && left2 < snapTarget) {
                            snappedLeft = false;
                        }
                    } else {
                        snappedLeft = false;
                    }
                }
            }
        }

        // For a tail snap, the head is shifted so the tail lands on the target. Example:
        // left1=1000, left2=3000 and target 3100 give 3100-2000=1100.
        long delta = left2 - left1;
        long m;

        if (snappedLeft || snappedRight) {//判断是否吸附，传出值是否需要改变
            if (snapToNearer)
                m = snapTarget;
            else
                m = snapTarget - delta;
        } else {
            m = left1;
        }
        long end = System.currentTimeMillis();
        Log.e("MagicKiss", "magicKissPointMove: " + (end - start));

        return m;
    }

    /**
     * initialized and basePoints are kept, so the next setCurrentPoint rebuilds pointSet from the
     * base points.
     */
    void reset() {
        snappedLeft = false;
        snappedRight = false;
        pointSet.clear();
    }

    void setScale(float scalePxMs) {
        pixelScale = scalePxMs;
    }

    /**
     * Keeps the caller's set by reference, so later changes to it appear at the next rebuild;
     * currentPoint is 0 if never set.
     */
    public void setPoints(HashSet<Long> points) {
        initialized = true;
        basePoints = points;
        pointSet.clear();
        pointSet.addAll(basePoints);
        pointSet.add(currentPoint);
    }

    public void setCurrentPoint(long point) {//设置当前点，已初始化时刷新吸附点集合
        currentPoint = point;
        if (initialized) {
            pointSet.clear();
            pointSet.addAll(basePoints);
            pointSet.add(currentPoint);
        }
    }
}
