package unnamed;

/**
 * Where the game's resources lie in the JAR: the image folder (named twice, as callers use it),
 * and the folder and extension of the animation files.
 */
public final class GameConfig
{
	public static final String imageDir = "/img/";
	/**
	 * Follows imageDir, so changing that moves both names.
	 */
	public static final String resPath = imageDir;
	public static final String animationDir = "/anim/";
	public static final String animationExt = ".ani";
}
