package com.alsadex.modules.map.gl.base.gltext;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES11;
import android.opengl.GLUtils;
import android.util.SparseIntArray;

/**
 * Builds a monospace glyph atlas in one texture and gives each glyph's UV region.
 */
public class GLText {

    // --- Constants ---

    public static final int FONT_SIZE_MIN = 6;
    public static final int FONT_SIZE_MAX = 512;
    public float mCharWidth;
    public float mCharHeight;

    // --- Members ---

    /** Asset manager passed at construction. */
    AssetManager assets;
    /** Texture region of each character of mAlphabet, by index. */
    TextureRegion[] charRgn;

    /** Padding of characters in the texture (pixels). */
    int fontPadX, fontPadY;
    /** Height of font in texture. */
    float fontHeight;
    /** Ascent (height above baseline). */
    float fontAscent;
    /** Descent (height below baseline). */
    float fontDescent;
    /** Handle to the allocated OpenGL ES texture. */
    public int textureId;
    /** Width and height of the texture. */
    int textureSize;
    /** Width of the space character. */
    float charWidth;
    /** Height of a character (constant). */
    float charHeight;
    /** Width of the cell for each character in the texture */
    int cellWidth, cellHeight;
    /** Number of rows and columns in the texture */
    int rowCnt, colCnt;
    /** Scale for text rendering. Used to decouple rendering size from texture size. */
    float scaleX, scaleY;
    /** Additional spacing (unscaled) between characters. */
    float spaceX;

    /** List of characters used. */
    private char[] mAlphabet;
    /** Map of each character to its index in mAlphabet. */
    private SparseIntArray mAlphabetMap;
    /** Texture region covering the whole texture. */
    TextureRegion textureRgn;

    // --- Constructor ---

    /**
     * Create the GLText instance and initialize some members.
     */
    public GLText(AssetManager assets) {
        StringBuilder sbAlphabet = new StringBuilder();
        // The space must stay first. load() measures mAlphabet[0] as the width of every glyph, and
        // getTextureRegion falls back to index 0 for unknown characters.
        sbAlphabet.append(" qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890`~!@#$%^&*()-_=+][{}\\|;:'\"/?,.<>\u2026");
        // French characters
        sbAlphabet.append("àâéèêëçôÀÂÉÈÊËÇÔ");
        // Spanish characters
        sbAlphabet.append("¿¡áíóúñÁÍÓÚÑ");
        // German characters
        sbAlphabet.append("äöÄÖß");
        // Polish
        sbAlphabet.append("ćńśźąężłŃŚŹĄĘŻŁ");
        mAlphabet = sbAlphabet.toString().toCharArray();
        // Keys are char code points. A repeated character would map to its last index.
        mAlphabetMap = new SparseIntArray(mAlphabet.length);

        int i = 0;
        for (char c : mAlphabet) {
            mAlphabetMap.put(c, i++);
        }

        this.assets = assets;
        charRgn = new TextureRegion[mAlphabet.length];
        fontPadX = 0;
        fontPadY = 0;
        fontHeight = 0.0f;
        fontAscent = 0.0f;
        fontDescent = 0.0f;
        textureId = -1;
        textureSize = 0;
        charWidth = 0.0f;
        charHeight = 0.0f;
        cellWidth = 0;
        cellHeight = 0;
        rowCnt = 0;
        colCnt = 0;
        scaleX = 1.0f; // Default scale = 1 (unscaled)
        scaleY = 1.0f; // Default scale = 1 (unscaled)
        spaceX = 0.0f;
    }

    // --- Loading Methods ---

