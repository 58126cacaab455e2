/*
 * Compresses or decompresses a slice of a byte array in memory with the JDK gzip streams. Both
 * methods return null when the array is null or the slice falls outside it, and pass IOException
 * on to the caller.
 */
package com.veltevia.toptenz.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * @Title: Gzip.java
 * @Package com.veltevia.toptenz.gzip
 * @category：gzip压缩工具
 * 
 */
public final class Gzip
{

	public static byte[] gzipCompress(byte data[], int offset, int size) throws IOException
	{
		byte out[] = null;

		// The slice must end within the array: with length 10 and offset 2, size 8 is accepted but
		// size 9 returns null; offset may equal the length, which compresses an empty slice.
		if (data != null && offset >= 0 && data.length >= size + offset)
		{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// 缓冲区大小取待压缩数据的长度; empty data takes the stream's default of 512
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream,
					size > 0 ? size : 512);

			gzipOutputStream.write(data, offset, size);
			gzipOutputStream.finish();
			gzipOutputStream.close();

			out = byteArrayOutputStream.toByteArray();

			byteArrayOutputStream.close();
		}

		return out;
	}

	public static byte[] gzipDecompress(byte data[], int offset, int size) throws IOException
	{
		// Unlike compression, the offset must point inside the array, so an offset equal to its
		// length returns null.
		if (data != null && data.length > offset && data.length >= size + offset)
		{
			ByteArrayInputStream gzipByteArrayInputStream = new ByteArrayInputStream(data, offset,
					size);
			// The gzip header is read here, so a slice that is not gzip data fails with
			// IOException before the read loop.
			GZIPInputStream gzipInputStream = new GZIPInputStream(gzipByteArrayInputStream);
			DataInputStream gzipDataInputStream = new DataInputStream(gzipInputStream);

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte temp[] = new byte[1024];
			int readSize = 0;

			// Reads 1024 bytes at a time until end of stream. The output size is limited only by
			// the compressed content. Corrupt data still closes the streams.
			try
			{
				for (;;)
				{
					readSize = gzipDataInputStream.read(temp, 0, temp.length);
					if (readSize == -1)
						break;

					byteArrayOutputStream.write(temp, 0, readSize);
				}
			} finally
			{
				gzipDataInputStream.close();
			}

			byteArrayOutputStream.flush();
			data = byteArrayOutputStream.toByteArray();

			byteArrayOutputStream.close();
			gzipInputStream.close();
			gzipByteArrayInputStream.close();

			System.gc();

			return data;
		} else
			return null;
	}
}
