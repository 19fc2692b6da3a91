/*
 * Sets a TextView's typeface from a font file in the app's assets, named by the fontName XML
 * attribute. The two constructors that receive attributes run init. The context-only constructor
 * skips it and keeps the default typeface.
 */
package com.pelrorex.livecricket.livegtv.utils.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelrorex.livecricket.livegtv.R

class MyTextView : AppCompatTextView {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init(attrs)
    }

    constructor(context: Context?) : super(context!!)

    private fun init(attrs: AttributeSet?) {
        try {
            // Views built in code pass no attributes, so they keep the default typeface.
            if (attrs == null) return
            val ctx = context
            val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.MyTextView)
            // The font file name under assets/fonts
            val fontName = typedArray.getString(R.styleable.MyTextView_fontName)
            typeface =
                if (fontName != null) Typeface.createFromAsset(ctx.assets, "fonts/$fontName") else Typeface.createFromAsset(
                    ctx.assets,
                    "fonts/Poppins-Light.ttf"
                )
            typedArray.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
