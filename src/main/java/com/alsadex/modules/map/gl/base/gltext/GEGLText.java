/*
 * Turns a string into per-character textured quads whose vertices are written into a caller's
 * FloatBuffer, using glyph regions and cell sizes from a loaded GLText atlas. Each constructor
 * stores its GLText in the static sGLText, so every instance renders with the atlas given last.
 * The caller sizes the buffer from verticesCountForText and then calls fillVBO.
 */
package com.alsadex.modules.map.gl.base.gltext;

import com.alsadex.utils.MathUtils;

import java.nio.FloatBuffer;

public class GEGLText {
    private String mText;

    /**
     * Nine floats per vertex: position xyz, colour rgba and texture uv. At four bytes each, the
     * stride is 36 bytes.
     */
    public static final int fVertexSize = 9;
    public static final int fStrideSize = fVertexSize * 4;

    private float mColorRed;
    private float mColorGreen;
    private float mColorBlue;
    private float mColorAlpha;
    private int mNbChar;

    public static GLText sGLText;

    public GEGLText(GLText glText, String text) {
        this(glText, text, 0f, 0f, 0f, 1f);
    }

    public GEGLText(GLText glText, String text, int color) {
        // Unpacks ARGB. For example, 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255,
        // about 0.502.
        this(glText, text, ((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, ((color >> 0) & 0xFF) / 255f, ((color >> 24) & 0xFF) / 255f);
    }

    public GEGLText(GLText glText, String text, float red, float green, float blue, float alpha) {
        sGLText = glText;
        this.mText = text;
        this.mColorAlpha = alpha;
        this.mColorBlue = blue;
        this.mColorRed = red;
        this.mColorGreen = green;
    }

    /**
     * The buffer needs 36 floats per character remaining. Vertices are transformed by modelM on
     * the CPU, so the output is already in the space that modelM maps to. Null text writes
     * nothing.
     */
    public void fillVBO(FloatBuffer buffer, float[] modelM) {
        if (mText == null) return;

        float chw = sGLText.mCharWidth;
        float chh = sGLText.mCharHeight;
        mNbChar = mText.length();
        TextureRegion[] trs = new TextureRegion[mNbChar];
        int i = 0;
        for (char c : mText.toCharArray())
            trs[i++] = sGLText.getTextureRegion(c);

        float currentW = 0;
        float[] vertice3DCoord = new float[3];
        float[] projected;

        // Each glyph emits (x,0), (x,chh), (x+chw,0) and (x+chw,chh), paired with uv (u1,v1),
        // (u1,v2), (u2,v1) and (u2,v2).
        for (TextureRegion tr : trs) {
            /////////// First Vertex //////////
            vertice3DCoord[0] = currentW;
            vertice3DCoord[1] = 0f;
            vertice3DCoord[2] = 0f;
            projected = MathUtils.matrix4MultiplyAndProjectVector3(modelM, vertice3DCoord);

            buffer.put(projected[0]);
            buffer.put(projected[1]);
            buffer.put(projected[2]);
            buffer.put(mColorRed);
            buffer.put(mColorGreen);
            buffer.put(mColorBlue);
            buffer.put(mColorAlpha);
            buffer.put(tr.u1);
            buffer.put(tr.v1);

            /////////// Second Vertex //////////
            vertice3DCoord[1] = chh;
            projected = MathUtils.matrix4MultiplyAndProjectVector3(modelM, vertice3DCoord);

            buffer.put(projected[0]);
            buffer.put(projected[1]);
            buffer.put(projected[2]);
            buffer.put(mColorRed);
            buffer.put(mColorGreen);
            buffer.put(mColorBlue);
            buffer.put(mColorAlpha);
            buffer.put(tr.u1);
            buffer.put(tr.v2);

            // Monospace advance: every glyph moves the pen by the same width.
            currentW += chw;

            /////////// Third Vertex //////////
            vertice3DCoord[0] = currentW;
            vertice3DCoord[1] = 0f;
            projected = MathUtils.matrix4MultiplyAndProjectVector3(modelM, vertice3DCoord);

            buffer.put(projected[0]);
            buffer.put(projected[1]);
            buffer.put(projected[2]);
            buffer.put(mColorRed);
            buffer.put(mColorGreen);
            buffer.put(mColorBlue);
            buffer.put(mColorAlpha);
            buffer.put(tr.u2);
            buffer.put(tr.v1);

            /////////// Fourth Vertex //////////
            vertice3DCoord[1] = chh;
            projected = MathUtils.matrix4MultiplyAndProjectVector3(modelM, vertice3DCoord);

            buffer.put(projected[0]);
            buffer.put(projected[1]);
            buffer.put(projected[2]);
            buffer.put(mColorRed);
            buffer.put(mColorGreen);
            buffer.put(mColorBlue);
            buffer.put(mColorAlpha);
            buffer.put(tr.u2);
            buffer.put(tr.v2);
        }
    }

    /**
     * Four vertices per character. For example, "abc" gives 12 vertices, or 108 floats at
     * fVertexSize.
     */
    public static int verticesCountForText(String text) {
        return text.length() * 4;
    }
}
