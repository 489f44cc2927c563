/*
 * Exercises DBManagerImpl over a StorageDbHelper database named "storagecenter". One test inserts
 * a ReportDataTable row, reads it back and deletes it with a where clause. The other has
 * createTable build a table for a plain class with a Date field, then round-trips a date through
 * it.
 */
package com.tencent.component.core.storage.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerImplTest {

    /**
     * Both tests open the same database file through this helper.
     */
    private final StorageDbHelper helper = new StorageDbHelper(RuntimeEnvironment.getApplication(), "storagecenter");

    @Test
    public void insertQueryAndDeleteReportRows() throws Exception {
        IDBManager manager = new DBManagerImpl(helper);
        ReportDataTable row = new ReportDataTable();
        row.report_data = new byte[] {7, 8};
        row.time_stamp = 42L;
        row.send_fail_sum = 2;
        ArrayList<ReportDataTable> rows = new ArrayList<>();
        rows.add(row);
        assertTrue(manager.insertAll(rows));

        // Every filter argument is null and only the last is "10"; the single stored row must come
        // back with all three fields as written.
        List<ReportDataTable> stored = manager.query(ReportDataTable.class, null, null, null, null, null, "10");
        assertEquals(1, stored.size());
        assertArrayEquals(new byte[] {7, 8}, stored.get(0).report_data);
        assertEquals(42L, stored.get(0).time_stamp);
        assertEquals(2, stored.get(0).send_fail_sum);

        // The time stamp is bound as the text "42"; afterwards an unfiltered query returns an
        // empty list.
        manager.delete(ReportDataTable.class, "time_stamp=?", new String[] {"42"});
        assertTrue(manager.query(ReportDataTable.class, null, null, null, null, null, null).isEmpty());
    }

    /**
     * A plain class with public fields and setters; createTable builds its table from the class
     * itself.
     */
    public static class DatedRow {
        public String name;
        public Date created;

        public void setName(String name) {
            this.name = name;
        }

        public void setCreated(Date created) {
            this.created = created;
        }
    }

    @Test
    public void dateFieldIsStoredAsMillisAndReadBack() throws Exception {
        SQLiteDatabase db = helper.acquireDatabase();
        // The table is created on a database acquired from the helper, which is released before
        // the manager uses it.
        StorageDbHelper.createTable(db, DatedRow.class);
        helper.releaseDatabase();
        IDBManager manager = new DBManagerImpl(helper);
        DatedRow row = new DatedRow();
        row.name = "a";
        row.created = new Date(1500000000000L);

        assertTrue(manager.insert(row));

        List<DatedRow> stored = manager.query(DatedRow.class, "name=?", new String[] {"a"}, null, null, null, null);
        // Date equality compares milliseconds, so 1500000000000 must come back exactly.
        assertEquals(new Date(1500000000000L), stored.get(0).created);
    }
}
