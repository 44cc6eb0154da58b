/*
 * Draws a trail as a strip of quads on a libGDX decal, one quad between each pair of consecutive
 * points in a fixed-size point buffer. addPoint appends a new point or moves the newest one and
 * spreads texture U along the strip by length. advance animates texture frames, widths and
 * per-point alpha over time, and buildQuads turns the points and widths into corner positions.
 * Colours and UVs are written straight into the inherited vertex array, and the Decal geometry
 * hooks are overridden as no-ops so the base class does not rebuild it. The first two points must
 * be placed with setPoint before addPoint or buildQuads, since both read them without a null
 * check.
 */
package com.vellelia.game7;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.NumberUtils;

public final class TrailDecal extends Decal {
   /**
    * Per-point alpha in [0, 1], indexed like points; setAlpha keeps entries past count at 0.
    */
   private float[] segments;
   /**
    * Per-point half width: each quad edge lies this far on either side of its point.
    */
   private float[] widths;
   private int segmentsCount;
   /**
    * Index of the newest point; it starts at 1 and never exceeds points.length - 1.
    */
   private int count;
   /**
    * lengths[k] is the distance from point k to point k + 1 and is used to share U across the
    * strip.
    */
   private float[] lengths;
   private Vector3[] points;
   /**
    * Scratch vectors shared by every instance, so their values do not carry over between calls.
    */
   private static Vector3 tmp1;
   private static Vector3 tmp2;
   private static Vector3 tmp3;
   /**
    * Direction of the segment that ends at the newest point, cached so a nearly straight move can
    * extend it; a zero vector means it must be recomputed.
    */
   private Vector3 last;
   private boolean alphaBlend;
   private float defaultWidth;
   private float defaultAlpha;
   private float widthGrowth;
   private float alphaGrowth;
   /**
    * Time left before the next texture frame; a frameDuration of 0 turns off both frame animation
    * and U shrinking.
    */
   private float frameCounter;
   private float frameDuration;
   private int frameCount;

   private TrailDecal(int segmentsCount) {
      this.segmentsCount = 1;
      this.count = 1;
      this.lengths = null;
      this.points = null;
      this.widths = null;
      this.segments = null;
      this.last = new Vector3();
      this.alphaBlend = false;
      this.defaultWidth = 1.0F;
      this.defaultAlpha = 1.0F;
      this.widthGrowth = 0.0F;
      this.alphaGrowth = 0.0F;
      this.frameCounter = 0.0F;
      this.frameDuration = 0.0F;
      this.frameCount = 0;
      this.segmentsCount = segmentsCount;
      // Each segment is a quad of four vertices with six floats each: position x, y, z, packed
      // colour, u and v. The start corners sit at offsets 0 and 12 of a segment's 24 floats and
      // the end corners at 6 and 18.
      this.vertices = new float[this.segmentsCount * 4 * 6];
      this.lengths = new float[this.segmentsCount + 1];
      // There is one more point than segments, so 8 segments use 9 points.
      this.points = new Vector3[this.segmentsCount + 1];
      this.widths = new float[this.segmentsCount + 1];
      this.segments = new float[this.segmentsCount + 1];
      // With count still 1, points 0 and 1 get alpha 1 and every later point gets 0.
      this.updateAlphas();
   }

   public final void reset(int regionX, int regionWidth) {
      TextureRegion textureRegion = this.getTextureRegion();
      // The region is regionWidth by 64 texels, starting at regionX on the top row.
      textureRegion.setRegion(regionX, 0, regionWidth, 64);
      this.setTextureRegion(textureRegion);
      this.color.set(1.0F, 1.0F, 1.0F, 1.0F);
      this.dimensions.set(0.0F, 0.0F);
      this.alphaGrowth = 0.0F;
      this.defaultAlpha = 1.0F;
      this.frameDuration = 0.0F;
      this.frameCount = 0;
      this.frameCounter = 0.0F;
      this.alphaBlend = false;
      this.widthGrowth = 0.0F;
      this.defaultWidth = 1.0F;
      this.count = 1;

      // regionWidth is reused as the loop index once the region has been set.
      for(regionWidth = 0; regionWidth < this.points.length; ++regionWidth) {
         if(this.points[regionWidth] != null) {
            this.points[regionWidth].set(0.0F, 0.0F, 0.0F);
         }

         this.lengths[regionWidth] = 0.0F;
         this.widths[regionWidth] = 0.0F;
      }

      this.last.set(0.0F, 0.0F, 0.0F);

      for(regionWidth = 0; regionWidth < this.vertices.length; ++regionWidth) {
         this.vertices[regionWidth] = 0.0F;
      }

      // Rewrites every alpha and colour with count back at 1, giving the same pattern as a new
      // decal.
      this.updateAlphas();
      this.updated = false;
   }

