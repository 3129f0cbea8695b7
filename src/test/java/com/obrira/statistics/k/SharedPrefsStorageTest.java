/*
 * Checks that each typed getter returns what the matching setter put.
 */
package com.obrira.statistics.k;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsStorageTest {

    @Test
    public void returnsWhatWasPutElseTheDefault() {
        Storage storage = new SharedPrefsStorage(RuntimeEnvironment.getApplication());
        storage.putBoolean("b", true);
        storage.putInt("i", 7);
        storage.putLong("l", 8L);
        storage.putString("s", "text");
        assertTrue(storage.getBoolean("b", false));
        assertEquals(7, storage.getInt("i", 0));
        assertEquals(8L, storage.getLong("l", 0));
        assertEquals("text", storage.getString("s", null));

        // A missing key, or a key that holds another type, such as the string under s read as an
        // int, gives back the caller's default instead of failing.
        assertEquals(-1, storage.getInt("absent", -1));
        assertEquals(-1, storage.getInt("s", -1));
        assertEquals(-1L, storage.getLong("i", -1));
        assertEquals("none", storage.getString("b", "none"));
        assertFalse(storage.getBoolean("s", false));
    }
}
