/*
 * Checks SdkCore's worker thread, its stored gaid, and its rules for empty text, value types and
 * random delays.
 */
package com.obrira.statistics.l;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    @Test
    public void runsPostedTasksInOrderOnTheWorkerThread() throws Exception {
        // The tasks add from the worker thread while the test thread reads, so the list is
        // synchronized and the latch waits for all three.
        List<String> runs = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            String task = "task" + i;
            SdkCore.postTask(() -> {
                runs.add(task + "@" + Thread.currentThread().getName());
                done.countDown();
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // All three ran in posting order on the one thread named YzStSDKThread.
        assertEquals(Arrays.asList("task0@YzStSDKThread", "task1@YzStSDKThread",
                "task2@YzStSDKThread"), runs);
    }

    @Test
    public void readsTheStoredGaidBack() {
        // init comes first so SdkCore has storage for the gaid; clearing the cached field then
        // makes getGaid read the stored value.
        SdkCore.init(RuntimeEnvironment.getApplication(), "key", "channel");
        SdkCore.setGaid("gaid-1");
        SdkCore.gaid = null;
        assertEquals("gaid-1", SdkCore.getGaid());
    }

    @Test
    public void rules() {
        for (String empty : new String[] {null, "", "null"}) {
            assertTrue(SdkCore.isEmpty(empty));
            assertEquals(-1, SdkCore.getValueType(empty));
        }
        assertFalse(SdkCore.isEmpty("x"));
        assertEquals(1, SdkCore.getValueType("int"));
        assertEquals(2, SdkCore.getValueType("string"));
        assertEquals(3, SdkCore.getValueType("json"));
        // Type names match case-sensitively: an unknown name such as Int gives 0, while empty text
        // gives -1.
        assertEquals(0, SdkCore.getValueType("Int"));

        long most = 0;
        for (int i = 0; i < 2000; i++) {
            // Over 2000 draws, randomDelay(3) never exceeded 9, and randomDelay(100) passed 100 at
            // least once yet never 3600.
            assertTrue(SdkCore.randomDelay(3) <= 9);
            most = Math.max(most, SdkCore.randomDelay(100));
        }
        assertTrue(most > 100 && most <= 3600);
    }
}
