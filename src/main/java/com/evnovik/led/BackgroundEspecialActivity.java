/*
 * Shows a grid of background images that slides in from the right. A tapped image is returned to
 * the caller as the extra "value", offset by 36, and the activity finishes. Each onResume resets
 * the flags, sizes cells from the screen width and installs a new ImageAdapter and click listener.
 * The adapter picks its drawables from the same flags, either by building names per item or from a
 * fixed list of five. Taps on the remaining branch store the value and open a dialog instead.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovik.led.custom_views.BaseActivity;

import java.util.ArrayList;

public class BackgroundEspecialActivity extends BaseActivity {


    @BindView(R.id.ds)
    GridView gridview;

    /**
     * Holds the value, in the same position + 36 form, when a tap opens the unlock dialog.
     */
    int pendingSelection = 0;
    private boolean isUnlocked;
    private boolean isLocked;
    private boolean isPremiumOnly;
    private boolean firstItemUnlocked;
    private boolean secondItemUnlocked;
    private boolean thirdItemUnlocked;
    private boolean fourthItemUnlocked;
    private boolean fifthItemUnlocked;
    private ImageAdapter adapter;
    private ArrayList<Boolean> selections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        ButterKnife.bind(this);

        setupToolbar(R.id.ct);

        setToolbarTitle(getString(R.string.ax), true);
        // Moves the grid 800 px right so the first frame matches the spring's start value below;
        // without it the grid would show in place before the animation begins.
        gridview.setTranslationX(800);

        // Slide the grid in from the right with a spring.
        SpringAnimation anim = new SpringAnimation(gridview, DynamicAnimation.TRANSLATION_X, 0f);
        // A damping ratio under 1 lets the grid overshoot 0 and bounce back before it settles.
        anim.getSpring().setDampingRatio(.5f);
        anim.getSpring().setStiffness(200f);
        anim.setStartValue(800f);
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
        // The flags are reset on every resume. The five item flags are then copied into
        // selections, which both the adapter and the click listener read.
        isUnlocked = false;
        isLocked = true;
        isPremiumOnly = true;
        firstItemUnlocked = true;
        secondItemUnlocked = true;
        thirdItemUnlocked = true;
        fourthItemUnlocked = true;
        fifthItemUnlocked = true;
        selections = new ArrayList<>();
        selections.add(firstItemUnlocked);
        selections.add(secondItemUnlocked);
        selections.add(thirdItemUnlocked);
        selections.add(fourthItemUnlocked);
        selections.add(fifthItemUnlocked);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Cell width is a share of the screen width: on a 1080 px display, 1080 / 4.75 = 227.37,
        // cast to 227 px.
        adapter = new ImageAdapter(BackgroundEspecialActivity.this, isUnlocked, isLocked, isPremiumOnly, selections, (int) (width / 4.75f));
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With the flags onResume sets, isUnlocked is false, so this branch is taken; the
                // later branches apply only when all three flags allow unlocking.
                if ((!isUnlocked || isLocked || isPremiumOnly)) {
                    // A tap on position 0 returns 36, and a tap on position 4 returns 40. putExtra
                    // returns the same intent, so the calling intent carries the result.
                    setResult(RESULT_OK, getIntent().putExtra("value", position + 36));
                    BackgroundEspecialActivity.this.finish();
                } else if (selections.get(position)) {
                    setResult(RESULT_OK, getIntent().putExtra("value", position + 36));
                    BackgroundEspecialActivity.this.finish();
                } else {
                    pendingSelection = (position + 36);
                    showUnlockDialog();
                }
            }
        });

    }

    private void showUnlockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.d0)).setTitle(R.string.cx);

        builder.setPositiveButton(R.string.cx, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(BackgroundEspecialActivity.this, getString(R.string.by), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(R.string.b0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    public class ImageAdapter extends BaseAdapter {
        private final ArrayList<Boolean> selections;
        private final boolean locked;
        private final boolean premiumOnly;
        private final boolean isLocked;
        private final int imageWidth;
        private final Integer[] imageIds;
        private Context context;

        public ImageAdapter(Context c, boolean isUnlocked, boolean isLocked, boolean isPremiumOnly, ArrayList<Boolean> selections, int imageWidth) {

            context = c;
            locked = !isUnlocked;
            this.selections = selections;
            premiumOnly = isPremiumOnly;
            this.isLocked = isLocked;
            this.imageWidth = imageWidth;
            // Must run after premiumOnly and isLocked are assigned, because buildImageIds reads
            // those fields.
            imageIds = buildImageIds(locked, selections);

        }

        public int getCount() {
            // getView indexes imageIds by the same positions, so imageIds must be at least as long
            // as selections.
            return selections.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(context);
                // A 227 px wide cell is (int) (227 * 0.61) = 138 px tall, and FIT_XY stretches
                // each image to fill that box.
                imageView.setLayoutParams(new GridView.LayoutParams(imageWidth, (int) (imageWidth * .61f)));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(0, 0, 0, 0);
            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(imageIds[position]);
            return imageView;
        }

        private Integer[] buildImageIds(boolean locked, ArrayList<Boolean> selections) {
            // Names are built only when no flag blocks unlocking; otherwise the fixed five
            // drawables are used.
            if (!locked && !isLocked && !premiumOnly) {
                ArrayList<Integer> tempIds = new ArrayList<>();
                for (int i = 0; i < selections.size(); i++) {
                    String imageName = "";
                    if (selections.get(i)) {
                        // Item i maps to "b" + (i + 37), so index 0 gives "b37", and a false entry
                        // adds "l" to give "b37l".
                        imageName = "b" + String.valueOf(i + 1 + 36);
                    } else {
                        imageName = "b" + String.valueOf(i + 1 + 36) + "l";
                    }
                    // getIdentifier returns 0 when no drawable has that name, and that 0 would
                    // then reach setImageResource.
                    tempIds.add(getResources().getIdentifier(imageName, "drawable", getPackageName()));
                }
                return tempIds.toArray(new Integer[tempIds.size()]);
            } else {
                return new Integer[]{R.drawable.act, R.drawable.acw, R.drawable.acz, R.drawable.ad5, R.drawable.ad8};
            }
        }
    }

}