   public final void setFrameAnimation() {
      // Frames change every 0.05 of accumulated delta and cycle through 4 frames stacked along V.
      this.frameDuration = 0.05F;
      this.frameCounter = 0.05F;
      this.frameCount = 4;
   }

   public final void setWidth(float width) {
      this.defaultWidth = width;
   }

   @Override
   public final void setScale(float scale) {
      // Replaces every width with the given value instead of multiplying; widths later assigned by
      // setPoint or addPoint go back to defaultWidth.
      for(int i = 0; i < this.widths.length; ++i) {
         if(i < this.widths.length) {
            this.widths[i] = scale;
         }
      }

   }

   public final void disableAlphaBlend() {
      this.alphaBlend = false;
   }

   public final void setAlphaRate(float alphaRate) {
      this.alphaGrowth = alphaRate;
   }

   public final float getAlphaRate() {
      return this.alphaGrowth;
   }

   private void updateAlphas() {
      for(int i = 0; i < this.segments.length; ++i) {
         this.setAlpha(i, 1.0F);
      }

   }

   /**
    * -1000 picks defaultAlpha and -2000 keeps the stored value; any other value is clamped to [0,
    * 1], so 1.4 becomes 1. Points past count are forced to 0 either way, and then the vertex
    * colours are rebuilt.
    */
   private void setAlpha(int i, float alpha) {
      if(i < this.segments.length) {
         if(alpha == -1000.0F) {
            this.segments[i] = this.defaultAlpha;
         } else if(alpha != -2000.0F) {
            if(alpha < 0.0F) {
               this.segments[i] = 0.0F;
            } else if(alpha > 1.0F) {
               this.segments[i] = 1.0F;
            } else {
               this.segments[i] = alpha;
            }
         }

         if(i > this.count) {
            this.segments[i] = 0.0F;
         }

         this.updateColor(i);
      }

   }

   /**
    * Writes point i's colour into the vertices that use it; with alphaBlend on, RGB is first
    * multiplied by the point's alpha.
    */
   private void updateColor(int i) {
      final float red, green, blue;
      if(!this.alphaBlend) {
         red = color.r;
         green = color.g;
         blue = color.b;
      }
      else {
         red = color.r * this.segments[i];
         green = color.g * this.segments[i];
         blue = color.b * this.segments[i];
      }
      // Packed as alpha, blue, green, red from the high byte to the low byte; alpha 0.5 gives 127
      // in the top byte because the cast truncates 127.5.
      int fc = ((int)(red * 255) << 0) | ((int)(green * 255) << 8) | ((int)(blue * 255) << 16);
      // Point i with i > 1 is the end of segment i - 1, so that segment's start corners are
      // rewritten from point i - 1's alpha and its end corners from point i's. For i = 0, i * 6
      // lands on offsets 3 and 15, the start of segment 0; for i = 1 it lands on 9 and 21, the end
      // of segment 0.
      if (i > 1) {
         int previous;
         if (!this.alphaBlend) {
            previous = fc | ((int)((this.segments[i - 1]) * 255) << 24);
         }
         else {
            previous = ((int)((color.r * this.segments[i - 1]) * 255) << 0) | ((int)((color.g * this.segments[i - 1]) * 255) << 8) | ((int)((color.b * this.segments[i - 1]) * 255) << 16) | ((int)((this.segments[i - 1]) * 255) << 24);
         }
         float floatBits = NumberUtils.intToFloatColor(previous);
         vertices[(i - 1) * 24 + 3] = floatBits;
         vertices[(i - 1) * 24 + 3 + 12] = floatBits;
         floatBits = NumberUtils.intToFloatColor(fc | ((int)((this.segments[i]) * 255) << 24));
         vertices[(i - 1) * 24 + 3 + 6] = floatBits;
         vertices[(i - 1) * 24 + 3 + 18] = floatBits;

      } else {
         fc = (fc | ((int)((this.segments[i]) * 255) << 24));
         float floatBits = NumberUtils.intToFloatColor(fc);
         vertices[i * 6 + 3] = floatBits;
         vertices[i * 6 + 3 + 12] = floatBits;
      }
   }

