package com.zenbero.emad.capitals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what the launcher lists:
 * mvn -q test -Dtest=StartApp (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ScrollingActivity launcher = App.launch();
        System.out.println(launcher.getTitle());
        for (int i = 0; i < App.rows(launcher); i++) {
            View row = App.row(launcher, i);
            BitmapDrawable picture = (BitmapDrawable) ((ImageView) row.findViewById(R.id.img)).getDrawable();
            System.out.printf("%d. %s  [picture %dx%d, #%06x]%n", i + 1, ((TextView) row.findViewById(R.id.nameTxt)).getText(),
                    picture.getBitmap().getWidth(), picture.getBitmap().getHeight(), picture.getBitmap().getPixel(1, 1) & 0xFFFFFF);
        }
    }
}
