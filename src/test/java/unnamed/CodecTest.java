/*
 * Checks Md5 against known digests and against the JDK's MD5 of the same bytes, and checks the
 * digits DataBlock.xorEncode writes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;

import org.junit.Test;

public class CodecTest
{
	private static String md5Of(byte[] bytes) throws Exception
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Test
	public void md5HashesTheBytesOfAnyText() throws Exception
	{
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.md5("abc"));
		assertEquals(md5Of("你好".getBytes()), new Md5().hash("你好"));
		// Thirty pieces "block0" to "block29" make 200 characters, more than one 64-byte block.
		StringBuilder longer = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			longer.append("block").append(i);
		}
		assertEquals("more than one 64-byte block", md5Of(longer.toString().getBytes()), Md5.md5(longer.toString()));
	}

	@Test
	public void xorEncodeWritesFourDigitsACharacterAndWrapsTheKey()
	{
		// 'A' (65) XOR 'B' (66) is 3, written 0003; for abc with key ab the key wraps, so c meets
		// a, and 99 XOR 97 is 2.
		assertEquals("0003", DataBlock.xorEncode("A", "B"));
		assertEquals("000000000002", DataBlock.xorEncode("abc", "ab"));
		// 你 is 20320, and 20320 XOR 97 is 20225, which keeps all five digits.
		assertEquals("past four digits", "20225", DataBlock.xorEncode("你", "a"));
	}
}
