/*
 * Renders an LED sign on a SurfaceHolder from its own thread. run() calls drawFrame() about every
 * 35 ms. drawFrame() sizes a dot grid to the canvas when needed, samples the text once into a
 * table of lit columns, paints one screen-wide window of that table and then moves a wrapping
 * position. The grid, the text table and the image colors are rebuilt whenever the canvas size
 * changes. Other threads control the loop through volatile flags, and drawFrame() shares its
 * monitor with pause().
 */
package com.evnovik.led.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the sign of its settings on the holder's canvas over and over: the text as a dot matrix
 * that scrolls by getSpeed() columns a frame and starts again once it has gone by. Draws like
 * LedAnimationThread, but live and without files. The constructor starts the thread.
 */
public class ScrollRenderer extends Thread {
    /**
     * Sleep between frames in ms. Drawing time comes on top of it, so the real rate stays a little
     * below 28 frames a second.
     */
    private static final long FRAME_TIME = 35;
    private final SurfaceHolder holder;
    private final Context context;
    private final Settings settings;
    private final TextPaint textPaint = new TextPaint();
    private final Paint dotPaint = new Paint();
    /** Text columns by rows, true where the text is lit. */
    private boolean[][] lit;
    /** Image colors of the visible dots when isImageBackground(), else null. */
    private int[][] imageColors;
    /**
     * Set once in the constructor: 28 over an image background, else 24.
     */
    private int rowCount;
    /**
     * Dots across the screen, taken from the canvas aspect so that the cells come out square.
     */
    private int visibleColumns;
    /**
     * Size of the last canvas seen. Because it starts at 0, the first frame always runs
     * initialize(), and that is what fills lit before drawFrame indexes it.
     */
    private int canvasWidth;
    private int canvasHeight;
    /** How far the text has moved, in columns, modulo the text's column count. */
    private int position;
    /**
     * Frames still to draw with the text hidden in the current blink.
     */
    private int blinkFrames;
    private long lastBlinkTime;
    /**
     * Both flags are volatile because other threads set them while the loop reads them outside the
     * lock.
     */
    private volatile boolean running = true;
    private volatile boolean paused;

    /**
     * A null settings, as from a screen started without its extra, shows the default sign.
     */
    public ScrollRenderer(SurfaceHolder holder, Context context, Settings settings) {
        this.holder = holder;
        this.context = context;
        // A null settings falls back to DefaultSettings, so settings is never null below.
        this.settings = settings != null ? settings.copy() : new DefaultSettings().buildSettings();
        rowCount = this.settings.isImageBackground() ? 28 : 24;
        initTextPaint();
        // Drawing begins at once. Frames are skipped until the surface hands out a canvas.
        start();
    }

    @Override
    public void run() {
        while (running) {
            drawFrame();
            try {
                sleep(FRAME_TIME);
            } catch (InterruptedException e) {
                // the loop checks running again
            }
        }
    }

