/*
 * Relays a background choice. Each row starts a sub-picker for a result, and onActivityResult
 * forwards whatever came back to this activity's own caller, then closes.
 */
package com.evnovik.led;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovik.led.custom_views.BaseActivity;

/**
 * Choice of background: countries and love open their picker grids, image opens the gallery.
 * The pick goes back as RESULT_OK: a grid's index as the int extra "value", an image as the
 * intent's data URI.
 */
public class BackGroundListActivity extends BaseActivity {

    /**
     * Both grid pickers share one code because their results are read the same way.
     */
    private static final int REQUEST_GRID = 1;
    private static final int REQUEST_IMAGE = 2;

    @BindView(R.id.cu)
    RelativeLayout countriesLayout;

    @BindView(R.id.cz)
    RelativeLayout loveLayout;

    @BindView(R.id.d3)
    RelativeLayout imageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_list);
        ButterKnife.bind(this);
    }

    /**
     * Ids other than these three are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv:
                startActivityForResult(new Intent(this, BackgroundFlagActivity.class), REQUEST_GRID);
                break;
            case R.id.d0:
                startActivityForResult(new Intent(this, BackgroundEspecialActivity.class), REQUEST_GRID);
                break;
            case R.id.d4:
                // Asks any app that can supply content of an image type.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, no result is set and this screen stays open.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_GRID) {
            // A missing extra is forwarded as index 0.
            setResult(Activity.RESULT_OK, new Intent().putExtra("value", data.getIntExtra("value", 0)));
        } else {
            // Covers REQUEST_IMAGE, so only the picked URI is passed on.
            setResult(Activity.RESULT_OK, new Intent().setData(data.getData()));
        }
        finish();
    }
}
