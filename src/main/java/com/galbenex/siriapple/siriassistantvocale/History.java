/*
 * Shows the saved history as a list: onCreate reads the rows once from
 * DatabaseHelper.getAllContacts and hands them to an ArrayAdapter whose getView fills each
 * suggestion_item row with the row's decoded image and its text.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists every saved history row, newest first, each with its icon and text.
 */
public class History extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ListView listView = findViewById(R.id.list_item);
        listView.setAdapter(new ArrayAdapter<Contact>(this, R.layout.suggestion_item,
                new DatabaseHelper(this).getAllContacts()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row view is reused when the list passes one, and a new one is
                // inflated only otherwise; attachToRoot false leaves adding the row to the
                // ListView itself.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.suggestion_item, parent, false);
                }
                // The stored image bytes are decoded on every getView call, so a row's icon is
                // rebuilt each time it scrolls into view.
                Contact contact = getItem(position);
                ((ImageView) convertView.findViewById(R.id.icon)).setImageBitmap(
                        BitmapFactory.decodeByteArray(contact.getImage(), 0, contact.getImage().length));
                ((TextView) convertView.findViewById(R.id.name)).setText(contact.getFName());
                return convertView;
            }
        });
    }
}
