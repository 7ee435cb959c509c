/*
 * Checks the contact button end to end: one test covers the permission request and the speech
 * prompt. The other feeds a spoken name through a ContentProvider registered under the contacts
 * authority, then checks the name dialog, the saved history row and the opened contact.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppCase {

    @Test
    public void theContactButtonAsksForThePermissionWhenMissingAndPromptsEitherWay() {
        MainActivity main = main();
        // 101 is the request code of the prompt; without READ_CONTACTS, the press also asks for
        // that one permission.
        assertEquals(101, press(main, R.id.contact).requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // A fresh activity with the permission granted still prompts with 101 but asks for
        // nothing, so the last request stays null.
        main = main();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(101, press(main, R.id.contact).requestCode);
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void aNameListsItsContactsAndPickingOneWithANumberSavesAndOpensIt() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ResultActivity result = speak(main(), R.id.contact, "anna");
        tap((ListView) result.findViewById(R.id.list_item), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Joanna Lee appears between the two Smiths, in table order, and only the provider's
        // substring branch returns her, so the dialog's names come from that query shape.
        assertArrayEquals(new CharSequence[]{"Anna Smith", "Joanna Lee", "Anna Smithson"}, shadowOf(dialog).getItems());

        // Item 0 is Anna Smith, id 1, whose phone query finds 555-0100; the pick is toasted, saved
        // as the newest history row tagged b, and opens the contact at Contacts/1.
        shadowOf(dialog).clickOnItem(0);
        assertTrue(ShadowToast.showedToast("Contact: Anna Smith 555-0100"));
        Contact row = new DatabaseHelper(result).getLatestContacts().get(0);
        assertEquals("Anna Smith 555-0100", row.getFName());
        assertEquals("b", row.getTag());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"),
                shadowOf(result).getNextStartedActivity().getData());

        // Joanna Lee has no number, so the phone branch returns no row: the app toasts the
        // not-found text and starts nothing.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("No Contact Found1", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /** The device's contacts: Anna Smith and Anna Smithson with a number, Joanna Lee without one. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row holds an id, a display name and a number; null marks a contact without a phone.
         */
        private static final String[][] PEOPLE = {{"1", "Anna Smith", "555-0100"}, {"2", "Joanna Lee", null},
                {"3", "Anna Smithson", "555-0300"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = {ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] person : PEOPLE) {
                boolean match;
                // A filter path matches by name prefix; other contacts paths match by substring of
                // the selection argument with its % wildcards removed; anything else, here the
                // phone lookup, matches by id, and only when a number exists.
                if (uri.getPath().startsWith("/contacts/filter/")) {
                    match = person[1].toLowerCase().startsWith(uri.getLastPathSegment().toLowerCase());
                } else if (uri.getPath().startsWith("/contacts")) {
                    match = person[1].toLowerCase().contains(args[0].replace("%", "").toLowerCase());
                } else {
                    match = person[0].equals(args[0]) && person[2] != null;
                }
                if (match) {
                    // The lookup key is "lookup" plus the id, for example lookup1 for Anna Smith.
                    cursor.addRow(new Object[]{person[0], "lookup" + person[0], person[1], person[2]});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
