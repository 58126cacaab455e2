package com.veltevia.toptenz.gzip;

import java.io.IOException;

/**
 * @Title: GzipHelper.java
 * @Package com.veltevia.toptenz.gzip
 * @category: gzip 帮助类
 * 
 */
public class GzipHelper
{
	/**
	 * @Title compress
	 * @category 压缩
	 * @param data
	 *            源数据
	 * @param offset
	 *            偏移量
	 * @param size
	 *            尺寸
	 * @return 压缩后的数据 byte[]
	 */
	public static byte[] compress(byte[] data, int offset, int size)
	{
		// An IOException becomes null. Gzip also returns null for bad arguments, so callers cannot
		// tell the two cases apart.
		try
		{
			return Gzip.gzipCompress(data, offset, size);
		} catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * @Title decompress
	 * @category 解压
	 * @param data
	 *            源数据
	 * @param offset
	 *            偏移量
	 * @param size
	 *            尺寸
	 * @return 解压后的数据 byte[]
	 */
	public static byte[] decompress(byte[] data, int offset, int size)
	{
		try
		{
			return Gzip.gzipDecompress(data, offset, size);
		} catch (IOException e)
		{
			return null;
		}
	}

}
