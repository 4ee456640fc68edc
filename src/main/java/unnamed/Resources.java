package unnamed;

import java.util.Hashtable;

/**
 * Shared cache of loaded images and sprite data, keyed by their resource path, and the path and
 * suffix that ImageUtil.loadImage puts around an image name.
 */
public final class Resources
{
	/**
	 * Raw Hashtable, so readers cast what they take out.
	 */
	public static Hashtable cache = new Hashtable();
	public static String imagePath = GameConfig.imageDir;
	/**
	 * With these defaults, "hero0" is read from "/img/hero0.png".
	 */
	public static String imageSuffix = ".png";
}
