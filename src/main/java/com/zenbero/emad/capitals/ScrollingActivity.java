/*
 * Shows the launcher list. The names come from the capitals string array resource and go, in array
 * order, to a RecyclerView adapter that is the only content view. The options menu holds one item,
 * and selecting an item starts the favourites screen.
 */
package com.zenbero.emad.capitals;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbero.emad.capitals.Adapters.MyAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: every capital by name, in the order of the assets; the options menu opens the
 * favourites.
 */
public class ScrollingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList; the order
        // stays that of the resource array.
        ArrayList<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.capitals)));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MyAdapter(this, names));
        setContentView(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an id, so the tests reach it by index 0 of the action bar
        // menu.
        menu.add(R.string.favourites);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so every selection that reaches this method opens the
        // favourites; returning true marks it handled.
        startActivity(new Intent(this, FavScrollingActivity.class));
        return true;
    }
}