   /**
    * Places point i directly and gives it the default width; an index past the buffer is ignored.
    */
   public final void setPoint(int i, Vector3 v) {
      if(i < this.points.length) {
         if(this.points[i] == null) {
            this.points[i] = new Vector3();
         }

         this.points[i].set(v);
         this.widths[i] = this.defaultWidth;
      }

   }

   /**
    * Uses the same index mapping as updateColor. For i > 1 it first copies the end UVs of segment
    * i - 2 onto the start of segment i - 1, so calls must run in ascending i, as addPoint does. v
    * goes to the corner on one edge and v2 to the corner on the other.
    */
   private void setPointUv(int i, float u, float v, float v2) {
      if(i < this.points.length) {
         if(i > 1) {
            this.vertices[(i - 1) * 24 + 4] = this.vertices[(i - 1 - 1) * 24 + 4 + 6];
            this.vertices[(i - 1) * 24 + 4 + 1] = this.vertices[(i - 1 - 1) * 24 + 4 + 6 + 1];
            this.vertices[(i - 1) * 24 + 4 + 12] = this.vertices[(i - 1 - 1) * 24 + 4 + 6 + 12];
            this.vertices[(i - 1) * 24 + 4 + 12 + 1] = this.vertices[(i - 1 - 1) * 24 + 4 + 6 + 12 + 1];
            this.vertices[(i - 1) * 24 + 4 + 6] = u;
            this.vertices[(i - 1) * 24 + 4 + 6 + 1] = v;
            this.vertices[(i - 1) * 24 + 4 + 6 + 12] = u;
            this.vertices[(i - 1) * 24 + 4 + 6 + 12 + 1] = v2;
         } else {
            this.vertices[i * 6 + 4] = u;
            this.vertices[i * 6 + 4 + 1] = v;
            this.vertices[i * 6 + 4 + 12] = u;
            this.vertices[i * 6 + 4 + 12 + 1] = v2;
         }
      }

   }

   /**
    * Returns false once every alpha has reached 0, so the caller can tell the trail has faded out;
    * with alphaGrowth 0 it always returns true.
    */
   public final boolean advance(float delta, float ratio) {
      if(this.frameDuration > 0.0F) {
         TextureRegion textureRegion = this.getTextureRegion();
         float v = textureRegion.getV();
         float v2 = textureRegion.getV2();
         this.frameCounter -= delta;
         if(this.frameCounter < 0.0F) {
            this.frameCounter = this.frameDuration;
            // Moves the V window down by one frame height and wraps back to the first frame, with
            // the wrap test assuming frames start at v = 0. With height 0.25 and 4 frames, v2 runs
            // 0.25, 0.5, 0.75, 1.0 and then wraps.
            float frameHeight = v2 - v;
            v += frameHeight;
            v2 += frameHeight;
            if(v2 > frameHeight * this.frameCount) {
               v = 0.0F;
               v2 = frameHeight;
            }
         }

         float u = textureRegion.getU();
         float u2 = textureRegion.getU2();
         // Below ratio 1 the right U edge shrinks by 0.2 per unit of delta, so delta 0.1 trims
         // 0.02; once u2 drops below u it is reset to u + 0.05.
         if(ratio < 1.0F) {
            u2 = (float)(u2 - delta * 0.2);
            if(u2 < u) {
               u2 = u + 0.05F;
            }
         }

         textureRegion.setRegion(u, v, u2, v2);
         this.setTextureRegion(textureRegion);
      }

      if(this.widthGrowth != 0.0F) {
         for(int i = 0; i < this.widths.length; ++i) {
            this.widths[i] += this.widthGrowth * delta;
         }
      }

      int c = 0;
      if(this.alphaGrowth != 0.0F) {
         for(int i = 0; i < this.segments.length; ++i) {
            this.segments[i] += this.alphaGrowth * delta;
            if(this.segments[i] > 1.0F) {
               this.segments[i] = 1.0F;
            } else if(this.segments[i] < 0.0F) {
               this.segments[i] = 0.0F;
            }

            this.updateColor(i);
            if(this.segments[i] <= 0.0F) {
               ++c;
            }
         }
      }

      return c < this.segments.length;
   }

