/*
 * Static helpers that draw menu buttons, panels, highlights and overlays through Game2.batch and
 * Assets.compactFont, squashing geometry by Game2.scaleX and Game2.scaleY, plus utilities for
 * random numbers, formatting, memory size, rounding, bit counting and a thread signal.
 * loadAtlasRegions must run before the button and panel methods, because they draw with the static
 * regions and nine-patches it fills in. The drawing methods share the static glyphLayout,
 * textBuilder and vertexBuffer and overwrite them on every call. Methods that set the batch colour
 * or the font's colour and scale leave them changed, so later drawing must set its own. The
 * Rectangle helpers change the rectangle passed in rather than returning a new one.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

import java.io.RandomAccessFile;
import java.util.Formatter;

public final class UiRenderer 
{
    /**
     * One generator shared by randomFloat, randomInt and randomWeightedIndex.
     */
    public static RandomXS128 random = new RandomXS128();
    /**
     * Reused to measure the height of a single glyph before text is placed vertically; each
     * measurement replaces the previous one.
     */
    public static GlyphLayout glyphLayout = new GlyphLayout();
    /**
     * Used only by drawTitledPanelAt, which empties it after each draw.
     */
    public static StringBuilder textBuilder = new StringBuilder();
    public static StringBuilder formatBuffer = new StringBuilder();
    /**
     * Writes into formatBuffer, so text from format calls collects there; nothing in this class
     * clears it.
     */
    public static Formatter formatter;
    static 
    {
        formatter = new Formatter(formatBuffer);
    }
    /**
     * These stay null until loadAtlasRegions runs, and the draw methods that use them fail with a
     * null dereference before then.
     */
    public static TextureAtlas.AtlasRegion menuButtonRegion = null;
    public static TextureAtlas.AtlasRegion warningIconRegion = null;
    public static TextureAtlas.AtlasRegion radialGradientRegion = null;
    public static TextureAtlas.AtlasRegion moneyRegion = null;
    public static NinePatch whiteQuadPatch = null;
    public static NinePatch roundedButtonPatch = null;
    public static NinePatch buttonPatch = null;
    
    public static void loadAtlasRegions()
    {
        // whiteQuadPatch doubles as the loaded flag, so repeated calls do nothing until
        // releaseAtlasRegions sets it back to null.
        if (whiteQuadPatch == null)
        {
            menuButtonRegion = Assets.menuAtlas.findRegion("menu-btn");
            warningIconRegion = Assets.menuAtlas.findRegion("warning-icon");
            radialGradientRegion = Assets.menuAtlas.findRegion("radial-gradient-down3");
            moneyRegion = Assets.menuAtlas.findRegion("money");
            whiteQuadPatch = Assets.menuAtlas.createPatch("white-quad");
            roundedButtonPatch = Assets.menuAtlas.createPatch("btn-rounded-1");
            buttonPatch = Assets.menuAtlas.createPatch("btn3");
        }
    }
    
    public static void releaseAtlasRegions()
    {
        // Clearing whiteQuadPatch makes the next loadAtlasRegions look up all seven assets again;
        // radialGradientRegion and moneyRegion keep their values in the meantime.
        menuButtonRegion = null;
        warningIconRegion = null;
        whiteQuadPatch = null;
        roundedButtonPatch = null;
        buttonPatch = null;
    }
    
    /**
     * Returns the number from the first line of /proc/meminfo divided by 1024, read as whole
     * megabytes. Example: "MemTotal:  3882540 kB" is cut at " kB", the last space-separated part
     * "3882540" is parsed, and integer division gives 3791. Where the file cannot be read or
     * parsed, for example off Linux, the stack trace is printed and 0 is returned.
     */
    public static synchronized int getMemoryUsageTotal()
    {
        long total = 0;
        try
        {
            RandomAccessFile file = new RandomAccessFile("/proc/meminfo", "r");
            String line = file.readLine();
            file.close();
            line = line.split(" kB")[0];
            String[] parts = line.split(" ");
            total = Long.parseLong(parts[parts.length - 1]);
            // total is a long, so the division truncates before Math.round ever sees the value.
            total = Math.round(total / 1024);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return (int) total;
    }
    
    /**
     * Returns the shared formatter after appending to formatBuffer. If the pattern and arguments
     * throw, for example on a mismatched conversion, a single "-" is appended in their place, so
     * callers still get a printable result.
     */
    public static Formatter format(String format, Object... args)
    {
        try 
        {
            Formatter result = formatter.format(format, args);
            return result;
        }
        catch (Exception ex)
        {
            return formatter.format("-");
        }
    }
    
    /**
     * Uniform between min (inclusive) and max (exclusive). With allowNegative the sign is flipped
     * on a coin toss, so min 2 and max 5 give a value in [2, 5) or (-5, -2].
     */
    public static float randomFloat(float min, float max, boolean allowNegative)
    {
        float value = min + (max - min) * random.nextFloat();
        if (allowNegative)
        {
            value *= random.nextBoolean() ? 1 : -1;
        }
        return value;
    }
    
    /**
     * Both ends are inclusive because the bound is max - min + 1; min 3 and max 5 give 3, 4 or 5.
     * The bound must be positive, so max must be at least min.
     */
    public static int randomInt(int min, int max, boolean allowNegative)
    {
        int value = min + random.nextInt(max - min + 1);
        if (allowNegative)
        {
            value *= random.nextBoolean() ? 1 : -1;
        }
        return value;
    }
    
    /**
     * Picks an index with probability proportional to its weight by subtracting weights from a
     * uniform draw over their total. Example: weights {1, 3} give a total of 4; a draw of 2.5
     * becomes 1.5 after index 0 and -1.5 after index 1, so 1 is returned. An empty array returns
     * -1. Because the test is <= 0, a draw of exactly 0 returns index 0 even when its weight is 0.
     */
    public static int randomWeightedIndex(float[] weights)
    {
        float total = 0;
        for (int i = 0; i < weights.length; i++)
        {
            total += weights[i];
        }
        float value = total * random.nextFloat();
        for (int i = 0; i < weights.length; i++)
        {
            value -= weights[i];
            if (value <= 0)
            {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Rounds to two decimal places with Math.round: 3.14159 becomes 314.159, then 314, then 3.14.
     */
    public static double roundDecimals(double value)
    {
        value = Math.round(value * 100);
        value = value / 100;
        return value;
    }
    
    /**
     * The drawn width is fixed at 128 whatever the region's size, and the origin is its centre
     * (64, height / 2), so the angle rotates the quad about its middle.
     */
    public static void drawRegionRotated(TextureRegion region, float x, float y, float height, float angle)
    {
        int srcX = region.getRegionX();
        int srcY = region.getRegionY();
        int srcWidth = region.getRegionWidth();
        int srcHeight = region.getRegionHeight();
        drawTextureRotated(region.getTexture(), x, y, 64f, 0.5f * height, 128f, height, 1, 1, angle, srcX, srcY, srcWidth, srcHeight, false, false);
    }
    
    /**
     * Rotation and scaling both act about the centre of the width by height box.
     */
    public static void drawRegionScaled(TextureRegion region, float x, float y, float width, float height, float scaleX, float scaleY, float angle)
    {
        int srcX = region.getRegionX();
        int srcY = region.getRegionY();
        int srcWidth = region.getRegionWidth();
        int srcHeight = region.getRegionHeight();
        drawTextureRotated(region.getTexture(), x, y, 0.5f * width, 0.5f * height, width, height, scaleX, scaleY, angle, srcX, srcY, srcWidth, srcHeight, false, false);
    }
    
    public static float getScaleX()
    {
        return Game2.scaleX;
    }

    public static float getScaleY()
    {
        return Game2.scaleY;
    }
    
    /**
     * Returns max(scaleY, 1), so this factor never shrinks anything.
     */
    public static float getScaleYAtLeastOne()
    {
        if (Game2.scaleY > 1)
        {
            return Game2.scaleY;
        }
        return 1;
    }
    
    /**
     * Returns min(scaleX, 1), so it can shrink but never enlarge.
     */
    public static float getScaleXAtMostOne()
    {
        if (Game2.scaleX < 1)
        {
            return Game2.scaleX;
        }
        return 1;
    }

    /**
     * Returns min(scaleY, 1); the buttons, title bar and warning icon use it so that their text
     * and bars shrink on short screens but never grow.
     */
    public static float getScaleYAtMostOne()
    {
        if (Game2.scaleY < 1)
        {
            return Game2.scaleY;
        }
        return 1;
    }

    public static void drawRegion(TextureRegion region, float x, float y, float width, float height)
    {
        drawTextureScaled(region.getTexture(), x, y, width, height, region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight());
    }

    /**
     * When scaleY is not 1 the height is scaled about the vertical centre and the width is left
     * alone. Example: y 100, height 50, scaleY 0.8 gives midY 25, y 100 + 25 - 20 = 105 and height
     * 40, so the quad spans 105 to 145 and keeps its centre at 125.
     */
    public static void drawTextureScaled(Texture texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight)
    {
        if (Game2.scaleY != 1)
        {
            float midY = 0.5f * height;
            y = y + midY - midY * Game2.scaleY;
            Game2.batch.draw(texture, x, y, width, height * Game2.scaleY, srcX, srcY, srcWidth, srcHeight, false, false);
        }
        else
        {
            Game2.batch.draw(texture, x, y, width, height, srcX, srcY, srcWidth, srcHeight, false, false);
        }
    }

    /**
     * When scaleY is 1 this hands off to the batch's own rotated draw. Otherwise it builds the
     * four corners itself, rotated and scaled the same way, then squashes every corner's y toward
     * their mean. The squash is applied after rotation, in screen space, so a rotated quad comes
     * out sheared rather than as a smaller rotated rectangle.
     */
    public static void drawTextureRotated(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float angle, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY)
    {
        if (Game2.scaleY != 1)
        {
            // code based on SpriteBatch.draw
            float worldOriginX = x + originX;
            // Corner offsets below are relative to this world-space origin; they are added back
            // once rotation is done.
            float worldOriginY = y + originY;
            float fx = -originX;
            float fy = -originY;
            float fx2 = width - originX;
            float fy2 = height - originY;
            // Scale
            if (scaleX != 1 || scaleY != 1)
            {
                fx *= scaleX;
                fy *= scaleY;
                fx2 *= scaleX;
                fy2 *= scaleY;
            }
            // Rotate
            final float p1x;
            final float p1y;
            final float p2x;
            final float p2y;
            final float p3x;
            final float p3y;
            final float p4x;
            final float p4y;
            if (angle != 0)
            {
                final float cos = MathUtils.cosDeg(angle);
                final float sin = MathUtils.sinDeg(angle);
                final float t1 = cos * fx - sin * fy;
                float t2 = cos * fy + sin * fx;
                final float t3 = cos * fx - sin * fy2;
                final float t4 = sin * fx + cos * fy2;
                final float t5 = cos * fx2 - sin * fy2;
                final float t6 = sin * fx2 + cos * fy2;
                // The fourth corner of a rectangle equals p1 + (p3 - p2), which saves two more
                // multiplications.
                final float t7 = t5 - t3 + t1;
                final float t8 = t6 - (t4 - t2);
                p1x = t1;
                p1y = t2;
                p2x = t3;
                p2y = t4;
                p3x = t5;
                p3y = t6;
                p4x = t7;
                p4y = t8;
            }
            else
            {
                // With no rotation the corners run bottom-left, top-left, top-right, bottom-right,
                // the same order as the rotated case.
                p1x = fx;
                p1y = fy;
                p2x = fx;
                p2y = fy2;
                p3x = fx2;
                p3y = fy2;
                p4x = fx2;
                p4y = fy;
            }
            float u, v, u2, v2;
            float fx1 = p1x + worldOriginX;
            float fy1 = p1y + worldOriginY;
            float fx22 = p2x + worldOriginX;
            float fy22 = p2y + worldOriginY;
            float fx3 = p3x + worldOriginX;
            float fy3 = p3y + worldOriginY;
            float fx4 = p4x + worldOriginX;
            float fy4 = p4y + worldOriginY;
            float invTexWidth = 1f / texture.getWidth();
            float invTexHeight = 1f / texture.getHeight();
            u = srcX * invTexWidth;
            // Texture v grows downward, so the bottom corners take srcY + srcHeight and the top
            // corners take srcY.
            v = (srcY + srcHeight) * invTexHeight;
            u2 = (srcX + srcWidth) * invTexWidth;
            v2 = srcY * invTexHeight;
            // Flip
            if (flipX) 
            {
                final float temp = u;
                u = u2;
                u2 = temp;
            }
            if (flipY) 
            {
                final float temp = v;
                v = v2;
                v2 = temp;
            }
            // squash the quad vertically around its centre
            float midY = (fy1 + fy22 + fy3 + fy4) * 0.25f;
            fy1 = midY - (midY - fy1) * Game2.scaleY;
            fy22 = midY - (midY - fy22) * Game2.scaleY;
            fy3 = midY - (midY - fy3) * Game2.scaleY;
            fy4 = midY - (midY - fy4) * Game2.scaleY;
            // The batch's current colour is packed once and written into all four vertices.
            float color = Game2.batch.getColor().toFloatBits();
            float[] vertices = vertexBuffer;
            int idx = 0;
            // Each vertex is x, y, packed colour, u, v, in corner order p1 to p4, with u and v
            // paired to match that order.
            vertices[idx++] = fx1;
            vertices[idx++] = fy1;
            vertices[idx++] = color;
            vertices[idx++] = u;
            vertices[idx++] = v;
            vertices[idx++] = fx22;
            vertices[idx++] = fy22;
            vertices[idx++] = color;
            vertices[idx++] = u;
            vertices[idx++] = v2;
            vertices[idx++] = fx3;
            vertices[idx++] = fy3;
            vertices[idx++] = color;
            vertices[idx++] = u2;
            vertices[idx++] = v2;
            vertices[idx++] = fx4;
            vertices[idx++] = fy4;
            vertices[idx++] = color;
            vertices[idx++] = u2;
            vertices[idx++] = v;
            // Twenty floats, four vertices of five values each, draw a single quad.
            Game2.batch.draw(texture, vertices, 0, 20);
        }
        else
        {
            Game2.batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, angle, srcX, srcY, srcWidth, srcHeight, flipX, flipY);
        }
    }

    /**
     * Shared by drawTextureRotated and drawTextureFill; each call writes all 20 floats before
     * drawing.
     */
    static final float[] vertexBuffer = new float[4 * 5];
    
    /**
     * Shrinks or stretches the width about its centre. Example: x 0, width 200, scaleX 0.5 give
     * midX 100, x 0 + 100 - 50 = 50 and width 100, so the span is 50 to 150 around the same centre
     * of 100.
     */
    public static void centerScaleX(Rectangle rc)
    {
        if (Game2.scaleX != 1)
        {
            float midX = 0.5f * rc.width;
            rc.x = rc.x + midX - midX * Game2.scaleX;
            rc.width *= Game2.scaleX;
        }
    }

    /**
     * Same centre-preserving scale as centerScaleX, applied vertically with scaleY.
     */
    public static void centerScaleY(Rectangle rc)
    {
        if (Game2.scaleY != 1)
        {
            float midY = 0.5f * rc.height;
            rc.y = rc.y + midY - midY * Game2.scaleY;
            rc.height *= Game2.scaleY;
        }
    }

    /**
     * Applies only when scaleY is below 1, so rectangles shrink about their centre but never grow.
     */
    public static void centerScaleYIfSmall(Rectangle rc)
    {
        if (Game2.scaleY < 1)
        {
            float midY = 0.5f * rc.height;
            rc.y = rc.y + midY - midY * Game2.scaleY;
            rc.height *= Game2.scaleY;
        }
    }

    /**
     * Keeps the top edge. Example: y 100 and height 50 give a top of 150; scaleY 0.8 makes the
     * height 40 and y 110.
     */
    public static void scaleHeightKeepTop(Rectangle rc)
    {
        if (Game2.scaleY != 1)
        {
            float top = rc.y + rc.height;
            rc.height *= Game2.scaleY;
            rc.y = top - rc.height;
        }
    }

    /**
     * Keeps the right edge fixed while the width scales, moving x to match.
     */
    public static void scaleWidthKeepRight(Rectangle rc)
    {
        if (Game2.scaleX != 1)
        {
            float right = rc.x + rc.width;
            rc.width *= Game2.scaleX;
            rc.x = right - rc.width;
        }
    }
    
    /**
     * The bottom edge, y, stays where it was and only the height changes.
     */
    public static void scaleHeight(Rectangle rc)
    {
        if (Game2.scaleY != 1)
        {
            rc.height *= Game2.scaleY;
        }
    }
    
    /**
     * Shrinks the height from the bottom edge only when scaleY is below 1; taller screens leave
     * the rectangle unchanged.
     */
    public static void scaleHeightIfSmall(Rectangle rc)
    {
        if (Game2.scaleY < 1)
        {
            if (Game2.scaleY != 1)
            {
                rc.height *= Game2.scaleY;
            }
        }
    }
    
    /**
     * Alpha follows a triangle wave between 0 and 1 with a period of 2 / 0.95 runtime units.
     * Example: runtime 1.5 gives 1.425, which folds to 1 - 0.425 = 0.575. A negative runtime makes
     * % return a negative value. The alpha is returned so callers can fade other drawing in step,
     * and the batch colour stays set to it.
     */
    public static float drawPulseHighlight(float runtime, Rectangle rc)
    {
        float alpha = (runtime * 0.95f) % 2f;
        if (alpha > 1)
        {
            alpha = 1f - (alpha - 1f);
        }
        Game2.batch.setColor(200f / 255f, 200f / 255f, 1f, alpha);
        int srcX = radialGradientRegion.getRegionX();
        int srcY = radialGradientRegion.getRegionY();
        // Samples only the left 55% of the gradient region, stretched over the rectangle, which is
        // inset by 4 in width and raised by 2.
        int srcWidth = (int) (0.55f * radialGradientRegion.getRegionWidth());
        int srcHeight = radialGradientRegion.getRegionHeight();
        float fw = rc.width - 4f;
        float fx = rc.x;
        float fy = rc.y + 2f;
        float fh = rc.height;
        Game2.batch.draw(radialGradientRegion.getTexture(), fx, fy, fw, fh, srcX, srcY, srcWidth, srcHeight, false, false);
        return alpha;
    }
    
    /**
     * Three layers: a tinted btn3 fill inset by 2 on each side, the rounded frame over the full
     * rectangle at 95% white, then the text. Only the font's y scale follows getScaleYAtMostOne,
     * so short screens flatten the label without narrowing it.
     */
    public static void drawRedButton(String text, Rectangle rc)
    {
        float fx = rc.x;
        float fy = rc.y;
        float fw = rc.width;
        float fh = rc.height;
        {
            Game2.batch.setColor(226f / 255, 60f / 255, 14f / 255, 1f);
            buttonPatch.draw(Game2.batch, fx + 2, fy + 2, fw - 4, fh - 4);
        }
        {
            Game2.batch.setColor(1f, 1f, 1f, 0.95f);
            roundedButtonPatch.draw(Game2.batch, fx, fy, fw, fh);
        }
        {
            Assets.compactFont.setColor(1f, 1f, 1f, 1f);
            Assets.compactFont.getData().setScale(1.45f, 1.2f * getScaleYAtMostOne());
            // The height of "8" stands in for the text height; the label is placed half that
            // height above the point 52% up the button. A target width of 0 with Align.center
            // centres it on fx + fw / 2 without wrapping.
            glyphLayout.setText(Assets.compactFont, "8");
            float fontHeight = glyphLayout.height;
            float y = fy + fh * 0.52f + fontHeight * 0.5f;
            Assets.compactFont.draw(Game2.batch, text, fx + fw * 0.5f, y, 0, Align.center, false);
        }
    }
    
    /**
     * Copies the rectangle into floats for drawOrangeButtonAt, which also takes raw coordinates.
     */
    public static void drawOrangeButton(String text, Rectangle rc)
    {
        float fx = rc.x;
        float fy = rc.y;
        float fw = rc.width;
        float fh = rc.height;
        drawOrangeButtonAt(text, fx, fy, fw, fh);
    }
    
    /**
     * Same layering and text placement as drawRedButton, with an orange fill and text at 90%
     * alpha.
     */
    public static void drawOrangeButtonAt(String text, float fx, float fy, float fw, float fh)
    {
        {
            Game2.batch.setColor(229f / 255, 90f / 255, 35f / 255, 1f);
            buttonPatch.draw(Game2.batch, fx + 2, fy + 2, fw - 4, fh - 4);
        }
        {
            Game2.batch.setColor(1f, 1f, 1f, 0.95f);
            roundedButtonPatch.draw(Game2.batch, fx, fy, fw, fh);
        }
        {
            Assets.compactFont.setColor(1f, 1f, 1f, 0.9f);
            Assets.compactFont.getData().setScale(1.45f, 1.2f * getScaleYAtMostOne());
            glyphLayout.setText(Assets.compactFont, "8");
            float fontHeight = glyphLayout.height;
            float y = fy + fh * 0.52f + fontHeight * 0.5f;
            Assets.compactFont.draw(Game2.batch, text, fx + fw * 0.5f, y, 0, Align.center, false);
        }
    }
    
    /**
     * Draws the same fill, frame and text as drawRedButton, but with the text at 90% alpha.
     */
    public static void drawRedButtonAlt(String text, Rectangle rc)
    {
        float fx = rc.x;
        float fy = rc.y;
        float fw = rc.width;
        float fh = rc.height;
        {
            Game2.batch.setColor(25f / 255, 130f / 255, 35f / 255, 1f);
        }
        {
            Game2.batch.setColor(226f / 255, 60f / 255, 14f / 255, 1f);
            buttonPatch.draw(Game2.batch, fx + 2, fy + 2, fw - 4, fh - 4);
        }
        {
            Game2.batch.setColor(1f, 1f, 1f, 0.95f);
            roundedButtonPatch.draw(Game2.batch, fx, fy, fw, fh);
        }
        {
            Assets.compactFont.setColor(1f, 1f, 1f, 0.9f);
            Assets.compactFont.getData().setScale(1.45f, 1.2f * getScaleYAtMostOne());
            glyphLayout.setText(Assets.compactFont, "8");
            float fontHeight = glyphLayout.height;
            float y = fy + fh * 0.52f + fontHeight * 0.5f;
            Assets.compactFont.draw(Game2.batch, text, fx + fw * 0.5f, y, 0, Align.center, false);
        }
    }
    
    /**
     * A null rectangle draws nothing. The label shrinks in two steps: first in proportion to
     * height below 113, then again so that the height of "8" is at most 56% of the button height.
     */
    public static void drawLightButton(String name, Rectangle rc)
    {
        if (rc != null)
        {
            float fx = rc.x;
            float fy = rc.y;
            float fw = rc.width;
            float fh = rc.height;
            {
                Game2.batch.setColor(225f / 255f, 225f / 255f, 235f / 255f, 1f);
                buttonPatch.draw(Game2.batch, fx + 2, fy + 2, fw - 4, fh - 4);
            }
            {
                Game2.batch.setColor(1f, 1f, 1f, 0.95f);
                roundedButtonPatch.draw(Game2.batch, fx, fy, fw, fh);
            }
            Assets.compactFont.setColor(0f, 0f, 0f, 0.88f);
            float scaleX = 1.45f;
            float scaleY = 1.2f;
            float baseHeight = 113f;
            // Example: fh 90 gives a scale of 90 / 113 ≈ 0.796, so the font scale becomes about
            // 1.154 by 0.956.
            if (fh < baseHeight)
            {
                float scale = fh / baseHeight;
                scaleX *= scale;
                scaleY *= scale;
            }
            Assets.compactFont.getData().setScale(scaleX, scaleY * getScaleYAtMostOne());
            glyphLayout.setText(Assets.compactFont, "8");
            float height = glyphLayout.height;
            float fraction = height / fh;
            float maxFraction = 0.56f;
            // Example: a measured height of 60 on a button 100 high is a fraction of 0.6, so both
            // scales are multiplied by 0.56 / 0.6 ≈ 0.933 and the glyph is measured again.
            if (fraction > maxFraction)
            {
                float scale = maxFraction / fraction;
                Assets.compactFont.getData().setScale(scaleX * scale, scaleY * scale * getScaleYAtMostOne());
                glyphLayout.setText(Assets.compactFont, "8");
            }
            // This reads glyphLayout.height again rather than the local height, so the position
            // follows the second reduction when it was applied.
            float textY = fy + fh * 0.52f + glyphLayout.height * 0.5f;
            Assets.compactFont.draw(Game2.batch, name, fx + fw * 0.5f, textY, 0, Align.center, false);
        }
    }
    
    public static void drawGreyButton(String text, Rectangle rc)
    {
        float fx = rc.x;
        float fy = rc.y;
        float fw = rc.width;
        float fh = rc.height;
        drawGreyButtonAt(text, fx, fy, fw, fh);
    }
    
    /**
     * Like drawLightButton with a grey fill and fainter black text, but scaling starts below a
     * height of 145 and there is no 56% cap.
     */
    public static void drawGreyButtonAt(String text, float fx, float fy, float fw, float fh)
    {
        {
            Game2.batch.setColor(125f / 255f, 125f / 255f, 135f / 255f, 1f);
            buttonPatch.draw(Game2.batch, fx + 2, fy + 2, fw - 4, fh - 4);
        }
        {
            Game2.batch.setColor(1f, 1f, 1f, 0.95f);
            roundedButtonPatch.draw(Game2.batch, fx, fy, fw, fh);
        }
        {
            Assets.compactFont.setColor(0f, 0f, 0f, 0.68f);
            float scaleX = 1.45f;
            float scaleY = 1.2f;
            float baseHeight = 145f;
            if (fh < baseHeight)
            {
                float scale = fh / baseHeight;
                scaleX *= scale;
                scaleY *= scale;
            }
            Assets.compactFont.getData().setScale(scaleX, scaleY * getScaleYAtMostOne());
            glyphLayout.setText(Assets.compactFont, "8");
            float height = glyphLayout.height;
            float y = fy + fh * 0.52f + height * 0.5f;
            Assets.compactFont.draw(Game2.batch, text, fx + fw * 0.5f, y, 0, Align.center, false);
        }
    }
    
    public static void drawDarkPanel(Rectangle rc)
    {
        float fx = rc.x;
        float fy = rc.y;
        float fw = rc.width;
        float fh = rc.height;
        drawDarkPanelAt(fx, fy, fw, fh);
    }
    
    /**
     * Draws a near-black fill from the white quad patch, inset by 2 on each side, with the rounded
     * frame over the full area.
     */
    public static void drawDarkPanelAt(float fx, float fy, float fw, float fh)
    {
        {
            Game2.batch.setColor(32f / 255f, 32f / 255f, 36f / 255f, 1f);
            whiteQuadPatch.draw(Game2.batch, fx + 2, fy + 2, fw - 4, fh - 4);
        }
        {
            Game2.batch.setColor(1f, 1f, 1f, 0.95f);
            roundedButtonPatch.draw(Game2.batch, fx, fy, fw, fh);
        }
    }
    
    /**
     * A null rectangle draws nothing.
     */
    public static void drawTitledPanel(Rectangle rc, String title)
    {
        if (rc != null)
        {
            float fx = rc.x;
            float fy = rc.y;
            float fw = rc.width;
            float fh = rc.height;
            drawTitledPanelAt(fx, fy, fw, fh, title);
        }
    }
    
    /**
     * Draws the panel, then a title bar 110 high (less on short screens) that sits above it,
     * starting at the panel's top edge, so the bar lies outside the given area.
     */
    public static void drawTitledPanelAt(float fx, float fy, float fw, float fh, String title)
    {
        drawDarkPanelAt(fx, fy, fw, fh);
        float y2 = fy + fh;
        {
            Game2.batch.setColor(228f / 255f, 150f / 255f, 35f / 255f, 1f);
            float height = 110f * getScaleYAtMostOne();
            // menuButtonRegion is tinted orange by the batch colour and stretched across the full
            // panel width.
            Game2.batch.draw(menuButtonRegion, fx + 0, y2, fw - 0, height);
        }
        {
            Game2.batch.setColor(235f / 255f, 235f / 255f, 1f, 0.65f);
            int srcX = radialGradientRegion.getRegionX();
            int srcY = radialGradientRegion.getRegionY();
            int srcWidth = radialGradientRegion.getRegionWidth();
            int srcHeight = radialGradientRegion.getRegionHeight();
            // Splits the gradient at 65% of its width; the two draws sample the right part and an
            // equally wide strip from the region's left edge, layered over the same bar.
            int width = (int) (0.65f * radialGradientRegion.getRegionWidth());
            int width2 = radialGradientRegion.getRegionWidth() - width;
            float fw2 = fw;
            float height = 110f * getScaleYAtMostOne();
            float y = y2 + 2f;
            Game2.batch.draw(radialGradientRegion.getTexture(), fx, y, fw2, height, srcX + width, srcY, width2, srcHeight, false, false);
            Game2.batch.draw(radialGradientRegion.getTexture(), fx, y, fw2, height, srcX, srcY, width2, srcHeight, false, false);
        }
        {
            float fontHeight;
            {
                Assets.compactFont.setColor(0.9f, 0.9f, 0.9f, 0.95f);
                Assets.compactFont.getData().setScale(1.45f, 1.2f * getScaleYAtMostOne());
                // "X" is measured at the title font scale to centre the title in the bar the same
                // way the buttons centre their labels.
                glyphLayout.setText(Assets.compactFont, "X");
                fontHeight = glyphLayout.height;
            }
            float height = 110f * getScaleYAtMostOne();
            float y = y2 + height * 0.52f + fontHeight * 0.5f;
            // The title goes through the shared builder, which is emptied right after so the next
            // call starts fresh; a null title is appended as the text "null".
            textBuilder.append(title);
            Assets.compactFont.draw(Game2.batch, textBuilder.toString(), fx + fw * 0.5f, y, 0, Align.center, false);
            textBuilder.setLength(0);
        }
    }
    
    /**
     * The icon's height shrinks by getScaleYAtMostOne while its top edge stays put. Example:
     * height 100 and factor 0.8 move y up by 20 and draw it 80 high, so the top stays at y + 100.
     */
    public static void drawWarningIcon(float x, float y, float width, float height, float alpha)
    {
        Game2.batch.setColor(1, 1, 1, alpha);
        float h = height;
        h -= h * getScaleYAtMostOne();
        Game2.batch.draw(warningIconRegion, x, y + h, width, height * getScaleYAtMostOne());
    }
    
    public static void drawDimOverlayRect(Rectangle rc)
    {
        float fx = rc.x;
        float fy = rc.y;
        float fw = rc.width;
        float fh = rc.height;
        drawDimOverlay(fx, fy, fw, fh);
    }
    
    /**
     * Sets a dark blue tint at 20% alpha, then fills the area with the background pattern texture.
     */
    public static void drawDimOverlay(float fx, float fy, float fw, float fh)
    {
        Game2.batch.setColor(32f / 255f, 32f / 255f, 64f / 255f, 0.2f);
        drawOverlayTexture(fx, fy, fw, fh);
    }
    
    public static void drawOverlayTexture(float fx, float fy, float fw, float fh)
    {
        Texture texture = Assets.bgPatternTexture;
        drawTextureFill(texture, fx, fy, fw, fh);
    }
    
    /**
     * Draws a fixed 85-high strip at 25% alpha from the left 55% of the gradient region, stretched
     * across the width fw.
     */
    public static void drawGradientBar(float fx, float fy, float fw)
    {
        {
            Game2.batch.setColor(200f / 255f, 200f / 255f, 1f, 0.25f);
            int srcX = radialGradientRegion.getRegionX();
            int srcY = radialGradientRegion.getRegionY();
            int srcWidth = (int) (0.55f * radialGradientRegion.getRegionWidth());
            int srcHeight = radialGradientRegion.getRegionHeight();
            float fh = 85f;
            Game2.batch.draw(radialGradientRegion.getTexture(), fx, fy, fw, fh, srcX, srcY, srcWidth, srcHeight, false, false);
        }
    }

    /**
     * Fills the rectangle with one quad whose texture coordinates grow with its size. The value
     * named u is derived from the height but goes into each vertex's second coordinate, and v from
     * the width goes into the first.
     */
    private static void drawTextureFill(Texture texture, float fx, float fy, float fw, float fh)
    {
        float right = fw + fx;
        float top = fh + fy;
        // texture coordinates repeat the texture once per texel size
        float u = 0 + fh / (texture.getHeight() * 1f);
        float v = 0 + fw / (texture.getWidth() * 1f);
        {
            float color = Game2.batch.getColor().toFloatBits();
            float[] vertices = vertexBuffer;
            int idx = 0;
            // Example: a 512 by 256 area with a 128 by 128 texture gives v = 4 and u = 2; the
            // corners get (0,2) bottom-left, (0,0) top-left, (4,0) top-right and (4,2)
            // bottom-right, so the second coordinate falls from bottom to top, as texture v does.
            vertices[idx++] = fx;
            vertices[idx++] = fy;
            vertices[idx++] = color;
            vertices[idx++] = 0;
            vertices[idx++] = u;
            vertices[idx++] = fx;
            vertices[idx++] = top;
            vertices[idx++] = color;
            vertices[idx++] = 0;
            vertices[idx++] = 0;
            vertices[idx++] = right;
            vertices[idx++] = top;
            vertices[idx++] = color;
            vertices[idx++] = v;
            vertices[idx++] = 0;
            vertices[idx++] = right;
            vertices[idx++] = fy;
            vertices[idx++] = color;
            vertices[idx++] = v;
            vertices[idx++] = u;
            Game2.batch.draw(texture, vertexBuffer, 0, 20);
        }
    }
    
    /**
     * Rounds to a multiple of 5, with ties going down. Example: 12.6 / 5 = 2.52 truncates to 2
     * with a fraction of 0.52 > 0.5, giving 15, while 12.5 gives exactly 2.5 and stays at 10.
     * Negative values are truncated toward zero, so -13 gives -10.
     */
    public static float roundToNearestFive(float value)
    {
        float fResult = value / 5;
        int iResult = (int) fResult;
        if (fResult - iResult > 0.5f)
        {
            iResult = iResult + 1;
        }
        return iResult * 5;
    }

    /**
     * Counts set bits by adding neighbouring counts in parallel: 2-bit fields, then 4-bit, then
     * bytes, then folding the halves together. Example: 11 (1011) becomes 6 (pair counts 1 and 2),
     * then 2 + 1 = 3. The final mask keeps 6 bits, enough for the maximum of 32.
     */
    public static int bitCount(int i)
    {
        i = i - ((i >>> 1) & 0x55555555);
        i = (i & 0x33333333) + ((i >>> 2) & 0x33333333);
        i = (i + (i >>> 4)) & 0x0f0f0f0f;
        i = i + (i >>> 8);
        i = i + (i >>> 16);
        return i & 0x3f;
    }

    /**
     * An auto-reset signal for one waiter. await blocks until signal has been called, then
     * consumes it. A signal sent before await makes the next await return at once, and several
     * signals sent before any await count as one.
     */
    static final class SignalLatch
    {
        private final Object lock = new Object();
        private boolean signaled = false;
        
        public final void await()
        {
            synchronized (lock)
            {
                // The loop rechecks the flag after spurious wakeups. An interrupt is printed and
                // waiting resumes, so await cannot be cut short by interrupting the thread.
                while (!signaled)
                {
                    try 
                    {
                        lock.wait();
                    } 
                    catch (InterruptedException e) 
                    {
                        e.printStackTrace();
                    }
                }
                // Resetting the flag makes the next await block until another signal arrives.
                signaled = false;
            }
        }
        
        public final void signal()
        {
            synchronized (lock)
            {
                signaled = true;
                // notify wakes a single waiter. With several waiting, the first to retake the lock
                // consumes the flag and the rest keep waiting.
                lock.notify();
            }
        }
    }
}
