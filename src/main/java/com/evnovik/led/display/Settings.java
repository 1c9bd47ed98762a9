/*
 * Carries one display's options as plain fields that Gson reads and writes under the
 * @SerializedName keys, so a JSON key often differs from its field name. copy and clone both make
 * a shallow copy, and it is fully independent because every field is a primitive or a String.
 * getImageRes turns the stored image index into a drawable resource id.
 */
package com.evnovik.led.display;

import com.evnovik.led.R;
import com.google.gson.annotations.SerializedName;

public class Settings implements Cloneable {
    String text;
    // The JSON keys stay those that a passed-on Settings has always had.
    @SerializedName("animated") boolean scrollLeft;
    /**
     * Keys and field names cross over: mirrored is written as loop, while smallText further down
     * is written as mirrored. JSON must therefore be read by key, not by field name.
     */
    @SerializedName("loop") boolean mirrored;
    @SerializedName("flip") boolean blink;
    int color;
    int backgroundColor;
    /**
     * speed is stored under spacing and dotShape under speed. Changing any key changes the JSON
     * this class writes and accepts.
     */
    @SerializedName("spacing") int speed;
    @SerializedName("speed") int dotShape;
    @SerializedName("enabled") boolean imageBackground;
    @SerializedName("name") private String imageUri;
    /**
     * The stored value is the index itself, not a resource id, so JSON keeps the index under
     * iconRes.
     */
    @SerializedName("iconRes") private int imageIndex;
    @SerializedName("mirrored") private boolean smallText;
    @SerializedName("offset") private int font;

    @Override
    public Object clone() {
        // Delegates to copy, so both ways of copying give the same result.
        return this.copy();
    }

    public Settings copy() {
        try {
            // Object.clone succeeds here because the class implements Cloneable. The catch
            // therefore cannot run and only wraps the checked exception in an AssertionError.
            return (Settings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * imageUri is kept apart from imageIndex, and nothing in this class chooses between them.
     */
    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageUri() {
        return imageUri;
    }

    public boolean isImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(boolean imageBackground) {
        this.imageBackground = imageBackground;
    }

    public void setSmallText(boolean smallText) {
        this.smallText = smallText;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isBlink() {
        return blink;
    }

    public void setBlink(boolean blink) {
        this.blink = blink;
    }

    public boolean isScrollLeft() {
        return scrollLeft;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setScrollLeft(boolean scrollLeft) {
        this.scrollLeft = scrollLeft;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getDotShape() {
        return dotShape;
    }

    public void setDotShape(int dotShape) {
        this.dotShape = dotShape;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Takes an index from 0 to 40 into the table in getImageRes, not a drawable id.
     */
    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public int getImageRes() {
        // Each index from 0 to 40 maps to one drawable; for example, 9 gives R.drawable.aai. The
        // order follows the table, not the resource names.
        switch (imageIndex) {
            case 0:
                return R.drawable.aba;
            case 1:
                return R.drawable.ac7;
            case 2:
                return R.drawable.ad3;
            case 3:
                return R.drawable.ad_;
            case 4:
                return R.drawable.adc;
            case 5:
                return R.drawable.adf;
            case 6:
                return R.drawable.adi;
            case 7:
                return R.drawable.adl;
            case 8:
                return R.drawable.ado;
            case 9:
                return R.drawable.aai;
            case 10:
                return R.drawable.aal;
            case 11:
                return R.drawable.aao;
            case 12:
                return R.drawable.aar;
            case 13:
                return R.drawable.aau;
            case 14:
                return R.drawable.aax;
            case 15:
                return R.drawable.ab0;
            case 16:
                return R.drawable.ab3;
            case 17:
                return R.drawable.ab6;
            case 18:
                return R.drawable.ab9;
            case 19:
                return R.drawable.abe;
            case 20:
                return R.drawable.abh;
            case 21:
                return R.drawable.abk;
            case 22:
                return R.drawable.abn;
            case 23:
                return R.drawable.abq;
            case 24:
                return R.drawable.abt;
            case 25:
                return R.drawable.abw;
            case 26:
                return R.drawable.abz;
            case 27:
                return R.drawable.ac2;
            case 28:
                return R.drawable.ac5;
            case 29:
                return R.drawable.aca;
            case 30:
                return R.drawable.acd;
            case 31:
                return R.drawable.acg;
            case 32:
                return R.drawable.acj;
            case 33:
                return R.drawable.acm;
            case 34:
                return R.drawable.acp;
            case 35:
                return R.drawable.acs;
            case 36:
                return R.drawable.acv;
            case 37:
                return R.drawable.acy;
            case 38:
                return R.drawable.ad1;
            case 39:
                return R.drawable.ad7;
            case 40:
                return R.drawable.ad8;
        }
        // Any index outside 0 to 40 falls through to 0, which is never a valid Android resource
        // id.
        return 0;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public boolean isSmallText() {
        return smallText;
    }
}
