package me.dm7.barcodescanner.zxing;

import com.google.b.n;

/** Stand-in for the scanner library's result callback, known only by this name. */
public interface b {
	void a(n result);
}
