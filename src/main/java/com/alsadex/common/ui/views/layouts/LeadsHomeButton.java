/*
 * A TextView that draws an optional icon, taken from the first LeadsHomeButton styleable
 * attribute, centered above its text. The icon is tinted with the color given to setTextColor.
 * Each draw records the canvas size and rescales the icon to half of the canvas's shorter side. It
 * then centers the icon, shifted up by half the text size. The first draw with an icon also sets
 * the bottom padding once. textSize stays 0 until setTextColor is called.
 */
package com.alsadex.common.ui.views.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.R;

public class LeadsHomeButton extends TextView {

    private int mColor;
        /**
         * The canvas size from the last draw, which resizedImage reads to size the icon.
         */
        int canvasheight =0;
        int canvaswidth=0;
        /**
         * Set after the first draw with an icon, so the bottom padding is only set once.
         */
        boolean paddingSet = false;
        int textSize =0; 
    private Drawable mIcon;

    public LeadsHomeButton(Context context) {
        this(context, null);
    }

    public LeadsHomeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeadsHomeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mColor = getCurrentTextColor();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeadsHomeButton, defStyle, 0);
            mIcon = a.getDrawable(0);
            a.recycle();
        }
    }
    

        
    @SuppressLint("DrawAllocation") 
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mIcon!=null){
            canvaswidth = canvas.getWidth();
            canvasheight = canvas.getHeight();
            // The resized drawable replaces mIcon, so later draws rescale from it. Its size
            // depends only on the canvas size and the aspect ratio.
            mIcon = resizedImage(mIcon, 0.5f);
        
            mIcon.mutate().setColorFilter(mColor, PorterDuff.Mode.MULTIPLY);
       
        int iconheight = mIcon.getIntrinsicHeight();
        int iconwidth = mIcon.getIntrinsicWidth();
        // Center the icon, shifted up to leave room for the text
        mIcon.setBounds((canvaswidth - iconwidth) / 2,(canvasheight - iconheight - textSize) / 2, (canvaswidth + iconwidth) / 2,(canvasheight + iconheight - textSize) / 2);
        
       
        
        mIcon.draw(canvas);    
        if(!paddingSet){
        // With the same numbers, the bottom padding is (100 - 50 - 20) / 4 = 7 pixels.
        setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),(canvasheight - mIcon.getIntrinsicHeight()- textSize)/4);
       
        paddingSet = true;
        }
        }
        
    }
    
    /**
     * Multiplies both intrinsic dimensions by the factor, rounded. A null or non-bitmap drawable
     * is returned unchanged.
     */
    public Drawable scaleImage (Drawable image, float scaleFactor ) {
        
        if (image !=null && image instanceof BitmapDrawable){
            Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
            int sizeX = Math.round(image.getIntrinsicWidth()*scaleFactor);
            int sizeY = Math.round(image.getIntrinsicHeight()*scaleFactor);
            Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, sizeX, sizeY, false );
            image = new BitmapDrawable(getResources(), bitmapResized);
        }
        
        return image; 
    }
    /**
     * Scales the bitmap so its side along the canvas's shorter dimension equals that dimension
     * times the factor, keeping the aspect ratio, truncated to int. A 100-wide, 200-high canvas at
     * 0.5 gives width 50 and height 50 times the ratio. A 200x100 canvas gives height 50 and width
     * 50 divided by the ratio.
     */
    public Drawable resizedImage (Drawable image, float scaleFactor ) {
        
        if (image !=null && image instanceof BitmapDrawable){
            
            float ratio = (float)image.getIntrinsicHeight()/(float)image.getIntrinsicWidth();
           
            Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
            int sizeX=0;
            int sizeY =0;
            if(canvasheight > canvaswidth){
            sizeX = (int)((float)canvaswidth*scaleFactor);
            sizeY = (int)((float)sizeX*ratio);
            }else{
             sizeY = (int)((float)canvasheight*scaleFactor);  
             sizeX = (int)((float)sizeY/ratio);
                
            }
            Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, sizeX, sizeY, false );
            image = new BitmapDrawable(getResources(), bitmapResized);
        }
        
        return image; 
    }
    
    
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        setColorFilter(color);
        // The icon's vertical offset and the padding use this dimension, so they leave no room for
        // text until this method runs.
        textSize =(int)getResources().getDimension(R.dimen.homebutton_textsize);
      
       
    }

    
    /**
     * Stores the tint color and invalidates, so the next onDraw tints the icon with it.
     */
    public void setColorFilter(int colorFilter) {
        
         mColor= colorFilter; 
            
            invalidate();
    }
    
   
}
