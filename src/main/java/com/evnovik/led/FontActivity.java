/*
 * Shows a grid of font preview images and returns the tapped position as the int extra "value"
 * with RESULT_OK, then finishes. onCreate springs the grid in from 800 pixels to the right.
 * onResume rebuilds the seven enabled flags and a new FontAdapter on each resume, sizing cells
 * from the display width. With previewMode false and unlocked true as set there, every tap returns
 * at once; the unlock dialog and the alternate images are reached only when previewMode is true
 * and unlocked is false.
 */
package com.evnovik.led;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovik.led.custom_views.BaseActivity;

import java.util.ArrayList;

public class FontActivity extends BaseActivity {

    /**
     * Position of the last tapped disabled font, stored just before the unlock dialog opens.
     */
    int selectedIndex = 0;
    private boolean previewMode;
    private boolean unlocked;

    @BindView(R.id.ds)
    GridView gridview;
    /**
     * One flag per font, copied into enabledFlags in this order, so list index i is font i.
     */
    private boolean fontEnabled1;
    private boolean fontEnabled2;
    private boolean fontEnabled3;
    private boolean fontEnabled4;
    private boolean fontEnabled5;
    private boolean fontEnabled6;
    private boolean fontEnabled7;
    /**
     * Holds boxed copies, so assigning a fontEnabledN field after the list is built does not
     * change it; its size sets the adapter's item count.
     */
    private ArrayList<Boolean> enabledFlags;

    private FontAdapter fontAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        ButterKnife.bind(this);

        setupToolbar(R.id.ct);
        setToolbarTitle(getString(R.string.bd), true);

        // Set the offset before the spring starts so the grid is not drawn at its rest position
        // first.
        gridview.setTranslationX(800f);

        // spring the grid in from the right
        SpringAnimation anim = new SpringAnimation(gridview, DynamicAnimation.TRANSLATION_X, 0f);
        // A damping ratio below 1 makes the grid overshoot and swing before settling; stiffness
        // 200 equals SpringForce.STIFFNESS_LOW, giving a slow spring.
        anim.getSpring().setDampingRatio(.5f);
        anim.getSpring().setStiffness(200f);
        anim.setStartValue(800f);
        anim.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset on each resume, and the adapter below is rebuilt from these values.
        previewMode = false;
        unlocked = true;
        fontEnabled1 = true;
        fontEnabled2 = true;
        fontEnabled3 = true;
        fontEnabled4 = true;
        fontEnabled5 = true;
        fontEnabled6 = true;
        fontEnabled7 = true;

        enabledFlags = new ArrayList<>();
        enabledFlags.add(fontEnabled1);
        enabledFlags.add(fontEnabled2);
        enabledFlags.add(fontEnabled3);
        enabledFlags.add(fontEnabled4);
        enabledFlags.add(fontEnabled5);
        enabledFlags.add(fontEnabled6);
        enabledFlags.add(fontEnabled7);

