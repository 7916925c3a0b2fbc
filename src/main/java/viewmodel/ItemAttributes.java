/*
 * Mutable holder for one item's display settings: label, an int flag value, colour, alpha variants
 * of that colour, line spacing, text scale and weight. The fields are public and are also
 * reachable through plain setters and getters. The four includesFlag checks compare the stored
 * flags by exact equality against a fixed set of ViewFlags constants, not by bit masks. setColor
 * fills the alpha variants only the first time, so the order of setColor and setAlphaLevels
 * decides which array is kept.
 */
package viewmodel;

import app.common.ColorUtil;

public class ItemAttributes
{
    public String label;
    public @ViewFlags
    int flags;
    public int color;
    public int[] alphaLevels;
    public float lineSpacing;
    public float textScale;
    public int weight;

    /**
     * True when flags equals 8 or one of 64, 128, 256, 1024, 2048 or 4096. The test is equality,
     * so a combined value such as 8 | 1 = 9 matches nothing.
     */
    public boolean includesFlag8()
    {
        return this.flags == viewmodel.ViewFlags.FLAG_4096 || this.flags == viewmodel.ViewFlags.FLAG_8 || this.flags == viewmodel.ViewFlags.FLAG_128 ||
                this.flags == viewmodel.ViewFlags.FLAG_64 || this.flags == viewmodel.ViewFlags.FLAG_2048 || this.flags == viewmodel.ViewFlags.FLAG_1024 ||
                this.flags == viewmodel.ViewFlags.FLAG_256;
    }

    /**
     * The four checks overlap. Flags of 256 passes includesFlag8, includesFlag1 and includesFlag2
     * but not includesFlag4, and 4096 passes all four.
     */
    public boolean includesFlag1()
    {
        return this.flags == viewmodel.ViewFlags.FLAG_4096 || this.flags == viewmodel.ViewFlags.FLAG_1 || this.flags == viewmodel.ViewFlags.FLAG_16 ||
                this.flags == viewmodel.ViewFlags.FLAG_128 || this.flags == viewmodel.ViewFlags.FLAG_256 || this.flags == viewmodel.ViewFlags.FLAG_2048 ||
                this.flags == viewmodel.ViewFlags.FLAG_512;
    }


    public boolean includesFlag4()
    {
        return this.flags == viewmodel.ViewFlags.FLAG_4096 || this.flags == viewmodel.ViewFlags.FLAG_4 || this.flags == viewmodel.ViewFlags.FLAG_32 ||
                this.flags == viewmodel.ViewFlags.FLAG_64 || this.flags == viewmodel.ViewFlags.FLAG_1024 ||
                this.flags == viewmodel.ViewFlags.FLAG_512 || this.flags == viewmodel.ViewFlags.FLAG_2048;
    }

    public boolean includesFlag2()
    {
        return this.flags == viewmodel.ViewFlags.FLAG_4096 || this.flags == viewmodel.ViewFlags.FLAG_2 || this.flags == viewmodel.ViewFlags.FLAG_16 ||
                this.flags == viewmodel.ViewFlags.FLAG_32 || this.flags == viewmodel.ViewFlags.FLAG_512 ||
                this.flags == viewmodel.ViewFlags.FLAG_256 || this.flags == viewmodel.ViewFlags.FLAG_1024;
    }

    public int getWeight()
    {
        return weight;
    }

    public int[] getAlphaLevels()
    {
        return this.alphaLevels;
    }

    public float getTextScale()
    {
        return this.textScale;
    }

    public int getFlags()
    {
        return this.flags;
    }

    public String getLabel()
    {
        return this.label;
    }

    public float getLineSpacing()
    {
        return this.lineSpacing;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    public void setColor(int color)
    {
        this.color = color;
        // The levels are derived only while alphaLevels is null. A later setColor changes color
        // but keeps the earlier levels, and levels set beforehand through setAlphaLevels are never
        // replaced.
        if (this.alphaLevels == null)
        {
            // derive opaque, half-transparent and fully transparent variants of the color
            this.alphaLevels = new int[3];
            this.alphaLevels[0] = ColorUtil.applyAlpha(color, 255);
            this.alphaLevels[1] = ColorUtil.applyAlpha(color, 128);
            this.alphaLevels[2] = ColorUtil.applyAlpha(color, 0);
        }
    }

    public void setAlphaLevels(int[] levels)
    {
        // A null argument is ignored, so this setter can never clear the levels. A non-null array
        // is stored as the same reference, not copied.
        if (levels != null)
        {
            this.alphaLevels = levels;
        }
    }

    public void setTextScale(float scale)
    {
        this.textScale = scale;
    }

    @ViewFlags
    public void setFlags(@ViewFlags int flags)
    {
        this.flags = flags;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLineSpacing(float spacing)
    {
        this.lineSpacing = spacing;
    }
}
