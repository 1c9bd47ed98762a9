/*
 * Shows a grid of 36 flag images that springs in from the right and returns the tapped cell's
 * position as the "value" extra of a RESULT_OK result, then finishes. onResume rebuilds the
 * ownership list and a new FlagAdapter on every resume. The adapter picks one drawable per cell,
 * either from a fixed table or by a name built from each ownership entry. The click listener and
 * buildFlagIds share one rule: when the screen is not unlocked, or preview or demo mode is on,
 * every cell can be picked and is drawn from the fixed table. Otherwise ownership decides both the
 * image and whether a tap returns a result or opens the unlock dialog.
 */
package com.evnovik.led;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovik.led.custom_views.BaseActivity;

import java.util.ArrayList;

public class BackgroundFlagActivity extends BaseActivity {

    /**
     * One ownership flag per grid cell, numbered from 01; onResume copies them into ownedFlags in
     * numeric order, so flagOwnedNN ends up at index NN-1.
     */
    private boolean flagOwned01;
    private boolean flagOwned02;
    private boolean flagOwned03;
    private boolean flagOwned04;
    private boolean flagOwned05;
    private boolean flagOwned06;
    private boolean flagOwned07;
    private boolean flagOwned08;
    private boolean flagOwned09;
    private boolean flagOwned10;
    private boolean flagOwned11;
    private boolean flagOwned12;
    private boolean flagOwned13;
    private boolean flagOwned14;
    private boolean flagOwned15;
    private boolean flagOwned16;
    private boolean flagOwned17;
    private boolean flagOwned18;
    private boolean flagOwned19;
    private boolean flagOwned20;
    private boolean flagOwned21;
    private boolean flagOwned22;
    private boolean flagOwned23;
    private boolean flagOwned24;
    private boolean flagOwned25;
    private boolean flagOwned26;
    private boolean flagOwned27;
    private boolean flagOwned28;
    private boolean flagOwned29;
    private boolean flagOwned30;
    private boolean flagOwned31;
    private boolean flagOwned32;
    private boolean flagOwned33;
    private boolean flagOwned34;
    private boolean flagOwned35;
    private boolean flagOwned36;
    private FlagAdapter flagAdapter;
    /**
     * Boxed copies of the 36 flagOwned fields; its size sets the grid's item count, and the click
     * listener reads it by position.
     */
    private ArrayList<Boolean> ownedFlags;
    /**
     * Together with demoMode and unlocked, decides in both the click listener and the adapter
     * whether ownership is checked at all.
     */
    private boolean previewMode;
    private boolean demoMode;
    private boolean unlocked;
    @BindView(R.id.ds) GridView gridview;
    /**
     * Position of the unowned cell last tapped, written just before the unlock dialog opens.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        ButterKnife.bind(this);
        setupToolbar(R.id.ct);
        setToolbarTitle(getString(R.string.ax), true);

        // Places the grid 800 px to the right before the first frame, so it does not show at its
        // final place before the spring starts.
        gridview.setTranslationX(800.0f);

        // spring the grid in from the right
        SpringAnimation anim = new SpringAnimation(gridview, DynamicAnimation.TRANSLATION_X, 0f);
        // A damping ratio below 1 lets the grid overshoot 0 and settle with a few bounces; 200
        // equals the library's low stiffness preset, so the slide is slow.
        anim.getSpring().setDampingRatio(0.5f);
        anim.getSpring().setStiffness(200f);
        anim.setStartValue(800.0f);
        anim.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Modes and every ownership flag are reset here rather than in onCreate, so each return to
        // this screen starts from these values.
        previewMode = true;
        demoMode = true;
        unlocked = false;

        flagOwned01 = true;
        flagOwned02 = true;
        flagOwned03 = true;
        flagOwned04 = true;
        flagOwned05 = true;
        flagOwned06 = true;
        flagOwned07 = true;
        flagOwned08 = true;
        flagOwned09 = true;
        flagOwned10 = true;
        flagOwned11 = true;
        flagOwned12 = true;
        flagOwned13 = true;
        flagOwned14 = true;
        flagOwned15 = true;
        flagOwned16 = true;
        flagOwned17 = true;
        flagOwned18 = true;
        flagOwned19 = true;
        flagOwned20 = true;
        flagOwned21 = true;
        flagOwned22 = true;
        flagOwned23 = true;
        flagOwned24 = true;
        flagOwned25 = true;
        flagOwned26 = true;
        flagOwned27 = true;
        flagOwned28 = true;
        flagOwned29 = true;
        flagOwned30 = true;
        flagOwned31 = true;
        flagOwned32 = true;
        flagOwned33 = true;
        flagOwned34 = true;
        flagOwned35 = true;
        flagOwned36 = true;

        // add boxes each boolean's current value, so changing a flagOwned field later leaves the
        // list unchanged; the grid only sees new values after the next onResume.
        ownedFlags = new ArrayList<>();
        ownedFlags.add(flagOwned01);     // 0
        ownedFlags.add(flagOwned02);
        ownedFlags.add(flagOwned03);
        ownedFlags.add(flagOwned04);
        ownedFlags.add(flagOwned05);
        ownedFlags.add(flagOwned06);
        ownedFlags.add(flagOwned07);
        ownedFlags.add(flagOwned08);
        ownedFlags.add(flagOwned09);
        ownedFlags.add(flagOwned10);
        ownedFlags.add(flagOwned11);

        ownedFlags.add(flagOwned12);    // 11
        ownedFlags.add(flagOwned13);
        ownedFlags.add(flagOwned14);
        ownedFlags.add(flagOwned15);
        ownedFlags.add(flagOwned16);
        ownedFlags.add(flagOwned17);
        ownedFlags.add(flagOwned18);
        ownedFlags.add(flagOwned19);
        ownedFlags.add(flagOwned20);
        ownedFlags.add(flagOwned21);
        ownedFlags.add(flagOwned22);

        ownedFlags.add(flagOwned23);    // 22
        ownedFlags.add(flagOwned24);
        ownedFlags.add(flagOwned25);
        ownedFlags.add(flagOwned26);
        ownedFlags.add(flagOwned27);
        ownedFlags.add(flagOwned28);
        ownedFlags.add(flagOwned29);
        ownedFlags.add(flagOwned30);
        ownedFlags.add(flagOwned31);
        ownedFlags.add(flagOwned32);
        ownedFlags.add(flagOwned33);

        ownedFlags.add(flagOwned34);    // 33
        ownedFlags.add(flagOwned35);
        ownedFlags.add(flagOwned36);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Cell width is the screen width divided by 4.75 and truncated: on a 1080 px wide screen,
        // 1080 / 4.75 = 227.4, giving 227 px cells.
        flagAdapter = new FlagAdapter(this, unlocked, previewMode, demoMode, ownedFlags, ((int)((float) size.x / 4.75f)));
        gridview.setAdapter(flagAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                // Without unlock, or in preview or demo mode, any position returns at once; only
                // an unlocked session outside both modes checks ownership.
                if(!unlocked || previewMode || demoMode){
                    setResult(android.app.Activity.RESULT_OK, getIntent().putExtra("value", position));
                    finish();
                }else{
                    // Owned cells return their position as in the first branch; unowned ones store
                    // it in selectedIndex and show the dialog instead.
                    if(ownedFlags.get(position)) {
                        setResult(android.app.Activity.RESULT_OK, getIntent().putExtra("value", position));
                        finish();
                    }else{
                        selectedIndex = position;
                        showUnlockDialog();
                    }
                }
            }
        });
    }

    /**
     * Builds and shows a two-button dialog; the positive button only shows a short toast and the
     * negative one just closes it, so neither returns a result or changes ownership.
     */
    private void showUnlockDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BackgroundFlagActivity.this);
        alertDialog.setMessage(getString(R.string.d0)).setTitle(R.string.cx);
        alertDialog.setPositiveButton(R.string.cx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(BackgroundFlagActivity.this, getString(R.string.by), Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setNegativeButton(R.string.b0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Serves one ImageView per ownership entry, with drawables chosen once in the constructor;
     * imageIds must hold at least owned.size() entries or getView indexes past its end.
     */
    public class FlagAdapter extends BaseAdapter {

        private Context context;
        private final boolean locked;
        private final ArrayList<Boolean> owned;
        private final Integer[] imageIds;
        private final boolean demoMode;
        private final boolean previewMode;
        private final int cellWidth;

        public FlagAdapter(Context c, boolean unlocked, boolean previewMode, boolean demoMode, ArrayList<Boolean> owned, int cellWidth) {
            context = c;
            this.locked = !unlocked;
            this.owned = owned;
            this.demoMode = demoMode;
            this.previewMode = previewMode;
            this.cellWidth = cellWidth;
            // Must stay after the previewMode assignment above, because buildFlagIds reads the
            // adapter's previewMode field rather than a parameter; called earlier, it would read
            // false.
            this.imageIds = buildFlagIds(locked, owned, demoMode);
        }

        @Override
        public int getCount() {
            return owned.size();
        }

        /**
         * getItem and getItemId return null and 0 for every position; the grid's click listener
         * works from the position argument alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled view already has the cell size and scale type, so only its image is
            // replaced below.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(context);
                // Height is 61% of the width: a 227 px cell gives 227 * 0.61 = 138.47, truncated
                // to 138 px; FIT_XY then stretches each flag to exactly that box.
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, (int)(cellWidth * 0.61f)));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(0, 0, 0, 0);
            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(imageIds[position]);
            return imageView;
        }

        private Integer[] buildFlagIds(boolean locked, ArrayList<Boolean> owned, boolean demoMode) {
            // Any one of the three conditions selects the fixed table of 36 drawables, the same
            // count as ownedFlags, so every grid position has an image.
            if(locked || previewMode || demoMode){
                return new Integer[]{
                            R.drawable.aaf, R.drawable.abb, R.drawable.ac8,
                            R.drawable.ad4, R.drawable.ada, R.drawable.add,
                            R.drawable.adg, R.drawable.adj, R.drawable.adm,

                            R.drawable.aag, R.drawable.aaj, R.drawable.aam,
                            R.drawable.aap, R.drawable.aas, R.drawable.aav,
                            R.drawable.aay, R.drawable.ab1, R.drawable.ab4,
                            R.drawable.ab7, R.drawable.abc,

                            R.drawable.abf, R.drawable.abi, R.drawable.abl,
                            R.drawable.abo, R.drawable.abr, R.drawable.abu,
                            R.drawable.abx, R.drawable.ac0, R.drawable.ac3,
                            R.drawable.ac9, R.drawable.acb,

                            R.drawable.ace, R.drawable.ach, R.drawable.ack,
                            R.drawable.acn, R.drawable.acq,
                        };
            }else{
                ArrayList<Integer> flags = new ArrayList<>();

                // Names come from the 1-based position: index 0 becomes "b1" when owned and "b1l"
                // when not.
                for(int i = 0; i < owned.size(); i++){
                    int resId;
                    String resName;
                    if(owned.get(i))
                        resName = "b"+String.valueOf(i+1);
                    else
                        resName = "b"+String.valueOf(i+1)+"l";
                    // getIdentifier looks the name up among this package's drawables and yields 0
                    // when no such drawable exists; that 0 is stored as is.
                    resId = getResources().getIdentifier(resName, "drawable", getPackageName());
                    flags.add(resId);
                }

                Integer[] ret = flags.toArray(new Integer[flags.size()]);

                return ret;
            }
        }
    }
}