    /**
     * Render the alphabet with the monospace typeface at the given size into a
     * bitmap atlas and upload it as an OpenGL ES texture. Returns false if the
     * resulting cell size is out of the supported range.
     */
    public boolean load(String file, int height, int sX, int sY) {
        // Must run on the render thread. height is the text size in pixels. sX and sY are the
        // padding on each side of a cell.
        fontPadX = sX;
        fontPadY = sY;

        // setup requested font size
        int size = height;

        // get font
        Typeface tf = Typeface.MONOSPACE;
        // setup paint instance for drawing onto the input bitmap
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor(0xffffffff);
        paint.setTypeface(tf);
        // get font metrics
        Paint.FontMetrics fm = paint.getFontMetrics();
        fontHeight = (float) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top)); // Actual
        // font
        // height
        fontAscent = (float) Math.ceil(Math.abs(fm.ascent));
        fontDescent = (float) Math.ceil(Math.abs(fm.descent));
        // monospace font: the width of the first character is used for all characters
        char[] s = new char[2];
        float[] w = new float[2];

        // The width of one character stands for all of them.
        s[0] = mAlphabet[0];
        paint.getTextWidths(s, 0, 1, w);
        charWidth = w[0];

        // set character height to font height
        charHeight = fontHeight;
        // find the maximum size, validate, and setup cell sizes
        cellWidth = (int) charWidth + (2 * fontPadX);
        cellHeight = (int) charHeight + (2 * fontPadY);
        int maxSize = cellWidth > cellHeight ? cellWidth : cellHeight;
        if (maxSize < FONT_SIZE_MIN || maxSize > FONT_SIZE_MAX) {
            return false;
        }
        // set texture size based on max font size (width or height)
        if (maxSize <= 24)
            textureSize = 256;
        else if (maxSize <= 40)
            textureSize = 512;
        else if (maxSize <= 80)
            textureSize = 1024;
        else
            textureSize = 2048;

        // create an empty bitmap
        Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(0x00000000);
        // render each of the characters to the canvas (ie. build the font map)
        float x = fontPadX;

        // For example, a 256 texture with 16-pixel cells gives 16 columns.
        colCnt = textureSize / cellWidth;
        rowCnt = (int) Math.ceil((float) mAlphabet.length / colCnt);

        // Places the baseline so the descent and bottom padding fit inside the cell.
        float y = (cellHeight - 1) - fontDescent - fontPadY;
        char[] lChar = new char[1];
        for (char c : mAlphabet) {
            lChar[0] = c;
            canvas.drawText(lChar, 0, 1, x, y, paint);
            x += cellWidth;
            // Wraps to the next row when another cell would pass the right edge.
            if ((x + cellWidth - fontPadX) > textureSize) {
                x = fontPadX;
                y += cellHeight;
            }
        }
        canvas.drawText(lChar, 0, 1, x, y, paint);
        int textures[] = new int[1];
        GLES11.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES11.GL_TRUE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels now live in the GL texture, so the bitmap can be freed.
        bitmap.recycle();
        // setup the array of character texture regions
        x = 0;           // Initialize X
        y = 0;           // Initialize Y
        // Must use the same grid and wrap rule as the drawing loop above. x here is the drawing x
        // minus fontPadX, so both wrap at the same cell. Each region is one pixel short of its
        // cell in each direction.
        for (int c = 0; c < mAlphabet.length; c++) {
            charRgn[c] = new TextureRegion(textureSize, textureSize, x, y,
                    cellWidth - 1, cellHeight - 1);
            x += cellWidth;
            if ((x + cellWidth) > textureSize) {
                x = 0;
                y += cellHeight;
            }
        }
        textureRgn = new TextureRegion(textureSize, textureSize, 0, 0,
                textureSize, textureSize);

        // Cached after scaling for GEGLText.fillVBO.
        mCharWidth = getCharWidth(' ');
        mCharHeight = getCharHeight();

        // return success
        return true;
    }

    public TextureRegion getTextureRegion(char c) {
        // Characters not in the alphabet get index 0, the space.
        int charIndex = mAlphabetMap.get(c, 0);
        return charRgn[charIndex];
    }

    // --- Metric Methods ---
    private float getCharWidth(char chr) {
        return charWidth * scaleX;
    }

    private float getCharHeight() {
        return charHeight * scaleY;
    }
    @SuppressWarnings("unused")
    private float getAscent() {
        return fontAscent * scaleY;
    }
    @SuppressWarnings("unused")
    private float getDescent() {
        return fontDescent * scaleY;
    }
    @SuppressWarnings("unused")
    private float getHeight() {
        return fontHeight * scaleY;
    }

}
