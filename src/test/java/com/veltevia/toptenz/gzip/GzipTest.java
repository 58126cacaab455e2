package com.veltevia.toptenz.gzip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GzipTest {

    @Test
    public void roundTripOfAPartOfTheArray() {
        byte[] data = "..share settings..".getBytes();
        byte[] zipped = GzipHelper.compress(data, 2, data.length - 4);
        assertArrayEquals("share settings".getBytes(), GzipHelper.decompress(zipped, 0, zipped.length));
        byte[] empty = GzipHelper.compress(data, 0, 0);
        assertArrayEquals(new byte[0], GzipHelper.decompress(empty, 0, empty.length));
    }

    @Test
    public void badOffsetsSizesAndDataGiveNull() throws Exception {
        byte[] data = new byte[10];
        assertNull(Gzip.gzipCompress(data, -1, 5));
        assertNull(Gzip.gzipCompress(data, 6, 5));
        assertNull(Gzip.gzipCompress(null, 0, 0));
        assertNull(Gzip.gzipDecompress(new byte[0], 0, 0));
        assertNull(Gzip.gzipDecompress(data, 5, 6));
        assertNull(GzipHelper.decompress(data, 0, data.length));
    }
}
