package util.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pools;

/**
 * 创建可自动新建和重置对象的池
 */
public final class PoolFactory {
    /**
     * A single shared no-op resetter serves every type parameter. Its reset never touches the
     * object, so the cast in getNoOpResetter cannot fail at run time.
     */
    private static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object o) {
            // Do nothing.
        }
    };

    /**
     * Poolable objects get no field reset here. ResettingPool still toggles their recycled flag on
     * acquire and release.
     */
    private static <T extends Poolable> Pools.Pool<T> withDefaultResetter(Pools.Pool<T> pool,
                                                               Factory<T> factory) {
        return withResetter(pool, factory, PoolFactory.<T>getNoOpResetter());
    }

    private static <T> Pools.Pool<T> withResetter(Pools.Pool<T> pool, Factory<T> factory,
                                       Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> getNoOpResetter() {
        // The cast is unchecked because of erasure, but it holds for any T since reset never uses
        // its argument.
        return (Resetter<T>) noOpResetter;
    }

    /** 创建泛型池 */
    public static <T extends Poolable> Pools.Pool<T> createPool(int size,
                                                         Factory<T> factory) {
        // Objects are created lazily by the factory whenever the fixed-size pool has none to hand
        // out.
        return withDefaultResetter(new Pools.SimplePool<T>(size), factory);
    }

    /** 创建list池 */
    public static <T> Pools.Pool<List<T>> createListPool() {
        return createListPool(20);
    }

    /** 创建指定池大小的list池 */
    public static <T> Pools.Pool<List<T>> createListPool(int poolSize) {
        return withResetter(new Pools.SimplePool<List<T>>(poolSize), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                // Clearing on release means an acquired list is always empty, whether it is new or
                // reused.
                list.clear();
            }
        });
    }

    /**
     * Wraps a pool. On release it flags and resets the object first; on acquire it falls back to
     * the factory when the inner pool is empty.
     */
    private static final class ResettingPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResettingPool(Pools.Pool<T> pool, Factory<T> factory,
                      Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(T instance) {
            // The object is flagged and reset even if the inner pool refuses it and release
            // returns false.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getState().setRecycled(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The flag is cleared on every acquire, including freshly created instances.
            if (result instanceof Poolable) {
                ((Poolable) result).getState().setRecycled(false);
            }
            return result;
        }
    }

    /**
     * An object that exposes its pool state.
     */
    public interface Poolable {
        RecycleState getState();
    }

    /**
     * Resets an object to a default state before it is returned to the pool.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface Resetter<T> {
        /**
         * Reset the given object to a default state so it can be reused.
         *
         * @param object The object to be reset.
         */
        void reset(T object);
    }

    /**
     * Creates new instances when the pool is empty.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {
        /**
         * Create a new instance of the object.
         *
         * @return The newly generated instance.
         */
        T create();
    }
}
