/*
 * Input stream wrapper whose skip keeps going until the requested count is reached or the stream
 * ends.
 */
package com.selvavik.hotel.utility.imagecache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipInputStream extends FilterInputStream {

	public SkipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long byteCount) throws IOException {
		long skipped = 0;
		while (skipped < byteCount) {
			long count = in.skip(byteCount - skipped);
			// A zero skip does not mean end of stream; reading one byte either advances or ends
			// the loop.
			if (count == 0) {
				if (read() < 0) {
					break;
				} else {
					count = 1;
				}
			}
			skipped += count;
		}
		return skipped;
	}
}