        // getSize gives the width in pixels; for 1080 the cell width is 1080 / 4.75 = 227.36, cast
        // to 227.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        fontAdapter = new FontAdapter(this, previewMode, unlocked, enabledFlags, (int) (size.x / 4.75f));
        gridview.setAdapter(fontAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only in preview mode without unlock is a flag checked: an enabled font returns,
                // a disabled one opens the dialog and keeps the activity open.
                if (previewMode && !unlocked) {
                    if (enabledFlags.get(position)) {
                        // putExtra changes the launching intent and returns it, so the result
                        // carries its original extras plus "value".
                        setResult(Activity.RESULT_OK, getIntent().putExtra("value", position));
                        finish();
                    } else {
                        selectedIndex = position;
                        showUnlockDialog();
                    }
                } else {
                    setResult(Activity.RESULT_OK, getIntent().putExtra("value", position));
                    finish();
                }
            }
        });
    }

    /**
     * The positive button (cx) only shows the by toast and the negative (b0) just closes; neither
     * changes a flag or returns a result.
     */
    private void showUnlockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.d0))
                .setTitle(R.string.cx);
        builder.setPositiveButton(R.string.cx, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(FontActivity.this, getString(R.string.by), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(R.string.b0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds one ImageView per font, choosing its drawable from imageIds by grid position.
     */
    public class FontAdapter extends BaseAdapter {
        private Context context;
        private final boolean locked;
        private final boolean premium;
        private final ArrayList<Boolean> flags;
        private final Integer[] imageIds;
        private final int itemWidth;

        public FontAdapter(Context context, boolean previewMode, boolean unlocked, ArrayList<Boolean> enabledFlags, int width) {
            this.context = context;
            // locked is the inverse of previewMode, so the regular images are used unless
            // previewMode is true and unlocked is false, the same condition the click handler
            // checks.
            this.locked = !previewMode;
            this.premium = unlocked;
            this.flags = enabledFlags;
            this.imageIds = buildImageIds(this.locked, this.premium, this.flags);
            this.itemWidth = width;
        }

        @Override
        public int getCount() {
            // getView indexes imageIds by position, and both branches of buildImageIds give at
            // most seven ids, so flags must hold no more than seven entries.
            return flags.size();
        }

        @Override
        public Object getItem(int i) {
            // The click listener works from the position alone, so no item object or id is
            // supplied.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(context);
                // New cells are itemWidth wide and 0.61 of that high, e.g. 227 by 138; FIT_XY
                // stretches the image to fill that box.
                imageView.setLayoutParams(new GridView.LayoutParams(itemWidth, (int) (itemWidth * 0.61f)));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(0, 0, 0, 0);
            } else {
                imageView = (ImageView) convertView;
            }

            // Set on each call because a recycled view still shows the image of its previous
            // position.
            imageView.setImageResource(imageIds[position]);
            return imageView;
        }


        // disabled fonts get the alternate image
        private Integer[] buildImageIds(boolean locked, boolean premium, ArrayList<Boolean> flags) {
            Integer[] ids;
            // If either is true every font shows its regular image; otherwise each flag picks
            // between the pair, e.g. flags [true, false, ...] give aei, adw, and so on.
            if (locked || premium) {
                ids = new Integer[]{
                        R.drawable.aei,
                        R.drawable.aej,
                        R.drawable.aek,
                        R.drawable.ael,
                        R.drawable.aem,
                        R.drawable.aen,
                        R.drawable.aeo
                };
            } else {
                ArrayList<Integer> as = new ArrayList<>();
                // Each index 0 to 6 maps to a fixed pair of drawables; an index beyond 6 matches
                // no case and adds nothing.
                for (int i = 0; i < flags.size(); i++) {
                    switch (i) {
                        case 0:
                            if (!flags.get(i)) {
                                as.add(R.drawable.adv);
                            } else
                                as.add(R.drawable.aei);
                            break;
                        case 1:
                            if (!flags.get(i)) {
                                as.add(R.drawable.adw);
                            } else
                                as.add(R.drawable.aej);
                            break;
                        case 2:
                            if (!flags.get(i)) {
                                as.add(R.drawable.adx);
                            } else
                                as.add(R.drawable.aek);
                            break;
                        case 3:
                            if (!flags.get(i)) {
                                as.add(R.drawable.ady);
                            } else
                                as.add(R.drawable.ael);
                            break;
                        case 4:
                            if (!flags.get(i)) {
                                as.add(R.drawable.adz);
                            } else
                                as.add(R.drawable.aem);
                            break;
                        case 5:
                            if (!flags.get(i)) {
                                as.add(R.drawable.ae0);
                            } else
                                as.add(R.drawable.aen);
                            break;
                        case 6:
                            if (!flags.get(i)) {
                                as.add(R.drawable.ae1);
                            } else
                                as.add(R.drawable.aeo);
                            break;
                    }
                }
                ids = as.toArray(new Integer[as.size()]);
            }
            return ids;
        }
    }
}
