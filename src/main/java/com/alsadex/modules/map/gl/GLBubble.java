/*
 * Builds a text bubble texture once at construction and draws it as a textured quad in screen
 * space, anchored at the screen projection of a 3D point. The constructor shortens each line of
 * text, renders it through an inflated TextView into a bitmap, uploads that bitmap through the
 * texture manager and recycles it. Drawing expects the static startDraw to set GL state before any
 * draw call and stopDraw to clear it afterwards. Independently of drawing, contains hit-tests a
 * screen point against the bubble's rectangle, onClick forwards to the listener, and compareTo
 * orders bubbles by projected depth, then screen y.
 */
package com.alsadex.modules.map.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.StringUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLBubble implements Comparable<GLBubble> {

	/**
	 * Unit quad corners in triangle strip order; draw scales it by the bitmap size, so (0,0)-(1,1)
	 * becomes (0,0)-(width,height).
	 */
	private static final float fIconSpriteVertices[] = {
            0.f, 0.f,
            1.f, 0.f,
            0.f, 1.f,
            1.f, 1.f,
    };
	
	/**
	 * Short texture coordinates are not normalized in GL ES 1.1, so 0 and 1 map to the texture
	 * edges, matching each vertex corner one to one.
	 */
	private static final short fIconSpriteShortTexCoords[] = {
		0, 0,
		1, 0,
		0, 1,
		1, 1
	};


	/**
	 * Static, so both buffers are built once and shared by every bubble.
	 */
	private static FloatBuffer sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
	private static ShortBuffer sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);

    /**
     * Size of the bitmap actually uploaded, used to place and scale the quad in draw.
     */
    private float mBitmapWidth;
	private float mBitmapHeight;
	/**
	 * Size of the rendered TextView before getBottomMiddleBitmapForTexture, used only by contains
	 * for hit testing.
	 */
	private float mBubbleWidth;
	private float mBubbleHeight;

	/**
	 * Stays -1 when no texture was uploaded; draw then skips the bubble.
	 */
	private int mTextureId = -1;

	private float mX = 0;
	private float mY = 0;
	private float mZ = 0;
    private String mText = null;

    private MapGLSurfaceView mSurfaceView;
    private OnBubbleClickListener mOnBubbleClickListener;

    public interface OnBubbleClickListener {
        void onBubbleClick(GLBubble bubble);
    }

    private TextureManager mTextureManager;
	

	public GLBubble(MapGLSurfaceView surfaceView, Context context, final String text, final TextureManager textureManager, final float x, final float y, final float z) {
        mX = x;
		mY = y;
		mZ = z;
        mSurfaceView = surfaceView;
        mTextureManager = textureManager;

        // Each line is ellipsized on its own, then rejoined. deleteCharAt removes the trailing
        // newline; split gives no element for text made only of newlines, leaving the builder empty.
        String[] split = text.split("\n");
        StringBuilder sb = new StringBuilder();

        int maxchar = Application.getInstance().getResources().getInteger(R.integer.map_max_char_bubble);
        for (String str : split) {
            str = StringUtils.ellipsize(str, maxchar);
            sb.append(str).append('\n');
        }
        mText = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
        Bitmap bitmap = generateBubbleForTexture(context);
        mTextureId = mTextureManager.uploadTextureAndReturnId(bitmap);
        // The bitmap is no longer needed once uploaded; only the texture id is kept.
        bitmap.recycle();
	}

	public static void startDraw() {
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

		// Enable the texture state
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

		// Enable state for texture drawing
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);

        GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}

	public void draw() {

		if (mTextureId == -1) 
			return;

		// Project the bubble position to screen coordinates
		float[] vScreenBubble = new float[]{mX, mY, mZ};
		// Projects the world point to screen coordinates, giving x, y and a depth value in index
		// 2.
		float[] outProjection = MathUtils.matrix4MultiplyAndProjectVector3(mSurfaceView.getTempMatrix3dTo2d(), vScreenBubble);

        // Specify which texture to bind
        GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, mTextureId);

		// Save the current matrix
    	GLES11.glPushMatrix();

        // Reset to identity
        GLES11.glLoadIdentity();

        // Places the quad so its bottom middle lands on the projected point, e.g. point (200,300)
        // with a 64x32 bitmap gives an origin of (168,268), and the scaled quad spans to
        // (232,300).
        GLES11.glTranslatef(outProjection[0] - (mBitmapWidth / 2), outProjection[1] -(mBitmapHeight), outProjection[2]);
		GLES11.glScalef(mBitmapWidth, mBitmapHeight, 1.0f);

		// Point to our buffers
        GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, sIconSpriteBuffer);
        GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
		
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

		// Restores the matrix saved before the identity load, so later drawing is unaffected.
		GLES11.glPopMatrix();		
	}

	public static void stopDraw() {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);
	}

	private Bitmap generateBubbleForTexture(Context context) {
		// Generate bitmap from inflating text view

		LayoutInflater inflater = LayoutInflater.from(context);
		TextView tv = (TextView)
                inflater.inflate(R.layout.textview_bubble_top, (ViewGroup)
                        mSurfaceView.getParent(), false);

        tv.setText(mText);
        // Both specs of 0 mean UNSPECIFIED, so the TextView measures to the natural size of its
        // text.
        tv.measure(0, 0);

        Bitmap bitmap = BitmapUtils.getBitmapFromTextView(tv);
        mBubbleWidth = bitmap.getWidth();
        mBubbleHeight = bitmap.getHeight();

        bitmap = BitmapUtils.getBottomMiddleBitmapForTexture(bitmap);

        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();

        return bitmap;
	}

    public void setOnBubbleClickListener(OnBubbleClickListener onBubbleClickListener) {
        mOnBubbleClickListener = onBubbleClickListener;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getZ() {
        return mZ;
    }

    public String getText() {
        return mText;
    }

    public boolean contains(PointF p) {
        float[] outProjection = MathUtils.matrix4MultiplyAndProjectVector3(mSurfaceView.matrix3dTo2d(),
                new float[]{mX, mY, mZ});

        // The hit rectangle is centred horizontally on the projected point and reaches
        // mBubbleHeight above it, e.g. point (200,300) with a 60x30 bubble gives left 170, top
        // 270, right 230, bottom 300.
        RectF rect = new RectF(outProjection[0] - (mBubbleWidth/2), outProjection[1] - mBubbleHeight,
                outProjection[0] + (mBubbleWidth/2), outProjection[1]);

        return rect.contains(p.x, p.y);
    }

    public void onClick() {
        if (mOnBubbleClickListener != null) {
            mOnBubbleClickListener.onBubbleClick(this);
        }
    }

    @Override
    public int compareTo(GLBubble another) {
        float[] outProjection = mSurfaceView.screenVectorFromWorldVector(new float[] { mX, mY, mZ});
        float[] outProjectionTest = mSurfaceView.screenVectorFromWorldVector(new float[] { another.getX(), another.getY(), another.getZ()});

        // Sorts by projected depth first, so a bubble at depth 0.4 comes before one at 0.6; equal
        // depths fall back to screen y, and only identical depth and y return 0.
        float diff = outProjection[2] - outProjectionTest[2];
        if (diff < 0) {
            return -1;
        } else if (diff > 0) {
            return 1;
        } else {
            diff = outProjection[1] - outProjectionTest[1];
            if(diff < 0){
                return -1;
            }else if(diff > 0){
                return 1;
            }else{
                return 0;
            }
        }
    }
}