   /**
    * Moves the newest point to v or appends v as a new point, then remeasures the newest segment
    * and recomputes the U coordinate of every point.
    */
   public final void addPoint(Vector3 v) {
      float width = this.defaultWidth;
      float defaultAlpha = this.defaultAlpha;
      // After a new point is committed, last is zero, so the next call measures the direction from
      // the previous point to v.
      if(this.last.len2() == 0.0F) {
         this.last.set(v).sub(this.points[this.count - 1]).nor();
      }

      // A move of 0.01 or less on every axis is ignored.
      if(!this.points[this.count].epsilonEquals(v, 0.01F)) {
         tmp1.set(v).sub(this.points[this.count]).nor();
         // A turn drops the dot product below 0.9995, about 1.8 degrees, and commits a new point.
         // A straighter move only slides the newest point, stretching the last segment.
         if(this.last.dot(tmp1) < 0.9995F) {
            // When the buffer is full, every point shifts down one slot together with its alpha,
            // width and length, dropping the oldest point, and count stays at the last slot.
            if(this.count >= this.points.length - 1) {
               for(int i = 1; i < this.points.length; ++i) {
                  this.points[i - 1].set(this.points[i]);
                  this.segments[i - 1] = this.segments[i];
                  this.widths[i - 1] = this.widths[i];
                  this.lengths[i - 1] = this.lengths[i];
               }
            } else {
               ++this.count;
            }

            if(this.points[this.count] == null) {
               this.points[this.count] = new Vector3(v);
            } else {
               this.points[this.count].set(v);
            }

            this.last.set(0.0F, 0.0F, 0.0F);
         } else {
            this.points[this.count].set(v);
         }

         // -1000 and -2000 work as in setAlpha: the first picks the default width and the second
         // keeps the stored width.
         if(width == -1000.0F) {
            this.widths[this.count] = this.defaultWidth;
         } else if(width != -2000.0F) {
            this.widths[this.count] = width;
         }

         if(defaultAlpha == -1000.0F) {
            this.setAlpha(this.count, this.defaultAlpha);
         } else if(defaultAlpha != -2000.0F) {
            this.setAlpha(this.count, defaultAlpha);
         }

         // Only the segment that ends at the newest point is remeasured; earlier lengths are kept.
         this.lengths[this.count - 1] = tmp1.set(this.points[this.count]).sub(this.points[this.count - 1]).len();
         float totalLength = 0.0F;

         for(int i = 0; i < this.lengths.length - 1; ++i) {
            totalLength += this.lengths[i];
         }

         TextureRegion textureRegion = this.getTextureRegion();
         float u = textureRegion.getU();
         float texV = textureRegion.getV();
         float u2 = textureRegion.getU2();
         float texV2 = textureRegion.getV2();
         float uDiff = u2 - u;
         this.setPointUv(0, u, texV, texV2);

         for(int i = 1; i <= this.count; ++i) {
            // U grows in proportion to each segment's share of the total length. With U running
            // from 0 to 1 and lengths 1 and 3, the points get U 0, 0.25 and 1. U is capped at 1.
            u += this.lengths[i - 1] / totalLength * uDiff;
            if(u > 1.0F) {
               u = 1.0F;
            }

            this.setPointUv(i, u, texV, texV2);
         }

      }
   }

