/*
 * Keeps a ring of reusable thumbnail bitmaps that slides over a window of indices [low, high],
 * with each node tagged by a frame index and a valid flag. updateWindow walks the ring from
 * readNode when scrolling forward or from writeNode when scrolling backward, and retags nodes to
 * offset + low + k*step. When it retags a node, it copies in a nearby frame within tolerance if
 * one exists. A decoder asks getFirstPendingIndex or findNextPendingAfter for invalid indices and
 * delivers frames through fillFromQBitmap or drawFromBitmap, which mark nodes valid. The ring
 * grows only through addNode, so its size bounds how many indices one window can hold.
 */
package com.taltalia.myeditor.editor.videotrim.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.taltalia.myeditor.common.LogUtils;

import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;

// 环形链表实现的 Bitmap 窗口缓存
public class BitmapWindowCache {

    /**
     * Number of nodes in the ring, counting the head node created by the constructor.
     */
    private int size;

    private BitmapNode head; // 环形链表的起始节点
    private int width;
    private int height;
    private Bitmap.Config config;

    // 全窗口查询起始位置
    private BitmapNode readNode;

    // 写/绘制靠后位置
    private BitmapNode writeNode;
    /**
     * Scroll direction chosen by updateWindow; it keeps its last value when neither bound of the
     * window moves outward.
     */
    private boolean forward;
    /**
     * Set by invalidate so that the next updateWindow runs even if the window did not grow.
     */
    private boolean dirty = false;
    /**
     * Distance between the indices of consecutive nodes; with step 2 and window [0, 4], the nodes
     * get 0, 2 and 4.
     */
    private int step = 1;

    public int initialIndex = -1;

    // 点式匹配时，图像id可以有一定的误差
    public int tolerance = 2;

    // 为 true 时下次 updateWindow 先复位
    public boolean resetPending = false;

    // 添加节点时是否延迟分配 bitmap
    private boolean lazyAlloc = true;

    public class BitmapNode {
        BitmapNode prev;
        BitmapNode next;
        Bitmap bitmap = null;
        int index = -1;
        boolean valid = false; // flag to show if bitmap has valid content

        BitmapNode() {

        }
    }

    private int offset = 0;

    // 定义bitmap 窗口由索引[low, high]组成的表级窗口
    private int lowIndex = 0;
    /**
     * Starts below lowIndex so that the first updateWindow with high >= 0 counts as forward
     * movement and is not skipped.
     */
    private int highIndex = -1;

    /**
     * @param width  bitmap width
     * @param height bitmap height
     * @param config ignored, ARGB_8888 is always used
     */
    public BitmapWindowCache(int width, int height,
                             Bitmap.Config config) {
        dirty = false;
        // A single head node linked to itself forms a one-node ring. readNode and writeNode both
        // start on it, and only this node gets its bitmap eagerly.
        head = new BitmapNode();
        head.next = head;
        head.prev = head;

        this.width = width;
        this.height = height;
        this.config = Bitmap.Config.ARGB_8888;

        size = 1;
        readNode = writeNode = head;
        head.bitmap = allocBitmap();
    }

