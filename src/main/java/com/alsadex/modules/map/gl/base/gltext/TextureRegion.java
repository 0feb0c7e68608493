package com.alsadex.modules.map.gl.base.gltext;

/**
 * UV rectangle of a sub-image, normalized to 0..1 of the texture.
 */
class TextureRegion {

    public float u1, v1;				// Top/Left U,V Coordinates
    public float u2, v2;				// Bottom/Right U,V Coordinates

    /**
     * Create a new texture region from the pixel coordinates of its region in
     * the original texture.
     *
     * @param texWidth Width of the source texture (pixels).
     * @param texHeight Height of the source texture (pixels).
     * @param x Left coordinate of the region (pixels).
     * @param y Top coordinate of the region (pixels).
     * @param width Width of the region (pixels).
     * @param height Height of the region (pixels).
     */
    public TextureRegion(float texWidth, float texHeight, float x, float y,
                         float width, float height) {
        // For example, with texWidth 256, x 32 and width 15: u1 = 0.125 and u2 ≈ 0.184.
        u1 = x / texWidth;                  // Calculate U1 Coordinate
        v1 = y / texHeight;                 // Calculate V1 Coordinate
        u2 = u1 + (width / texWidth);       // Calculate U2 Coordinate
        v2 = v1 + (height / texHeight);     // Calculate V2 Coordinate
    }
}
