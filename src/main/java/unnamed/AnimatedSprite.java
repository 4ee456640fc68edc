/*
 * Holds a sprite's position, flags and current animation over a loaded SpriteData sheet, and draws
 * the current frame by compositing its parts. load sets the sheet and size, setAnimation selects a
 * track and rewinds it, and nextFrame steps through that track. draw maps the frame to a shape
 * whose parts are each cut from a sheet image and drawn with a transform at the given point plus
 * the camera offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class AnimatedSprite implements Drawable
{
	public byte frameIndex;
	public byte animIndex;
	public int tileX;
	public int tileY;
	public int width;
	public int height;
	public int posY;
	public int posX;
	public float exactX;
	public float exactY;
	public int spriteId;
	public int imageIndex;
	public boolean active;
	public boolean visible;
	public boolean solid;
	public short flags;
	public SpriteData sheet;
	private int tickCount;
	private static boolean useMirror = false;

	public AnimatedSprite()
	{
	}

	public AnimatedSprite(int spriteId)
	{
		this.spriteId = spriteId;
	}

	public final void load(String resourcePath, String[] tags)
	{
		this.sheet = ImageUtil.loadAnimation(GameConfig.animationDir + resourcePath + GameConfig.animationExt, tags);
		this.width = this.sheet.width;
		this.height = this.sheet.height;
	}

	public final void setAnimation(byte animIndex)
	{
		this.animIndex = animIndex;
		this.frameIndex = 0;
	}

	public final int nextFrame()
	{
		++this.tickCount;
		boolean advance = false;
		// tickCount is reset as soon as it passes zero, so the frame advances on every call: with
		// a three-frame track the index runs 1, 2, 0, 1.
		if (this.tickCount > 0) {
			this.tickCount = 0;
			advance = true;
		}

		if (advance) {
			++this.frameIndex;
			if (this.frameIndex >= this.sheet.tracks[this.animIndex].frameCount) {
				this.frameIndex = 0;
			}
		}

		return this.frameIndex;
	}

	public final void draw(Graphics g, int x, int y)
	{
		if (this.visible && this.sheet != null) {
			// Any exception while looking up or drawing parts is printed and ends this draw call.
			try {
				int camOffsetX = 0;
				int camOffsetY = 0;
				if (Game.camera != null) {
					camOffsetX = Game.camera.offsetX;
					camOffsetY = Game.camera.offsetY;
				}

				this.imageIndex = this.sheet.tracks[this.animIndex].frames[this.frameIndex];
				SpriteData data = this.sheet;
				int frame = this.imageIndex;
				int drawY = y + camOffsetY;
				int drawX = x + camOffsetX;
				TileLayer shape;
				if ((shape = data.shapes[frame]) != null && data.frames != null) {
					// 逐个绘制帧的各个部件
					for (int part = 0; part < shape.capacity; part++) {
						int image = shape.imageIds[part];
						int partFrame;
						// A part whose id is not below its image's part count is skipped instead
						// of indexing past the parts table.
						if ((partFrame = shape.partIds[part]) < data.partCounts[image]) {
							Rect rect = data.parts[image][partFrame];
							int srcX = rect.srcX;
							int srcY = rect.srcY;
							int srcWidth = rect.srcWidth;
							int srcHeight = rect.srcHeight;
							int transform = shape.transforms[part];
							int partX = shape.offsetXs[part];
							int partY = shape.offsetYs[part];
							if (data.frames[image] != null) {
								ImageUtil.drawTransformed(g, data.frames[image], srcX, srcY, srcWidth, srcHeight, transform,
										drawX + partX, drawY + partY);
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}
}
