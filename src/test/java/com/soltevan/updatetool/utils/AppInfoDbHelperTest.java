/*
 * Round-trips one AppInfo through AppInfoDbHelper: it inserts the record, reads every row back
 * with queryAll, checks that all six fields survive the trip, then empties the table with
 * clearTable and checks that nothing is left.
 */
package com.soltevan.updatetool.utils;

import com.soltevan.updatetool.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cache under the update screen. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoDbHelperTest {

    @Test
    public void storedAppComesBackWithEachFieldThenClears() {
        AppInfoDbHelper db = new AppInfoDbHelper(RuntimeEnvironment.getApplication());
        AppInfo app = new AppInfo();
        app.setPackageName("com.acme.mail");
        app.setLabel("Acme Mail");
        app.setInstalledVersion("1.0");
        app.setLatestVersion("1.1");
        app.setInstalledCode(10);
        app.setLatestCode(11);
        db.insertInfo(app);

        List<AppInfo> stored = db.queryAll();
        // Exactly one row must come back, so a leftover row from an earlier insert or a duplicate
        // insert would fail here before any field is checked.
        assertEquals(1, stored.size());
        AppInfo back = stored.get(0);
        assertEquals("com.acme.mail", back.getPackageName());
        assertEquals("Acme Mail", back.getLabel());
        assertEquals("1.0", back.getInstalledVersion());
        assertEquals("1.1", back.getLatestVersion());
        assertEquals(10, back.getInstalledCode());
        assertEquals(11, back.getLatestCode());

        // queryAll on an empty table must return an empty list rather than null, because isEmpty
        // is called on its result.
        db.clearTable();
        assertTrue(db.queryAll().isEmpty());
    }
}
