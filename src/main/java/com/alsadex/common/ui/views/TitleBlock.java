/*
 * Wraps an inflated title layout whose inner block holds four text lines, an icon and a star
 * toggle, and keeps that block hidden until content arrives. Each text setter hides its own line
 * when the text is null or empty but always reveals the block, and a non-null drawable reveals it
 * too. setData fills the icon and all four lines from a ModuleProvider, so it always reveals the
 * block. setDesign applies the provider's text color to the lines and the star, and its background
 * color to the block.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;

public class TitleBlock extends LinearLayout{

    private LinearLayout mLinearLayoutGlobal;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;
    
    private ImageView mImageView;
    private FlipImageView mCheckBoxStar;

    private LayoutInflater mInflater;
    
    /**
     * Read from index 0 of the TitleBlock styleable, false when unset. It must be set before init,
     * which uses it to show or remove the star.
     */
    private boolean mIsStarEnabled;

    public TitleBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBlock);
        mIsStarEnabled = a.getBoolean(0, false);

        init(context);
    }

    public TitleBlock(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBlock);
        mIsStarEnabled = a.getBoolean(0, false);

        init(context);

    }

    public TitleBlock(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without a root means the layout's own root layout params are not applied; the
        // result is then added as this view's child.
        ViewGroup inflatedWidget = (ViewGroup) mInflater.inflate(R.layout.widget_titleblock, null);

        mLinearLayoutGlobal = (LinearLayout) inflatedWidget.findViewById(R.id.textBlockView);
        
        addView(inflatedWidget);

        mTextView1 = (TextView) mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert1);
        mTextView2 = (TextView) mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert2);
        mTextView3 = (TextView) mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert3);
        mTextView4 = (TextView) mLinearLayoutGlobal.findViewById(R.id.textView_widget_insert4);
        
        mImageView = (ImageView) mLinearLayoutGlobal.findViewById(R.id.imageView_widget_insert);

        mCheckBoxStar = (FlipImageView) mLinearLayoutGlobal.findViewById(R.id.checkBox_star);
        mCheckBoxStar.setVisibility(mIsStarEnabled ? VISIBLE : GONE);

        mLinearLayoutGlobal.setVisibility(LinearLayout.GONE);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayoutGlobal.setLayoutParams(lp);
    }

    public void setTextView1(String text) {
        
    	mTextView1.setText(text);

        // An empty string is treated like null, and the line is removed from the layout rather
        // than shown blank.
        if (text != null && text.length() > 0) 
            mTextView1.setVisibility(TextView.VISIBLE);
        else          
            mTextView1.setVisibility(TextView.GONE);
        
        // The block is shown even when this line was just hidden, so a call with null still makes
        // the block visible, possibly with no visible line.
        mLinearLayoutGlobal.setVisibility(LinearLayout.VISIBLE);
    }

    public void setTextView2(String text) {
        mTextView2.setText(text);

        if (text != null && text.length() > 0) 
        	mTextView2.setVisibility(TextView.VISIBLE);
        else           
        	mTextView2.setVisibility(TextView.GONE);
        
        mLinearLayoutGlobal.setVisibility(LinearLayout.VISIBLE);
    }

    public void setTextView3(String text) {
        mTextView3.setText(text);

        if (text != null && text.length() > 0)
        	mTextView3.setVisibility(TextView.VISIBLE);
        else          
        	mTextView3.setVisibility(TextView.GONE);
        
        mLinearLayoutGlobal.setVisibility(LinearLayout.VISIBLE);
    }

    public void setTextView4(String text) {
        mTextView4.setText(text);

        if (text != null && text.length() > 0)
        	mTextView4.setVisibility(TextView.VISIBLE);
        else          
        	mTextView4.setVisibility(TextView.GONE);
        
        mLinearLayoutGlobal.setVisibility(LinearLayout.VISIBLE);
    }

    public void setDrawable(Drawable drawable) {
        // A null drawable removes only the icon and leaves the block's visibility as it was.
        if (drawable != null) {
            mImageView.setImageDrawable(drawable);
            mImageView.setVisibility(ImageView.VISIBLE);
            mLinearLayoutGlobal.setVisibility(LinearLayout.VISIBLE);
        } else
            mImageView.setVisibility(ImageView.GONE);
    }
    
    public void setDrawable(ModuleDesignProvider moduleDesignProvider, String url){
    	// Loading goes through the design provider and, unlike the other setDrawable, changes no
    	// visibility.
    	moduleDesignProvider.setViewDrawable(mImageView, url, ImageRessourceProvider.ResType.Icon);
    }
    
    public void setData(ModuleProvider moduleProvider) {

    	// The provider sets the icon itself, and the four text setters that follow make the block
    	// visible even if every text is empty.
    	moduleProvider.setTitleBlockDrawable(mImageView);
    	
    	setTextView1(moduleProvider.getTitleBlockTextView1());
    	setTextView2(moduleProvider.getTitleBlockTextView2());
    	setTextView3(moduleProvider.getTitleBlockTextView3());
    	setTextView4(moduleProvider.getTitleBlockTextView4());
    }
    
    public void setDesign(ModuleDesignProvider moduleDesignProvider) {
        int colorTxt = moduleDesignProvider.getTitleBlockTxtColor();
     
        mTextView1.setTextColor(colorTxt);
        mTextView2.setTextColor(colorTxt);
        mTextView3.setTextColor(colorTxt);
        mTextView4.setTextColor(colorTxt);
        
        mLinearLayoutGlobal.setBackgroundColor(moduleDesignProvider.getTitleBlockBgColor());           
        // The star is tinted with the same color as the text lines.
        mCheckBoxStar.setColorFilter(colorTxt);
    }
    
    @SuppressWarnings("deprecation")
    public void setStarChecked(boolean isChecked) {
        // Only the checked state is forwarded. The star's visibility, fixed at construction, is
        // not touched, so a hidden star stays hidden.
        mCheckBoxStar.setFlipped(isChecked, false);
    }
}