   /**
    * Places every corner from the points and widths. The side direction is the normalized cross
    * product of the first segment and the line from point 0 to the given vector, and it is used
    * for all segments.
    */
   public final void buildQuads(Vector3 vector) {
      tmp1.set(this.points[1]).sub(this.points[0]);
      tmp2.set(vector).sub(this.points[0]);
      tmp1.crs(tmp2).nor();

      for(int i = 0; i < this.segmentsCount; ++i) {
         // A segment whose end point has never been created collapses to the origin.
         if(this.points[i + 1] != null) {
            if(i - 1 >= 0) {
               // Average the shared edge with the previous segment so the strip stays joined
               vertices[i * 24 + 0] = 0.5F * (this.vertices[(i - 1) * 24 + 0 + 6] + (this.points[i].x + this.widths[i] * tmp1.x));
               vertices[i * 24 + 0 + 1] = 0.5F * (this.vertices[(i - 1) * 24 + 0 + 6 + 1] + (this.points[i].y + this.widths[i] * tmp1.y));
               vertices[i * 24 + 0 + 2] = 0.5F * (this.vertices[(i - 1) * 24 + 0 + 6 + 2] + (this.points[i].z + this.widths[i] * tmp1.z));
               vertices[i * 24 + 0 + 12] = 0.5F * (this.vertices[(i - 1) * 24 + 0 + 6 + 12] + (this.points[i].x - this.widths[i] * tmp1.x));
               vertices[i * 24 + 0 + 12 + 1] = 0.5F * (this.vertices[(i - 1) * 24 + 0 + 6 + 12 + 1] + (this.points[i].y - this.widths[i] * tmp1.y));
               vertices[i * 24 + 0 + 12 + 2] = 0.5F * (this.vertices[(i - 1) * 24 + 0 + 6 + 12 + 2] + (this.points[i].z - this.widths[i] * tmp1.z));
               this.vertices[(i - 1) * 24 + 0 + 6 + 0] = vertices[i * 24 + 0];
               this.vertices[(i - 1) * 24 + 0 + 6 + 1] = vertices[i * 24 + 0 + 1];
               this.vertices[(i - 1) * 24 + 0 + 6 + 2] = vertices[i * 24 + 0 + 2];
               this.vertices[(i - 1) * 24 + 0 + 6 + 12 + 0] = vertices[i * 24 + 0 + 12];
               this.vertices[(i - 1) * 24 + 0 + 6 + 12 + 1] = vertices[i * 24 + 0 + 12 + 1];
               this.vertices[(i - 1) * 24 + 0 + 6 + 12 + 2] = vertices[i * 24 + 0 + 12 + 2];
            } else {
               this.vertices[i * 24 + 0 + 0] = this.points[i].x + this.widths[i] * tmp1.x;
               this.vertices[i * 24 + 0 + 0 + 1] = this.points[i].y + this.widths[i] * tmp1.y;
               this.vertices[i * 24 + 0 + 0 + 2] = this.points[i].z + this.widths[i] * tmp1.z;
               this.vertices[i * 24 + 0 + 12 + 0] = this.points[i].x - this.widths[i] * tmp1.x;
               this.vertices[i * 24 + 0 + 1 + 12] = this.points[i].y - this.widths[i] * tmp1.y;
               this.vertices[i * 24 + 0 + 2 + 12] = this.points[i].z - this.widths[i] * tmp1.z;
            }

            this.vertices[i * 24 + 6] = this.points[i + 1].x + this.widths[i + 1] * tmp1.x;
            this.vertices[i * 24 + 6 + 1] = this.points[i + 1].y + this.widths[i + 1] * tmp1.y;
            this.vertices[i * 24 + 6 + 2] = this.points[i + 1].z + this.widths[i + 1] * tmp1.z;
            this.vertices[i * 24 + 6 + 12] = this.points[i + 1].x - this.widths[i + 1] * tmp1.x;
            this.vertices[i * 24 + 6 + 12 + 1] = this.points[i + 1].y - this.widths[i + 1] * tmp1.y;
            this.vertices[i * 24 + 6 + 12 + 2] = this.points[i + 1].z - this.widths[i + 1] * tmp1.z;
         } else {
            this.vertices[i * 24 + 0 + 0] = 0.0F;
            this.vertices[i * 24 + 0 + 0 + 1] = 0.0F;
            this.vertices[i * 24 + 0 + 0 + 2] = 0.0F;
            this.vertices[i * 24 + 0 + 12 + 0] = 0.0F;
            this.vertices[i * 24 + 0 + 1 + 12] = 0.0F;
            this.vertices[i * 24 + 0 + 2 + 12] = 0.0F;
            this.vertices[i * 24 + 0 + 6 + 0] = 0.0F;
            this.vertices[i * 24 + 0 + 1 + 6] = 0.0F;
            this.vertices[i * 24 + 0 + 2 + 6] = 0.0F;
            this.vertices[i * 24 + 0 + 6 + 12] = 0.0F;
            this.vertices[i * 24 + 0 + 1 + 12 + 6] = 0.0F;
            this.vertices[i * 24 + 0 + 2 + 12 + 6] = 0.0F;
         }
      }

      // Sets the base class's updated flag, which reset clears again.
      this.updated = true;
   }

   public static TrailDecal create(int segmentsCount, TextureRegion textureRegion) {
      float regionWidth = textureRegion.getRegionWidth();
      float regionHeight = textureRegion.getRegionHeight();
      TrailDecal decal = new TrailDecal(segmentsCount);
      decal.setTextureRegion(textureRegion);
      // -1 for both factors is the decal material's no-blend value.
      decal.setBlending(-1, -1);
      // Dimensions start at the region's texel size; reset later sets them to 0.
      decal.dimensions.x = regionWidth;
      decal.dimensions.y = regionHeight;
      decal.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      return decal;
   }

   /**
    * The three Decal geometry hooks are empty so the base class never overwrites the strip
    * vertices with its own rectangle.
    */
   @Override
   protected final void update() {
   }

   @Override
   protected final void resetVertices() {
   }

   @Override
   protected final void updateUVs() {
   }

   static {
      tmp1 = new Vector3();
      tmp2 = new Vector3();
      tmp3 = new Vector3();
   }
}
