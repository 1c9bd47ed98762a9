package com.evnovik.led;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.util.Log;

import com.evnovik.led.display.Settings;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Hilo para animar la renderización de texto y guardar cada frame como imagen
 */
public class LedAnimationThread extends Thread {
    /**
     * Renders the text from settings into a dot matrix, scrolls it by columns each frame and saves
     * every frame to disk. The caller starts the thread once its listener is set.
     */
    public final Settings settings;
    private final Context context;
    private final Paint dotPaint;
    private int[][] pixelData;
    private float fontSize = 24;
    private ProgressListener listener;
    private int frameCount;
    private int visibleColumns;
    private int currentFrame;
    private ArrayList<int[]> displayedColumns;
    private ArrayList<int[][]> columnPositions;
    private boolean blinkOn = false;
    private int blinkCounter = 0;
    private int savedFrames = 0;
    private Bitmap frameBitmap;
    private Canvas frameCanvas;
    private ArrayList<Integer[]> colorRows;
    private int radius;
    private Integer[] currentColors;
    private int canvasWidth;
    private int canvasHeight;
    private boolean rendering;
    private long frameStartTime = 0;
    private long lastBlinkTime = 0;
    private int lastSavedFrame = -1;
    private int spareCounter = 0;
    private boolean running;
    private int rowCount = 40;
    private final boolean highPerformance;
    private TextPaint textPaint;
    private Paint highlightPaint;
    private Paint placeholderPaint;

