/*
 * Robolectric tests of DBHelper built from the app's static context: each test fills a fresh
 * helper, then checks category listing, newline conversion, the last id kept in "settings"
 * preferences, and favorites.
 */
package com.lorsatec.whatsapp_status.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatec.whatsapp_status.GlobalVariable;
import com.lorsatec.whatsapp_status.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper helper() {
        // Fails early if the static context is not the application Robolectric created, since
        // DBHelper is built from it.
        assertSame(RuntimeEnvironment.getApplication(), GlobalVariable.getContext());
        return new DBHelper(GlobalVariable.getContext());
    }

    private static List<Integer> ids(List<Status> statuses) {
        List<Integer> ids = new ArrayList<>();
        for (Status s : statuses) {
            ids.add(s.getStatusId());
        }
        return ids;
    }

    private static ArrayList<Status> list(Status... statuses) {
        return new ArrayList<>(Arrays.asList(statuses));
    }

    private int lastStatusId() {
        SharedPreferences prefs = GlobalVariable.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Reads what GlobalVariable.setLastStatusId wrote; -1 means nothing is stored.
        return prefs.getInt("lastStatusId", -1);
    }

    @Test
    public void seedsStatusFieldOnFirstOpen() {
        DBHelper db = helper();
        // Adds directly to the helper's status field rather than inserting, then expects the
        // category query to return it with text and creation value unchanged.
        db.status.add(new Status("seeded", 7, 2, "2026-01-01"));
        List<Status> listed = db.retriveStatusByCategory(2);
        assertEquals(Arrays.asList(7), ids(listed));
        assertEquals("seeded", listed.get(0).getStatusText());
        assertEquals("2026-01-01", listed.get(0).getCreated_at());
    }

    @Test
    public void listsCategoryNewestFirst() {
        DBHelper db = helper();
        db.insertStatusFromService(list(new Status("a", 1, 1, "x"), new Status("b", 3, 1, "x"), new Status("c", 2, 2, "x")));
        // Category 1 holds ids 1 and 3, so expecting 3, 1 requires descending id order; an unknown
        // category must give an empty list.
        assertEquals(Arrays.asList(3, 1), ids(db.retriveStatusByCategory(1)));
        assertTrue(db.retriveStatusByCategory(9).isEmpty());
    }

    @Test
    public void storesServiceStatusesAndLastId() {
        DBHelper db = helper();
        db.insertStatusFromService(list(new Status("one@two", 4, 1, "x"), new Status("z", 5, 1, "x")));
        // Listed as 5 then 4, so index 1 is id 4, whose '@' must come back as a newline.
        assertEquals("one\ntwo", db.retriveStatusByCategory(1).get(1).getStatusText());
        assertEquals(5, lastStatusId());
        // An empty batch must add no rows and leave the stored last id at 5.
        db.insertStatusFromService(new ArrayList<>());
        assertEquals(2, db.retriveStatusByCategory(1).size());
        assertEquals(5, lastStatusId());
    }

    @Test
    public void addsChecksAndRemovesFavorites() {
        DBHelper db = helper();
        db.insertStatusFromService(list(new Status("a", 1, 1, "x"), new Status("b", 2, 1, "x"), new Status("c", 3, 1, "x")));
        db.addToFavorites(1);
        // Repeating an id must not duplicate it among favorites.
        db.addToFavorites(1);
        db.addToFavorites(3);
        assertTrue(db.isFavorite(1));
        assertFalse(db.isFavorite(2));
        List<Integer> favorites = ids(db.retrieveFavorites());
        // Sorted because favorites order is not asserted.
        favorites.sort(null);
        assertEquals(Arrays.asList(1, 3), favorites);
        db.removeFromFavorites(1);
        assertFalse(db.isFavorite(1));
        assertEquals(Arrays.asList(3), ids(db.retrieveFavorites()));
    }
}
