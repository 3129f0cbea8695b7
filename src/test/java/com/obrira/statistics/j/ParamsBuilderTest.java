/*
 * Checks the identity fields that ParamsBuilder adds to a report and how the register parameters
 * extend them.
 */
package com.obrira.statistics.j;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obrira.statistics.k.SharedPrefsStorage;
import com.obrira.statistics.k.Storage;

@RunWith(RobolectricTestRunner.class)
public class ParamsBuilderTest {

    @Test
    public void carriesTheIdentityFields() {
        Storage storage = new SharedPrefsStorage(RuntimeEnvironment.getApplication());
        ParamsBuilder builder = new ParamsBuilder(storage, RuntimeEnvironment.getApplication());
        Map<String, Object> params = builder.fillParams(new HashMap<>());
        // With nothing stored beforehand, fillParams yields exactly these eight keys.
        assertEquals(new HashSet<>(Arrays.asList("sdk_version", "uid", "uuid", "app_version",
                "app_id", "channel", "country", "is_aes")), params.keySet());
        assertEquals("1.0.0", params.get("sdk_version"));
        assertEquals(true, params.get("is_aes"));
        String uuid = builder.getUuid();
        // The uuid is 32 lowercase hex digits, and the same value goes into the parameters.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, params.get("uuid"));

        storage.putString("callbak_data", "cb");
        storage.putLong("YzRegisterDate", 42);
        Map<String, Object> register = builder.buildRegisterParams();
        // register_date comes from the stored YzRegisterDate; removing it leaves a map equal to a
        // fresh fillParams, which now also holds callbak_data, here cb, because it was stored.
        assertEquals(42L, register.remove("register_date"));
        assertEquals(builder.fillParams(new HashMap<>()), register);
        assertEquals("cb", register.get("callbak_data"));
    }
}
