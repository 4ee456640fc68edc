package unnamed;

/**
 * The animation files are shipped plain, so decode hands their bytes on unchanged.
 */
public final class StreamUtil
{
	public static byte[] decode(byte[] data)
	{
		// The same array comes back, so a write to either shows in both.
		return data;
	}
}
