/*
 * Lets the user pick a keyboard background from fourteen preview rows. Rows are built from two
 * parallel arrays, drawable ids and theme names at the same index, into WordItem objects shown by
 * ImageListAdapter. The position saved in ThemePrefs marks the first highlighted row. A tap only
 * moves selectedPosition and the highlight. The Done menu action writes the chosen name and
 * position to ThemePrefs and closes the screen, so leaving any other way leaves the stored
 * position as it was.
 */
package com.teltator.spanishkeyboard.Activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.teltator.spanishkeyboard.R;
import com.teltator.spanishkeyboard.Utils.ThemePrefs;
import com.teltator.spanishkeyboard.adapter.ImageListAdapter;
import com.teltator.spanishkeyboard.model.WordItem;

import java.util.ArrayList;
import java.util.Objects;

public class ThemesActivity extends AppCompatActivity {
    /**
     * The row Done saves: set to the saved row when the screen opens, so Done without a tap keeps
     * the highlighted theme, then moved by each tap.
     */
    public static int selectedPosition;
    ThemePrefs themeStore;
    /**
     * One item per array index, so a list position, a themeItems index and an array index all name
     * the same theme.
     */
    private ArrayList<WordItem> themeItems;
    private ImageListAdapter themeAdapter;
    Context context;
    /**
     * Must be the same length as themeNames, because the build loop runs over this array's length
     * and indexes both arrays with the same counter.
     */
    Integer[] themeDrawables;
    String[] themeNames;
    WordItem selectedTheme;


    public static void initImageLoader(Context context) {
        // Configures the shared image loader: thread priority 3, one cached size per image in
        // memory, MD5-named disk cache files and last-in-first-out loading, so the most recently
        // requested previews load first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(config.build());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        setTitle("Themes");
        //enables Home/Up button in Action Bar
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        initImageLoader(getApplicationContext());
        themeStore = new ThemePrefs(this);
        context = this;

        themeDrawables=new Integer[]{
            R.drawable.keyboard_black, R.drawable.keyboard_white,
                R.drawable.keyboard_1,
                R.drawable.keyboard_2,
                R.drawable.keyboard_3, R.drawable.keyboard_4, R.drawable.keyboard_5,
                R.drawable.keyboard_6,
                R.drawable.keyboard_7, R.drawable.keyboard_8, R.drawable.keyboard_9,
                R.drawable.keyboard_10, R.drawable.keyboard_11, R.drawable.keyboard_12};
        themeNames  = new String[]{
                "black","white",
                "keyboard_bg1", "keyboard_bg2",
                "keyboard_bg3", "keyboard_bg4", "keyboard_bg5", "keyboard_bg6",
                "keyboard_bg7", "keyboard_bg8", "keyboard_bg9",
                "keyboard_bg10",  "keyboard_bg11", "keyboard_bg12"};

        themeStore=new ThemePrefs(this);
        // The static position is reset from the stored value on each creation, so a tap made on an
        // earlier visit without Done is discarded.
        selectedPosition = themeStore.getSelectedPosition();
        ListView listView = (ListView) findViewById(R.id.list);
        themeItems = new ArrayList<WordItem>();

        for (int i = 0; i < themeDrawables.length; i++) {
            WordItem item = new WordItem();
            item.setId(themeDrawables[i]);
            item.setWord(themeNames[i]);
            // The row at the saved position starts highlighted, and its name is written again so
            // the stored name matches the stored position. For example, a saved position of 2
            // highlights "keyboard_bg1" with drawable keyboard_1.
            if (i == themeStore.getSelectedPosition()) {
                item.setSelected(true);
                themeStore.saveThemeName(themeNames[i]);
            } else {
                item.setSelected(false);
            }
            themeItems.add(item);
        }

        themeAdapter = new ImageListAdapter(themeItems, context);
        listView.setAdapter(themeAdapter);

        listView.setOnItemClickListener(new ThemeClickListener());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.theme, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            Toast.makeText(ThemesActivity.this, "Done", Toast.LENGTH_SHORT).show();
            // Applies the same single-selection rule as a tap: the chosen row is marked and every
            // other row is cleared.
            selectedTheme = themeItems.get(selectedPosition);

            selectedTheme.setSelected(true);
            for (int i = 0; i < themeItems.size(); i++) {
                if (i != selectedPosition) {
                    themeItems.get(i).setSelected(false);
                }
            }

            // Name and position are saved together, so the next creation highlights the same row
            // whose name is stored.
            themeStore.saveThemeName(selectedTheme.getWord());
            themeStore.saveSelectedPosition(selectedPosition);
            Log.d("ThemeLog",selectedPosition+"    Potion");
            themeAdapter.notifyDataSetChanged();
            // Closes the screen through the normal back handling once the choice is saved.
            onBackPressed();

            return true;
        }
        // Other items, such as the Up button, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    class ThemeClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The list position indexes themeItems directly, because the adapter is built from
            // that list in the same order.
            selectedPosition = position;
            selectedTheme = themeItems.get(selectedPosition);
            selectedTheme.setSelected(true);

            for (int i = 0; i < themeItems.size(); i++) {
                if (i != selectedPosition) {
                    themeItems.get(i).setSelected(false);
                }

            }
            Log.d("SpanishStatus",position+"    Potion");
            // Redraws the rows so the highlight follows the tap. Nothing is saved until Done is
            // pressed.
            themeAdapter.notifyDataSetChanged();
        }
    }
}