    /**
     * Draws and posts one frame, then moves the text. Nothing happens while paused or when the
     * surface gives no canvas, so the last posted frame stays on screen.
     */
    private synchronized void drawFrame() {
        if (paused || !running) {
            return;
        }
        // lockCanvas returns null while the surface is not ready. Returning then simply retries on
        // the next loop pass.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            if (canvas.getWidth() != canvasWidth || canvas.getHeight() != canvasHeight) {
                initialize(canvas.getWidth(), canvas.getHeight());
            }
            // A blink starts only with isBlink() and at most once every 250 ms, and then hides the
            // text for 3 frames.
            if (settings.isBlink() && System.currentTimeMillis() - lastBlinkTime > 250) {
                lastBlinkTime = System.currentTimeMillis();
                blinkFrames = 3;
            }
            boolean hidden = blinkFrames > 0;
            if (hidden) {
                blinkFrames--;
            }
            // Clears the whole board to dark grey first, so dots from the previous frame don't
            // remain.
            canvas.drawColor(Color.rgb(25, 25, 25));
            // For a 480 x 240 canvas with 48 columns and 24 rows, each cell is 10 x 10, the circle
            // radius is 4.75 and the square's half side is 4, which leaves a gap between dots.
            float cellWidth = (float) canvasWidth / visibleColumns;
            float cellHeight = (float) canvasHeight / rowCount;
            float radius = Math.min(cellWidth, cellHeight) / 2f * 0.95f;
            float cut = cellWidth / 2f * 0.8f;
            for (int i = 0; i < visibleColumns; i++) {
                // Scrolling left feeds the columns in at the right, so the text moves left.
                // Otherwise they come in at the left and it moves right.
                int column = (position + (settings.isScrollLeft() ? i : visibleColumns - 1 - i))
                        % lit.length;
                float x = cellWidth * (i + 0.5f);
                for (int j = 0; j < rowCount; j++) {
                    float y = cellHeight * (j + 0.5f);
                    // Lit text wins unless a blink hides it. An unlit dot shows the image sample
                    // for this screen column, which doesn't scroll, or else the plain background
                    // color.
                    if (lit[column][j] && !hidden) {
                        dotPaint.setColor(settings.getColor());
                    } else if (imageColors != null) {
                        dotPaint.setColor(imageColors[i][j]);
                    } else {
                        dotPaint.setColor(settings.getBackgroundColor());
                    }
                    // Dot shape 2 draws circles; any other value draws squares.
                    if (settings.getDotShape() == 2) {
                        canvas.drawCircle(x, y, radius, dotPaint);
                    } else {
                        canvas.drawRect(x - cut, y - cut, x + cut, y + cut, dotPaint);
                    }
                }
            }
            // Adding getSpeed() and wrapping modulo the table width loops the text forever, and a
            // speed of 0 freezes it. The blank margins at both ends of the table meet at the wrap,
            // so the restart shows as an empty board.
            position = (position + settings.getSpeed()) % lit.length;
        } finally {
            // Every locked canvas must be unlocked and posted, so this runs even when drawing
            // throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Sizes the dot grid to the canvas: rowCount rows of square cells. The text is sampled with a
     * blank window on each side, and its column order is reversed when isScrollLeft() and
     * isMirrored() are equal, as in LedAnimationThread.
     */
    private void initialize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        // Uses integer math: 24 * 480 / 240 = 48. The max(1, ...) keeps at least one column on
        // very tall canvases.
        visibleColumns = Math.max(1, rowCount * width / height);
        lit = renderText(settings.getText());
        // Brings the scroll offset into range of the new table, so a resize can't index past its
        // end.
        position %= lit.length;
        // The image colors depend on visibleColumns, so they are resampled on every resize. If the
        // image fails to load they stay null, and the background color is drawn instead.
        if (settings.isImageBackground()) {
            imageColors = loadImageColors();
        }
    }

    private void initTextPaint() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Sizes are in pixels of the 100 px tall sample bitmap, so 80 spans most of the rows and
        // 50 about half.
        textPaint.setTextSize(settings.isSmallText() ? 50 : 80);
        // Fonts 1 to 6 map to entries 0 to 5 of this list, loaded from assets/fonts.
        String[] fonts = {"Roboto-Black.ttf", "digital.ttf", "enterthegrip.ttf", "Prezident.ttf",
                "LCD_Solid.ttf", "Opificio.ttf"};
        // Any font outside 0 to 6 keeps the default typeface of TextPaint.
        if (settings.getFont() == 0) {
            textPaint.setTypeface(Typeface.DEFAULT);
        } else if (settings.getFont() >= 1 && settings.getFont() <= 6) {
            textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    "fonts/" + fonts[settings.getFont() - 1]));
        }
    }

    /**
     * Draws the text into a 100 px high bitmap and samples it on a grid of rowCount rows. A dot is
     * lit where the sample is at least half opaque.
     */
    private boolean[][] renderText(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Bitmap pixels per dot, for example 100 / 24 ≈ 4.17.
        float step = 100f / rowCount;
        // Adds a blank stretch one screen wide on each side, for example 2 * 48 * 4.17 ≈ 400 px,
        // so the text enters and leaves an empty board.
        int width = (int) (bounds.width() + 2 * visibleColumns * step);
        // This baseline centres the part of the text above the baseline on y = 50. With top -60
        // and bottom 0, startY = 50 + 60 / 2 = 80, so the glyphs span 20 to 80.
        float startY = 50f + (float) (bounds.height() - bounds.bottom) / 2f;
        // Moves the baseline up so descenders end by y = 90.
        float error = bounds.bottom - (90f - startY);
        // For example, bottom 20 with startY 80 gives error = 20 - 10 = 10, which moves the
        // baseline to 70.
        if (error > 0) {
            startY -= error;
        }
        Bitmap bmp = Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888);
        // The text is drawn centred, so the blank margins on both sides are equal.
        new Canvas(bmp).drawText(text, width / 2f, startY, textPaint);
        // With neither left scrolling nor mirroring, both this flip and drawFrame's reversed
        // reading apply and cancel out, so the text reads normally while it moves right. Turning
        // on mirrored removes one flip.
        boolean reversed = settings.isScrollLeft() == settings.isMirrored();
        // Truncating drops a last partial dot, which keeps every sample inside the bitmap.
        int columns = (int) (width / step);
        boolean[][] texto = new boolean[columns][rowCount];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rowCount; j++) {
                // Samples the centre of each dot's cell.
                int pixel = bmp.getPixel((int) (step * (i + 0.5f)), (int) (step * (j + 0.5f)));
                texto[reversed ? columns - 1 - i : i][j] = Color.alpha(pixel) >= 128;
            }
        }
        // The bitmap is only needed for sampling, so its pixels are freed at once.
        bmp.recycle();
        return texto;
    }

    /**
     * Samples the picked image at the centers of the visible dots: the getImageUri() URI if set,
     * else the image resource. Returns null when the image does not load.
     */
    private int[][] loadImageColors() {
        Bitmap bitmap = null;
        if (settings.getImageUri() != null) {
            // try-with-resources closes the stream. A failed open is caught and leaves bitmap
            // null, so the method returns null.
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(settings.getImageUri()))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), settings.getImageRes());
        }
        if (bitmap == null) {
            return null;
        }
        // The cells follow the image's own size, so the image is stretched over the board. Each
        // dot takes the one pixel at its cell centre, not an average.
        float cellWidth = (float) bitmap.getWidth() / visibleColumns;
        float cellHeight = (float) bitmap.getHeight() / rowCount;
        // Indexed by screen column, not text column, so the image stays in place while the text
        // scrolls over it.
        int[][] colors = new int[visibleColumns][rowCount];
        for (int i = 0; i < visibleColumns; i++) {
            for (int j = 0; j < rowCount; j++) {
                colors[i][j] = bitmap.getPixel((int) (cellWidth * (i + 0.5f)),
                        (int) (cellHeight * (j + 0.5f)));
            }
        }
        return colors;
    }

    /**
     * Keeps the current frame on screen and stops moving it. Returns once any frame being drawn
     * has been posted.
     */
    public synchronized void pause() {
        paused = true;
    }

    /**
     * Goes on from the paused frame.
     */
    public void resumeRendering() {
        // Not synchronized: the next loop pass reads the volatile flag and draws again.
        paused = false;
    }

    /**
     * Ends the loop, then joins the thread and retries after an interrupt, so it returns only
     * after the thread has ended.
     */
    public void stopRendering() {
        // Once running is cleared, drawFrame draws nothing more, and the loop ends after its
        // current sleep, which join then waits for.
        running = false;
        boolean retry = true;
        while (retry) {
            try {
                join();
                retry = false;
            } catch (InterruptedException e) {
                // will retry to kill the thread
            }
        }
    }

    /**
     * Stops rendering for good, as on a back press.
     */
    public void release() {
        stopRendering();
    }
}
