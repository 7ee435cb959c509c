/*
 * Shows a dialog listing contacts whose display name contains the "link" argument, then resolves a
 * tapped name to a contact ID and phone number. onCreateDialog fills the list from
 * getListOfContactNames, and each item's click hands its name to getContact. getContact queries
 * the contacts filter first, then the phone table for the found ID. A found number is shown in a
 * toast and passed with an icon to the hosting ResultActivity's AddData, and the contact is then
 * opened with an ACTION_VIEW intent.
 */
package com.galbenex.siriapple.siriassistantvocale.FragmentClasses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.galbenex.siriapple.siriassistantvocale.R;
import com.galbenex.siriapple.siriassistantvocale.ResultActivity;

import java.util.ArrayList;

public class ContactsFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Arguments must be set on the fragment. A missing "link" gives an empty string, so the
    // pattern becomes "%%" and every contact with a display name is listed.
    Cursor cr = getListOfContactNames(getArguments().getString("link", ""));

        ArrayList<String> mArrayList = new ArrayList<>();
        // On an empty cursor, moveToFirst leaves it after the last row, so nothing is added and
        // the dialog has no items.
        cr.moveToFirst();
        while (!cr.isAfterLast()) {
            mArrayList.add(cr.getString(cr.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
            cr.moveToNext();
        }
        cr.close();
        // The array is final so the click listener can map the tapped index back to its name.
        final CharSequence[] names = mArrayList.toArray(new String[mArrayList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose Contact" )
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                     getContact(names[which].toString());

                    }
                });
        return builder.create();
    }

    public Cursor getListOfContactNames(String link) {
        ContentResolver cr = getActivity().getApplicationContext().getContentResolver();
        String[] mProjection =
                {
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.LOOKUP_KEY,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER,
                        ContactsContract.Contacts.DISPLAY_NAME,
                };


        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String selectionClause = ContactsContract.Contacts.DISPLAY_NAME+" LIKE ?";
        // The text is a bound argument wrapped in % signs, so it matches anywhere in the name; for
        // example, "an" finds "Dan" and "Joann". A % or _ inside the text still acts as a LIKE
        // wildcard.
        String[] selectionArgs = { "%"+link+"%" };


        return cr.query(uri,
                mProjection,selectionClause, selectionArgs, null);


    }
public void getContact(String name){
    String id = null;
    String lookupkey = null;
    String name1 = null;
   Uri lkup = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
            name);

    Cursor c =  getActivity().getApplicationContext().getContentResolver().query(
            lkup,
            null,null,null,null);

    // Each row overwrites the previous one until a row holds the chosen name, so with several
    // matches id and name1 come from that row, or from the last row when none is named so.
    while (!name.equals(name1) && c.moveToNext()) {
        id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
         lookupkey = c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
          name1 = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

        // now query phone table
    }
    c.close();
    if(name1==null){
        Toast.makeText(getActivity(),"No Contact Found",Toast.LENGTH_LONG).show();
    }
    else{
    String phno=null;
        Cursor cphno= getActivity().getApplicationContext().getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{id},
                    null);
    // When the contact has several numbers, each row overwrites phno, so the last one returned is
    // kept.
    while(cphno.moveToNext()){
   phno = cphno.getString(cphno.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

    }
    cphno.close();
    if(phno!=null){
        String contact = name1+" "+phno;
        Toast.makeText(getActivity(),"Contact: "+contact,Toast.LENGTH_LONG).show();
        // The host must be a ResultActivity, or the cast below throws. It receives the "name
        // number" text, this icon and the tag "b".
        Bitmap b  = BitmapFactory.decodeResource(getResources(),
                R.drawable.co);
        ((ResultActivity)getActivity()).AddData(contact,b,"b");
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The contact is opened by its _ID appended to the contacts content URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                id);
        i.setData(uri);
        startActivity(i);
    }
    else{
        Toast.makeText(getActivity(),"No Contact Found1",Toast.LENGTH_LONG).show();

    }
    }

}

}
