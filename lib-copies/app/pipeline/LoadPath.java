package app.pipeline;

import app.calls.dao.ChildViewHelper;
import app.calls.dao.SmsReminderHelper;
import options.Options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Attempts to decode data from a {@link com.bumptech.glide.load.data.g_2} using a series of
 * {@link DecodePath DecodePaths}, returns the first successfully decoded result
 * or throws a {@link LoadException} if no results could be decoded.
 * <p>
 * <em>Always</em> uses the first in the list of {@link DecodePath DecodePaths} first and does not
 * attempt to switch to subsequent {@link DecodePath DecodePaths} in response to any specific
 * exception.
 *
 * @param <Data> The type of data that will be obtained from the
 * {@link com.bumptech.glide.load.data.g_2}.
 * @param <ResourceType> The type of resource that will be initially decoded from the data.
 * @param <Transcode> The type of resource returned from {@link #decode}.
 */
public final class LoadPath<Data, ResourceType, Transcode> {
  /**
   * Tried in list order; the first non-null result wins.
   */
  public final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
  public final String failureMessage;
  public final ChildViewHelper pool;
  
  public LoadPath(
          Class<Data> dataClass,
          Class<ResourceType> resourceClass,
          Class<Transcode> transcodeClass,
          List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths,
          ChildViewHelper listPool) {
    this.pool = listPool;
    // An empty list is rejected here, because decode could then never produce a result.
    if(decodePaths.isEmpty()) throw new IllegalArgumentException("Must not be empty.");
    this.decodePaths = decodePaths;
    // Built once here so each failed decode reuses it, e.g. "Failed
    // LoadPath{InputStream->Bitmap->Drawable}".
    failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->"
            + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
  }
  
  @SuppressWarnings("unchecked")
  public final Resource<Transcode> decode(
          int width,
          int height,
          Options options,
          com.bumptech.glide.load.data.g_2<Data> dataFetcher,
          SmsReminderHelper callback) throws LoadException {
    ChildViewHelper pool = this.pool;
    // The exception list is borrowed from the pool and handed back in the finally block on every
    // path, including success and throw.
    List<LoadException> exceptions = (List<LoadException>) pool.acquire();
    try {
      Resource<Transcode> result = null;
      List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths = this.decodePaths;
      int y = decodePaths.size();
      for(int x = 0; x < y; x++) {
        DecodePath<Data, ResourceType, Transcode> path = decodePaths.get(x);
        try {
          result = path.decode(width, height, options, dataFetcher, callback);
        } catch(LoadException e) {
          exceptions.add(e);
        }
        // A path that returns null without throwing also falls through to the next path.
        if(result != null) break;
      }
      if(result == null) {
        // Copied because the pooled list is recycled in finally and may be reused while the thrown
        // exception still refers to it.
        List<Exception> newExceptions = new ArrayList<>(exceptions);
        throw new LoadException(failureMessage, newExceptions);
      }
      return result;
    } finally {
      pool.recycle(exceptions);
    }
  }
  
  @Override
  public final String toString() {
    return "LoadPath{decodePaths=" + Arrays.toString(decodePaths.toArray()) + '}';
  }
}
