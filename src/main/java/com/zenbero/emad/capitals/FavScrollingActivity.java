/*
 * Builds the favourites screen each time the activity is created. It opens the favourites database
 * and copies every stored key and title into two parallel lists. It then closes the cursor and
 * database and gives both lists to a RecyclerView adapter, which becomes the whole content view.
 * The lists are read only here, so a later change shows only when the activity is created again.
 */
package com.zenbero.emad.capitals;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbero.emad.capitals.Adapters.FavMyAdapter;
import com.zenbero.emad.capitals.db.SQLiteAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored favourites. They are read in onCreate; a delete on the details screen starts
 * this screen anew.
 */
public class FavScrollingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two lists are parallel: index i of each comes from the same row, so the adapter can
        // pair a key with its title by position.
        List<String> keys = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        SQLiteAdapter mySQLiteAdapter = new SQLiteAdapter(this);
        mySQLiteAdapter.open();
        Cursor cursor = mySQLiteAdapter.queryAll();
        // Column 0 is the key and column 1 the title, the order queryAll asks for, and rows arrive
        // in rowid order; an empty table gives two empty lists and an empty screen.
        while (cursor.moveToNext()) {
            keys.add(cursor.getString(0));
            titles.add(cursor.getString(1));
        }
        // Both are closed before the view is built, because the lists already hold every value the
        // adapter gets.
        cursor.close();
        mySQLiteAdapter.close();
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FavMyAdapter(this, keys, titles));
        setContentView(recyclerView);
    }
}
