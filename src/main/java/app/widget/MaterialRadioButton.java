/*
 * A radio button that can tint its button from theme colors. The constructor reads a tint and the
 * useMaterialThemeColors flag from its attributes. onAttachedToWindow applies the theme tint only
 * when the flag is set and no tint list is present, and setUseMaterialThemeColors turns it on or
 * off later. getMaterialThemeColorsTintList builds the theme tint once and caches it in tintList.
 */
package app.widget;

import a7.b_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.u;

import hu.RalraNex.R;

import ui.sheet.p;

import app.font.c_2;

import t.d;

import y4.a_2;

public class MaterialRadioButton extends u
{

    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A tint set from the layout or from code takes precedence, since the theme tint is
        // applied only when getButtonTintList is null.
        if (useMaterialThemeColors && getButtonTintList() == null)
        {
            setUseMaterialThemeColors(true);
        }
    }

    public MaterialRadioButton(Context context, AttributeSet attributeset)
    {
        super(a_2.a(context, attributeset, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attributeset, R.attr.radioButtonStyle);
        Context context1 = getContext();
        TypedArray typedarray = p.d(context1, attributeset, b_2.L, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Attribute index 0 is optional; when it is absent, no tint is set here.
        if (typedarray.hasValue(0))
        {
            setButtonTintList(c_2.a(context1, typedarray, 0));
        }
        useMaterialThemeColors = typedarray.getBoolean(1, false);
        // The TypedArray is recycled after both reads and must not be used afterwards.
        typedarray.recycle();
    }

    public void setUseMaterialThemeColors(boolean flag)
    {
        useMaterialThemeColors = flag;
        ColorStateList colorstatelist;
        if (flag)
        {
            colorstatelist = getMaterialThemeColorsTintList();
        } else
        {
            // Turning the flag off sets the tint list to null instead of restoring an earlier one.
            colorstatelist = null;
        }
        setButtonTintList(colorstatelist);
    }

    private ColorStateList getMaterialThemeColorsTintList()
    {
        if (tintList == null)
        {
            int i = d.D(this, R.attr.colorControlActivated);
            int j = d.D(this, R.attr.colorOnSurface);
            int k = d.D(this, R.attr.colorSurface);
            // Each entry in ai pairs with the TINT_STATES row of the same index. ColorStateList
            // uses the first row whose states all match, so the rows and colors must stay in the
            // same order.
            int ai[] = new int[TINT_STATES.length];
            ai[0] = d.G(k, i, 1.0F);
            ai[1] = d.G(k, j, 0.54F);
            ai[2] = d.G(k, j, 0.38F);
            ai[3] = d.G(k, j, 0.38F);
            tintList = new ColorStateList(TINT_STATES, ai);
        }
        return tintList;
    }

    public static final int TINT_STATES[][] = {
        new int[] {
            0x101009e, 0x10100a0
        }, new int[] {
            0x101009e, -16842912
        }, new int[] {
            -16842910, 0x10100a0
        }, new int[] {
            -16842910, -16842912
        }
    };
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

}
