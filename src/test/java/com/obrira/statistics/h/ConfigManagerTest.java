/*
 * Checks how ConfigManager applies the remote switches and how it decrypts, merges and keeps the
 * config JSON, all through one SharedPrefsStorage on the Robolectric app.
 */
package com.obrira.statistics.h;

import static org.junit.Assert.*;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obrira.statistics.k.SharedPrefsStorage;
import com.obrira.statistics.k.Storage;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /**
     * Both tests use the app's shared preferences, so what one load writes is seen by later calls
     * and by new managers.
     */
    private final Storage storage = new SharedPrefsStorage(RuntimeEnvironment.getApplication());
    private final ConfigManager manager = new ConfigManager(storage);

    @Test
    public void appliesTheRemoteSwitches() {
        // This string is cut short and is not valid JSON, so every switch keeps its default of
        // true and the timeout its default of 3000.
        manager.loadConfig("{\"config\": {\"data_enabled\": false, \"timeout_millis\": 5000");
        assertTrue(manager.isDataEnabled() && manager.isLogEnabled() && manager.isEventEnabled());
        assertEquals(3000, manager.getTimeoutMillis());

        manager.loadConfig("{\"config\": {\"data_enabled\": false, \"log_enabled\": false,"
                + " \"crash_enabled\": false, \"session_interval\": 60000, \"report_enabled\": false,"
                + " \"event_enabled\": false, \"timeout_millis\": 5000}}");
        assertFalse(manager.isDataEnabled() || manager.isLogEnabled() || manager.isEventEnabled());
        assertEquals(5000, manager.getTimeoutMillis());
        // Switches without a getter are still stored under their own keys, with the values from
        // the config section.
        assertFalse(storage.getBoolean(ConfigKeys.CRASH_ENABLED, true));
        assertFalse(storage.getBoolean(ConfigKeys.REPORT_ENABLED, true));
        assertEquals(60000, storage.getLong(ConfigKeys.SESSION_INTERVAL, 0));
    }

    @Test
    public void decryptsAndMergesTheConfig() throws Exception {
        // Encrypts with the same key, mode and padding as AesUtil, so the config_json value
        // decrypts there.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec("yzYtHwxCkoFne506".getBytes(StandardCharsets.UTF_8), "AES"));
        String plain = "{\"a\": \"1\", \"b\": \"2\", \"callbak_data\": \"cb1\"}";
        String encrypted = Base64.encodeToString(
                cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        manager.loadConfig(new JSONObject().put(ConfigKeys.CONFIG_JSON, encrypted).toString());
        assertEquals("cb1", storage.getString("callbak_data", ""));

        // The empty string and the text null leave a and b as they were, c is added, and
        // callbak_data is replaced and stored again.
        manager.mergeConfig("{\"a\": \"\", \"b\": \"null\", \"c\": 3, \"callbak_data\": \"cb2\"}");
        JSONObject merged = manager.getMergedConfig();
        assertEquals("{\"a\":\"1\",\"b\":\"2\",\"callbak_data\":\"cb2\",\"c\":3}", merged.toString());
        assertEquals("cb2", storage.getString("callbak_data", ""));
        // A new manager on the same storage reads back the same merged JSON, so the merge is kept
        // in storage.
        assertEquals(merged.toString(), new ConfigManager(storage).getMergedConfig().toString());
    }
}
