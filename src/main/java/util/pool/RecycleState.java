/*
 * The flag is volatile, so a write on one thread is seen by others.
 */
package util.pool;

/**
 * 对象在池中的回收状态
 */
public final class RecycleState {
    private volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
