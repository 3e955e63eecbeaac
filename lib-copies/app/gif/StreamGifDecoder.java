/*
 * Decodes GIF data given as an InputStream by reading the whole stream into memory and passing the
 * bytes, wrapped in a ByteBuffer, to the held GifDecoder. handles is the check Glide makes before
 * decode. It accepts a source only when the disableAnimation option is false and the type returned
 * by com.bumptech.glide.d.i for the pool, stream and list equals GIF.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ResourceDecoder {
  public final ArrayList arrayList;
  public final GifDecoder gifDecoder;
  public final ArrayPool arrayPool;

  public StreamGifDecoder(ArrayList arrayList, GifDecoder gifDecoder, ArrayPool arrayPool) {
    this.arrayList = arrayList;
    this.gifDecoder = gifDecoder;
    this.arrayPool = arrayPool;
  }

  @Override
  public final boolean handles(Object source, Options options) throws IOException {
    InputStream inputStream = (InputStream) source;
    // The && short-circuits, so when animation is disabled the stream is never passed to the type
    // check.
    return !((Boolean) options.get(GifOptions.disableAnimation)).booleanValue() && com.bumptech.glide.d.i(this.arrayPool, inputStream, this.arrayList) == ImageHeaderParser$ImageType.GIF;
  }

  @Override
  public final Resource decode(Object source, int width, int height, Options options) {
    byte[] b;
    InputStream inputInputStream = (InputStream) source;
    // The buffer starts at 16 KiB and grows as needed. Each pass copies up to 16384 bytes until
    // read returns -1.
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(16384);
    int n;
    byte[] buf = new byte[16384];
    try {
      while ((n = inputInputStream.read(buf)) != -1) {
        outputStream.write(buf, 0, n);
      }
      outputStream.flush();

      b = outputStream.toByteArray();
    } catch (IOException e) {
      // Can't read source.
      if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
        Log.w("StreamGifDecoder", "Error reading data from stream", e);
      }
      // On a read failure, any bytes already read are dropped and decode returns null instead of a
      // resource.
      b = null;
    }
    if (b == null) {
      return null;
    } else {
      return this.gifDecoder.decode(ByteBuffer.wrap(b), width, height, options);
    }
  }
}
