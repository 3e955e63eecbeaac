/*
 * Turns a resource that holds an animated drawable into a byte-array resource of the drawable's
 * source data, except in mode 0, which returns the input unchanged. transform follows the
 * drawable's state to its frame loader's decoder data. It takes that buffer's bytes from index 0
 * to its limit, reusing the backing array only when it spans the whole array and copying
 * otherwise.
 */
package app.convert;

import app.buffer.ArraySlice;
import app.bytes.ByteArrayResource;
import app.core.Options;
import app.gif.AnimatedDrawable;
import app.gif.FrameLoader;
import app.pipeline.Resource;
import app.util.BufferUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

// Mode 0 passes the resource through; any other mode copies the drawable's backing bytes.
public final class BufferCopyTransformer implements ValueTransformer {
   public static final BufferCopyTransformer IDENTITY = new BufferCopyTransformer(0);
   public final int mode;

   public BufferCopyTransformer(int v) {
      this.mode = v;
   }

   @Override
   public final Resource transform(Resource inp, Options options) {
      switch (mode) {
         case 0:
            return inp;
         default:
            // The casts require inp to hold an AnimatedDrawable whose frame loader is a
            // FrameLoader; any other object throws ClassCastException.
            ByteBuffer byteBuffer = ((FrameLoader) ((AnimatedDrawable) inp.get()).state.frameLoader).decoder.data.asReadOnlyBuffer();
            AtomicReference bufferRef = BufferUtil.bufferRef;
            ArraySlice slice;
            if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
               slice = new ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
            } else {
               slice = null;
            }
            byte[] bytes;
            if (slice != null && slice.offset == 0 && slice.limit == ((byte[]) slice.array).length) {
               bytes = byteBuffer.array();
            } else {
               ByteBuffer asReadOnlyBuffer = byteBuffer.asReadOnlyBuffer();
               bytes = new byte[asReadOnlyBuffer.limit()];
               ((Buffer) asReadOnlyBuffer).position(0);
               asReadOnlyBuffer.get(bytes);
            }
            return new ByteArrayResource(bytes);
      }
   }
}