    /**
     * Returns null if createBitmap throws an Exception, for example for a width or height of zero
     * or less.
     */
    private Bitmap allocBitmap() {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(width, height, config);
        } catch (Exception e) {
            LogUtils.e("error", "error " + e.getMessage());
        }
        return bmp;
    }

    /**
     * Scans from head once round the ring and returns the first bitmap whose node has a
     * non-negative index, is valid and is not recycled; returns null if no node qualifies.
     */
    public Bitmap getValidBitmap(int i) {
        BitmapNode p = head;
        while (p != null) {
            if (p.index >= 0 && p.valid && p.bitmap != null && !p.bitmap.isRecycled()) {
                return p.bitmap;
            }

            p = p.next;

            if (p == head) {
                break;
            }
        }

        return null;
    }

    public void setStep(int s) {
        step = s;
    }

    /**
     * 从尾部之后添加节点
     *
     * @param index 图对应的视频index
     */
    public void addNode(int index) {
        // Walks to the node whose next is head, the tail, so the new node lands between tail and
        // head and ring order follows insertion order.
        BitmapNode p = head;
        while (p.next != head) {
            p = p.next;
        }

        BitmapNode n = new BitmapNode();
        n.index = index;

        // These four links close the ring again: n.next becomes head, so head.prev must point back
        // to n.
        n.next = p.next;
        head.prev = n;
        p.next = n;
        n.prev = p;

        try {
            // With lazyAlloc, the node keeps a null bitmap until a fill method allocates one, and
            // updateWindow skips copying into it meanwhile.
            if (!lazyAlloc) {
                n.bitmap = allocBitmap();
            }
        } catch (Throwable e){
            LogUtils.e("error", "error " + e.getMessage());
        }
        ++size;
    }

    /**
     * Returns the first valid bitmap, scanning from head, whose node index lies within tolerance
     * of index; with tolerance 2, a request for 10 can return the frame of node 8 or node 12.
     */
    public Bitmap findNearBitmap(int index) {
        BitmapNode p = head;

        while (p != null) {
            if (p.index >= 0) {
                int deltaIndex = Math.abs(p.index - index);
                if (deltaIndex <= tolerance && p.valid
                        && p.bitmap != null && !p.bitmap.isRecycled()) {
                    return p.bitmap;
                }
            }
            p = p.next;

            if (p == head) {
                break;
            }
        }

        return null;
    }

    public boolean fillFromQBitmap(int index, QBitmap qbmp) {
        BitmapNode p = readNode;

        while (p != null) {
            // Only a pending node with exactly this index is filled, so a second delivery of the
            // same index returns false.
            if (p.index == index && !p.valid) {
                if (p.bitmap == null || p.bitmap.isRecycled()) {
                    p.bitmap = allocBitmap();
                }
                QAndroidBitmapFactory.transformQBitmapIntoBitmap(qbmp, p.bitmap);
                p.valid = true;
                return true;
            }

            p = p.next;

            if (p == readNode) {
                break;
            }
        }

        return false;
    }

    public boolean drawFromBitmap(int index, Bitmap bmp) {
        BitmapNode p = readNode;

        while (p != null) {
            // Returns true as soon as a matching pending node is found, even when a null or
            // recycled bitmap prevents the copy; in that case the node stays invalid and is
            // reported as pending again.
            if (p.index == index && !p.valid) {
                if (p.bitmap == null || p.bitmap.isRecycled()) {
                    p.bitmap = allocBitmap();
                }

                try {
                    if (p.bitmap != null && !p.bitmap.isRecycled() && bmp != null && !bmp.isRecycled()) {
                        Canvas c = new Canvas(p.bitmap);
                        c.drawBitmap(bmp, 0, 0, null);
                        c.save();
                        p.valid = true;
                    }
                } catch (NullPointerException e) {

                }
                return true;
            }

            p = p.next;

            if (p == readNode) {
                break;
            }
        }

        return false;
    }

    public Bitmap getReadBitmap() {
        BitmapNode p = readNode;
        if (p == null) {
            return null;
        }

        return p.bitmap;
    }

    /**
     * Drops every bitmap reference but keeps index and valid; a fill method allocates a new bitmap
     * when it next fills a pending node.
     */
    public void clearBitmaps() {
        BitmapNode p = head;
        while (p != null) {

            if (p.bitmap != null) {
                p.bitmap = null;
            }

            p = p.next;

            if (p == head) {
                break;
            }
        }
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Returns the index of the first invalid node in ring order from readNode, or -1 when all
     * nodes are valid; a node never given an index also yields -1.
     */
    public int getFirstPendingIndex() {
        BitmapNode p = readNode;
        while (p != null) {
            if (p.valid == false) {
                return p.index;
            }
            p = p.next;
            if (p == readNode) {
                break;
            }
        }
        return -1;
    }

    /**
     * update view window
     *
     * @param low  low offset
     * @param high high offset (inclusive)
     */
    public void updateWindow(int low, int high) {

        // get the scroll direction
        if (high > highIndex) {
            // A growing high means forward; otherwise a lowered low means backward, and if neither
            // happens the direction is kept.
            forward = true;
        } else if (low < lowIndex) {
            forward = false;
        }

        // do nothing unless 1) invalidate is called, or 2) window has moved
        // forward or backward
        if (dirty || lowIndex > low || highIndex < high) {
            // The update is skipped when the window only shrank or stayed the same: from [0, 9], a
            // call with [2, 7] returns unless dirty is set. Clearing dirty here makes one
            // invalidate force exactly one update.
            dirty = false;
        } else {
            return;
        }

        lowIndex = low;
        highIndex = high;

        // 必须先复位，再搬移
        if (resetPending) {
            // A reset restarts traversal at the node after writeNode and forces forward direction,
            // whichever bound moved.
            resetPending = false;

            forward = true;
            readNode = writeNode.next;
        } else {
            // 向前滑动时，在环中找到索引为 low 的节点作为 readNode
            if (forward) {
                // Searches the ring for a node already tagged low, so frames that are already
                // cached keep their nodes.
                BitmapNode startingNode = readNode;

                while (startingNode != null) {

                    if (startingNode.index == low) {
                        readNode = startingNode;
                        break;
                    }

                    startingNode = startingNode.next;

                    if (startingNode == readNode) {
                        // 环完了还没找到，就从 writeNode 的下一个节点开始
                        if (startingNode.index == -1) {
                            // An untagged readNode (index -1) is kept as the starting node.
                            break;
                        }
                        startingNode = writeNode.next;
                        readNode = startingNode;
                        break;
                    }
                }
            }
            // 向后滑动时，在环中找到索引为 high 的节点作为 writeNode
            if (!forward) {
                // Mirrors the forward search: looks backward from writeNode for a node already
                // tagged high.
                BitmapNode endingNode = writeNode;

                while (endingNode != null) {

                    if (endingNode.index == high) {
                        writeNode = endingNode;
                        break;
                    }

                    endingNode = endingNode.prev;

                    if (endingNode == writeNode) {
                        // 环完了还没找到，就从 readNode 的上一个节点开始
                        if (endingNode.index == -1) {
                            // An untagged writeNode (index -1) is kept as the starting node.
                            break;
                        }
                        endingNode = readNode.prev;
                        writeNode = endingNode;
                        break;
                    }
                }
            }
        }

        if (forward) {
            // Assigns offset + lowIndex, then adds step per node, until the value passes offset +
            // highIndex or the walk returns to readNode; a ring smaller than the window leaves the
            // upper indices unassigned.
            int startOffset = offset + lowIndex;
            BitmapNode p = readNode;

            while (p != null) {
                if (startOffset > offset + highIndex) {
                    break;
                }

                // A node that already holds the wanted index keeps its bitmap and valid flag. A
                // retagged node is invalidated first, so findNearBitmap cannot return its own
                // stale frame, and is then seeded with a neighbour's frame if one lies within
                // tolerance.
                if (p.index != startOffset) {
                    p.valid = false;
                    Bitmap b = findNearBitmap(startOffset);

                    if (b != null && p.bitmap != null) {
                        Canvas canvas = new Canvas(p.bitmap);
                        canvas.drawBitmap(b, 0, 0, null);
                        canvas.save();
                        p.valid = true;
                    }

                    p.index = startOffset;
                }

                // 窗口末尾的节点成为 writeNode
                if (startOffset == offset + highIndex) {
                    // writeNode moves only when the sequence lands exactly on offset + highIndex;
                    // with window [0, 4] and step 3 the indices are 0 and 3, so writeNode is left
                    // unchanged.
                    writeNode = p;
                }

                startOffset += step;
                p = p.next;

                // 环形
                if (p == readNode) {
                    break;
                }
            }
        } else {
            // The backward pass assigns indices downward from offset + highIndex by step, walking
            // prev from writeNode, and moves readNode onto the node that receives offset +
            // lowIndex.
            int endOffset = offset + highIndex;
            BitmapNode p = writeNode;

            while (p != null) {
                if (endOffset < offset + lowIndex) {
                    break;
                }

                if (p.index != endOffset) {
                    p.valid = false;
                    Bitmap b = findNearBitmap(endOffset);

                    if (b != null && p.bitmap != null) {
                        Canvas canvas = new Canvas(p.bitmap);
                        canvas.drawBitmap(b, 0, 0, null);
                        canvas.save();
                        p.valid = true;
                    }

                    p.index = endOffset;
                }

                if (endOffset == offset + lowIndex) {
                    readNode = p;
                }

                endOffset -= step;
                p = p.prev;

                if (p == writeNode) {
                    break;
                }
            }
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * dirty forces the next updateWindow to run. With clear, each node from readNode is erased to
     * transparent and marked pending, so the decoder refills it.
     */
    public void invalidate(boolean clear) {
        dirty = true;
        if (clear) {
            BitmapNode p = readNode;

            while (p != null) {
                p.valid = false;
                if (p.bitmap != null && !p.bitmap.isRecycled()) {
                    p.bitmap.eraseColor(0x00000000);
                }

                p = p.next;

                if (p == readNode) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the first invalid node in ring order from readNode with an index above idx, which is
     * not necessarily the smallest such index; returns -1 if there is none.
     */
    public int findNextPendingAfter(int idx) {
        BitmapNode p = readNode;

        while (p != null) {
            if (p.index > idx && p.valid == false) {
                return p.index;
            }

            p = p.next;

            if (p == readNode) {
                break;
            }
        }

        return -1;
    }
}
