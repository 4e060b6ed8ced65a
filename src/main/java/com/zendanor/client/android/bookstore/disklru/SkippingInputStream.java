package com.zendanor.client.android.bookstore.disklru;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

 class SkippingInputStream extends FilterInputStream {

	public SkippingInputStream(InputStream inputStream) {

		super(inputStream);
	}

	/**
	 * Repeats until n bytes are skipped. It returns fewer than n only when end of stream is
	 * reached.
	 */
	public long skip(long n) throws IOException {

		long m = 0L;
		while (m < n) {
			long _m = in.skip(n - m);
			if (_m == 0L) {
				// the stream did not skip; read one byte to detect its end
				if (read() < 0) {
					return m;
				}
				_m = 1L;
			}

			m += _m;

		}
		return m;

	}
}
