/*
 * Checks PoolFactory's pools. A pool of capacity 1 hands back a released object and calls the
 * factory only when empty, and a list pool returns a released list as the same, emptied instance.
 */
package util.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolFactoryTest {
    static class Item implements PoolFactory.Poolable {
        final RecycleState state = new RecycleState();

        @Override
        public RecycleState getState() {
            return state;
        }
    }

    @Test
    public void poolHandsBackReleasedObjectsAndCreatesWhenEmpty() {
        // A one-element array, so the lambda can count factory calls.
        int[] created = {0};
        Pools.Pool<Item> pool = PoolFactory.createPool(1, () -> {
            created[0]++;
            return new Item();
        });
        Item first = pool.acquire();
        assertEquals(1, created[0]);
        // release returns true because the pool had room for one object.
        assertTrue(pool.release(first));
        assertSame(first, pool.acquire());
        assertEquals(1, created[0]);
        // The pool is empty again after handing out first, so this acquire creates a second Item.
        pool.acquire();
        assertEquals(2, created[0]);
    }

    @Test
    public void listPoolHandsOutEmptyLists() {
        Pools.Pool<List<String>> pool = PoolFactory.createListPool(2);
        List<String> list = pool.acquire();
        list.add("a");
        pool.release(list);
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