    public LedAnimationThread(Context context, Settings settings) {
        // Removes old frames first, so the folder holds only frames from this run.
        FrameFiles.clearFrames();
        this.settings = settings.copy();
        rendering = true;
        this.context = context;
        // High-performance devices get a 1024x600 canvas instead of 800x480, and more dot rows.
        highPerformance = CpuSpeedChecker.isHighPerformance();
        updateRowCount(highPerformance);
        displayedColumns = new ArrayList<>();
        dotPaint = new Paint();
        if (highPerformance) {
            frameBitmap = Bitmap
                    .createBitmap(1024, 600, Bitmap.Config.RGB_565);
        } else {
            frameBitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.RGB_565);
        }
        frameCanvas = new Canvas(frameBitmap);
        canvasWidth = frameCanvas.getWidth();
        canvasHeight = frameCanvas.getHeight();
        frameCanvas.drawColor(0xFF000000);
        initialize();
    }

    /**
     * rowCount is the number of dot rows: 40 or 30 on high-performance devices, 28 or 24
     * otherwise, taking the higher value when isImageBackground(). It must be set before
     * renderText, because frameCount and visibleColumns scale with it.
     */
    private void updateRowCount(boolean highPerformance) {
        if (highPerformance) {
            if (settings.isImageBackground()) {
                rowCount = 40;
            } else {
                rowCount = 30;
            }
        } else {
            if (settings.isImageBackground()) {
                rowCount = 28;
            } else {
                rowCount = 24;
            }
        }
    }

    @Override
    public void run() {
        running = true;
        // currentFrame is the next pixelData column to feed in. The first visibleColumns columns
        // are already shown by loadInitialColumns.
        currentFrame = visibleColumns;

        // Runs at most frameCount - 1 frames. It ends sooner once appendColumn uses the last
        // column and clears running.
        for (int i = 0; i < frameCount - 1; ++i) {
            frameStartTime = System.currentTimeMillis();
            if (rendering) {
                // A blink starts only with isBlink() and at most once every 250 ms. drawFrame then
                // hides the text for 3 frames.
                if (System.currentTimeMillis() - lastBlinkTime > 250) {
                    if (settings.isBlink()) {
                        lastBlinkTime = System.currentTimeMillis();
                        blinkOn = true;
                    }
                }
                drawFrame();
                advanceFrame();
            }
            if (!running) {
                break;
            }
        }
        // A speed of 0 never reaches the last column: the still text ends with the frames.
        if (running) {
            listener.onFinished();
        }
    }

    private void advanceFrame() {
        // lastSavedFrame always trails savedFrames by one, so every drawn frame is saved until
        // stopRendering() resets savedFrames to 0.
        if (lastSavedFrame < savedFrames) {
            lastSavedFrame = savedFrames;
            savedFrames++;
            Log.i("Save frame number ", "Save frame " + savedFrames);
            FrameFiles.saveFrame(savedFrames, frameBitmap);

            if (highPerformance) {
                frameBitmap = Bitmap.createBitmap(1024, 600,
                        Bitmap.Config.RGB_565);
            } else {
                frameBitmap = Bitmap.createBitmap(800, 480,
                        Bitmap.Config.RGB_565);
            }

            frameCanvas = new Canvas(frameBitmap);
            frameCanvas.drawColor(0xFF000000);

        }
    }

    /**
     * Shifts the window by getSpeed() columns, then draws in two passes: background dots (image
     * colors when isImageBackground(), else the background color), then lit text dots on top. Any
     * exception drops the drawing silently, and the bitmap is still saved.
     */
    private synchronized void drawFrame() {
        try {
            // Scrolling left adds new columns on the right and drops them from the left. Otherwise
            // it does the reverse, so the text moves the other way.
            if (settings.isScrollLeft()) {
                removeLeadingColumns(settings.getSpeed());
            } else {
                removeTrailingColumns(settings.getSpeed());
            }
            frameCanvas.drawColor(Color.rgb(25, 25, 25));
            dotPaint.setColor(settings.getBackgroundColor());

            for (int i = 0; i < displayedColumns.size(); i++) {
                int[] column = displayedColumns.get(i);
                if (settings.isImageBackground()) {
                    // colorRows has visibleColumns entries, the same as displayedColumns, so index
                    // i matches.
                    currentColors = colorRows.get(i);
                }

                for (int altura = 0; altura < column.length; altura++) {

                    if (settings.isImageBackground()) {
                        dotPaint.setColor(currentColors[altura]);
                    }

                    int x = columnPositions.get(i)[0][altura];
                    int y = columnPositions.get(i)[1][altura];

                    // Dot shape 2 draws round dots of radius. Any other shape draws squares of
                    // half-width cut: with 800 px and 40 columns, 800/40/2*0.8 = 8 px.
                    if (settings.getDotShape() == 2) {
                        frameCanvas.drawCircle(x, y, radius, dotPaint);
                    } else {
                        float cut = (float) canvasWidth / displayedColumns.size() / 2f * 0.8f;
                        frameCanvas.drawRect((int) (x -
                                        cut), (int) (y - cut),
                                (int) (x + cut), (int) (y + cut), dotPaint);
                    }

                }
            }

            dotPaint.setColor(settings.getColor());

            for (int i = 0; i < displayedColumns.size(); i++) {
                int[] column = displayedColumns.get(i);

                for (int altura = 0; altura < column.length; altura++) {
                    int x = columnPositions.get(i)[0][altura];
                    int y = columnPositions.get(i)[1][altura];

                    // A lit dot takes the color sampled from the text bitmap. A sample of 0 is
                    // skipped, so the background dot shows through.
                    dotPaint.setColor(displayedColumns.get(i)[altura]);

                    if (!blinkOn) {
                        if (column[altura] != 0) {
                            if (settings.getDotShape() == 2) {
                                frameCanvas.drawCircle(x, y, radius, dotPaint);
                            } else {
                                float cut = (float) canvasWidth
                                        / displayedColumns.size() / 2f * 0.8f;
                                frameCanvas.drawRect((int) (x - cut), (int) (y - cut), (int) (x + cut),
                                        (int) (y + cut), dotPaint);
                            }
                        }

                    }
                }
            }

            // blinkOn lasts 3 drawn frames and then resets.
            if (blinkOn) {
                blinkCounter++;
                if (blinkCounter >= 3) {
                    blinkCounter = 0;
                    blinkOn = false;
                }
            }

        } catch (Exception e) {
            // errors while drawing a frame are ignored
        }
    }

    private void removeLeadingColumns(int quantity) {
        for (int c = 0; c < quantity; c++) {
            // Each removed column is replaced, so displayedColumns keeps visibleColumns entries
            // and columnPositions stays valid.
            displayedColumns.remove(0);
            appendColumn(true);
        }
    }

    private void removeTrailingColumns(int quantity) {
        for (int c = 0; c < quantity; c++) {
            displayedColumns.remove(displayedColumns.size() - 1);
            appendColumn(false);
        }
    }

    /**
     * Copies pixelData column currentFrame to the right end (end true) or the left end. Progress
     * covers 0 to 50: 150 of 300 frames gives 25. After the last column it reports finished and
     * stops.
     */
    private void appendColumn(boolean end) {
        int[] column = new int[rowCount];

        for (int y = 0; y < rowCount; y++) {
            if (pixelData[currentFrame][y] != 0) {
                column[y] = pixelData[currentFrame][y];
            } else {
                column[y] = 0;
            }
        }

        if (end) {
            displayedColumns.add(column);
        } else {
            displayedColumns.add(0, column);
        }

        if (currentFrame < frameCount - 1) {
            currentFrame++;
            listener.onFrameProgress((int) ((float) currentFrame / (float) frameCount * 50f));
        } else {
            currentFrame = 0;
            rendering = false;
            running = false;
            listener.onFinished();
            frameBitmap.recycle();
            stopRendering();
        }

    }

    private void initialize() {
        initPlaceholderPaint();
        initTextPaint();
        pixelData = renderText(settings.getText());

        // A dot fills 95% of half a row height: 480 px and 24 rows gives 480/24/2*0.95 = 9.5,
        // stored as 9.
        radius = (int) (((float) canvasHeight / rowCount) / 2f * 0.95f);

        // The column order is reversed when isScrollLeft() and isMirrored() are equal, both true or
        // both false.
        if (settings.isScrollLeft()) {
            if (settings.isMirrored()) {
                rotatePixelData();
            }
        } else {
            if (!settings.isMirrored()) {
                rotatePixelData();
            }
        }

        loadInitialColumns();
        computeColumnPositions();
        if (settings.isImageBackground()) {
            loadBackgroundColors(context);
        }

    }

    private void initPlaceholderPaint() {
        placeholderPaint = new Paint();
        placeholderPaint.setColor(Color.GRAY);
        placeholderPaint.setTextSize(65);
        placeholderPaint.setAntiAlias(true);
        placeholderPaint.setAlpha(160);
        placeholderPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reverses the order of the first index (columns) and does not turn the image. The returned
     * array also replaces pixelData.
     */
    private int[][] rotatePixelData() {
        int ancho = pixelData[0].length;
        int alto = pixelData.length;
        int[][] rotado = new int[alto][ancho];

        for (int i = 0; i < alto; ++i) {
            for (int j = 0; j < ancho; ++j) {
                rotado[i][j] = pixelData[alto - i - 1][j];
            }
        }

        for (int i = 0; i < alto; ++i) {
            for (int j = 0; j < ancho; ++j) {
                pixelData[i][j] = rotado[i][j];
            }
        }
        pixelData = null;
        pixelData = rotado;
        return rotado;
    }

    private void computeColumnPositions() {
        ArrayList<int[][]> array = new ArrayList<>();

        for (int i = 0; i < displayedColumns.size(); i++) {

            int[] column = displayedColumns.get(i);
            // Positions depend only on the column and row counts, so they are computed once. With
            // 800x480, 40 columns and 24 rows: cell width 20, first x 10; cell height 20, first y
            // 10.
            int cell_height = (int) ((float) canvasHeight / (float) column.length);
            int cell_width = (int) ((float) canvasWidth / (float) displayedColumns
                    .size());
            int x = (int) ((float) cell_width * (float) i + (float) cell_width / 2f);

            int[][] positions = new int[2][column.length];
            for (int altura = 0; altura < column.length; altura++) {
                positions[0][altura] = x;
                positions[1][altura] = (int) (cell_height / 2f + cell_height
                        * altura);
            }
            array.add(positions);
        }
        columnPositions = array;
    }

    private void loadInitialColumns() {
        for (int i = 0; i < visibleColumns; i++) {
            int[] column = new int[rowCount];
            for (int y = 0; y < rowCount; y++) {
                if (pixelData[i][y] != 0) {
                    column[y] = pixelData[i][y];
                } else {
                    column[y] = 0;
                }
            }
            displayedColumns.add(column);
        }
    }

    private void initTextPaint() {

        textPaint = new TextPaint();
        textPaint.setColor(settings.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);

        if (settings.isSmallText()) {
            textPaint.setTextSize(50);
        } else {
            textPaint.setTextSize(80);
        }

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.RED);

        // Any font outside 0 to 6 keeps the default typeface of TextPaint.
        switch (settings.getFont()) {

            case 0:
                textPaint.setTypeface(Typeface.DEFAULT);
                break;

            case 1:
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf"));
                break;

            case 2:
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/digital.ttf"));
                break;

            case 3:
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/enterthegrip.ttf"));
                break;

            case 4:
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Prezident.ttf"));
                break;

            case 5:
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/LCD_Solid.ttf"));
                break;

            case 6:
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Opificio.ttf"));
                break;
        }
    }

    /**
     * Dibuja el texto en un bitmap y lo muestrea en una matriz de columnas por filas
     */
    private int[][] renderText(String text) {

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // fontSize + 66 is 90, the unit for one visible window. With an 800x480 canvas, ratio is
        // 90/480 = 0.1875 and ofs is the text width + 300, so the text is padded by 150 px on each
        // side. With 24 rows, visibleColumns is 24*150/90 = 40.
        float ratio = (fontSize + 66f) / canvasHeight;
        int ofs = (int) (bounds.width() + canvasWidth * 2 * ratio);
        float startX = ofs / 2f;
        float startY = 50f + (float) (bounds.height() - bounds.bottom) / 2f;
        // Moves the baseline up so descenders end by y = 90 in the 100 px bitmap.
        float error = bounds.bottom - (90f - startY);
        if (error > 0) {
            startY -= error;
        }

        frameCount = (int) ((float) rowCount * ((float) ofs / (fontSize + 66f)));
        visibleColumns = (int) ((float) rowCount * (ratio * canvasWidth) / (fontSize + 66f));
        int[][] texto = new int[frameCount][rowCount];
        // The columns span the whole bitmap. The row spacing is truncated: 100/24 gives 4, and 24
        // rows reach 96 px.
        float spacingX = (float) ofs / (float) frameCount;
        int spacingY = (int) (100f / (float) rowCount);
        // The bitmap starts transparent, so unpainted samples read as 0, which drawFrame treats as
        // unlit.
        Bitmap bmp = Bitmap.createBitmap(ofs, 100, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(0);
        canvas.drawText(text, startX, startY, textPaint);
        int x, y;
        for (int i = 0; i < frameCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                x = (int) (spacingX / 2f + spacingX * i);
                y = (int) (spacingY / 2f + spacingY * j);
                texto[i][j] = bmp.getPixel(x, y);
            }
        }
        bmp.recycle();
        return texto;

    }

    /**
     * Samples the image at cell centers on a visibleColumns by rowCount grid. The image comes from
     * the getImageUri() URI if set, else from the image resource. If loading fails, the dots keep
     * the background color.
     */
    private void loadBackgroundColors(Context context) {
        Bitmap bitmap = null;
        colorRows = new ArrayList<>();
        if (settings.getImageUri() != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(),
                        Uri.parse(settings.getImageUri()));

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    settings.getImageRes());
        }

        if (bitmap != null) {
            float cellH = (float) bitmap.getHeight() / (float) rowCount;
            float cellW = (float) bitmap.getWidth() / (float) visibleColumns;
            int x, y;

            for (int i = 0; i < visibleColumns; i++) {
                Integer[] column = new Integer[rowCount];
                for (int altura = 0; altura < rowCount; altura++) {
                    x = (int) (cellW / 2f + cellW * i);
                    y = (int) (cellH / 2f + cellH * altura);
                    column[altura] = bitmap.getPixel(x, y);
                }

                colorRows.add(column);
            }
        } else {
            settings.setImageBackground(false);
        }
    }

    /**
     * Clears the flags so run() exits at its next check, then, called from another thread, joins
     * the thread and retries after an interrupt, so it returns only after the thread has ended.
     */
    public void stopRendering() {
        savedFrames = 0;
        rendering = false;
        running = false;
        boolean retry = Thread.currentThread() != this;
        while (retry) {
            try {
                join();
                retry = false;
            } catch (InterruptedException e) {
                // will retry to kill the thread
            }
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {

        public void onFinished();

        public void onFrameProgress(int progress);
    }

}
